// Stand-in for ru.noties.adapt 1.x: creates and binds the view of one item type.
package ru.noties.adapt;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class ItemView<I, H extends Holder> {
    @NonNull
    public abstract H createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    public abstract void bindHolder(@NonNull H holder, @NonNull I item);
}
