// Stand-in for ru.noties.adapt 1.x: the view holder of one item view.
package ru.noties.adapt;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class Holder extends RecyclerView.ViewHolder {
    public Holder(@NonNull View itemView) {
        super(itemView);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public <V extends View> V requireView(int id) {
        final View view = itemView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("View with id " + id + " is not found in " + itemView);
        }
        return (V) view;
    }
}
