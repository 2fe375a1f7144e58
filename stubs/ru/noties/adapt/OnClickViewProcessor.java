// Stand-in for ru.noties.adapt 1.x: calls onClick with the bound item when its view is clicked.
package ru.noties.adapt;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class OnClickViewProcessor<I> implements ViewProcessor<I> {
    public abstract void onClick(@NonNull I item, @NonNull View view);

    @Override
    public void process(@NonNull final I item, @NonNull View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickViewProcessor.this.onClick(item, v);
            }
        });
    }
}
