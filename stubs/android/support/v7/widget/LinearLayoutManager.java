// Stand-in for the Android support library v7 LinearLayoutManager (android.support.v7.widget): a vertical list,
// laid out top to bottom by RecyclerView and scrolled vertically (the app asks for no other orientation).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Unlike the library, horizontal or reversed lists throw.
        if (orientation != VERTICAL || reverseLayout) {
            throw new UnsupportedOperationException("only a vertical, top-to-bottom list is laid out here");
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
