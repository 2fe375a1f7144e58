// Stand-in for ru.noties.adapt 1.x: works on an item's view after it is bound.
package ru.noties.adapt;

import android.support.annotation.NonNull;
import android.view.View;

public interface ViewProcessor<I> {
    void process(@NonNull I item, @NonNull View view);
}
