/*
 * A RecyclerView decoration that reserves dividerHeight pixels under each row through
 * getItemOffsets, then in onDraw fills the whole canvas with the background and paints a divider
 * into each of those gaps.
 */
package com.dorvidor.pos.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Paints the list background and a divider of the given height, inset from both sides, under
 * every row.
 */
class MarkdownTextItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int backgroundColor;
    private final int dividerHeight;
    private final int dividerInset;
    private final int dividerColor;

    MarkdownTextItemDecoration(int backgroundColor, int dividerHeight, int dividerInset, int dividerColor) {
        this.backgroundColor = backgroundColor;
        this.dividerHeight = dividerHeight;
        this.dividerInset = dividerInset;
        this.dividerColor = dividerColor;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom is offset, so rows sit flush on the other sides.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw runs before the rows are drawn, so this fill lies behind them.
        c.drawColor(backgroundColor);
        // With a height of 0 no space is reserved either, so there is nothing to paint.
        if (dividerHeight <= 0) {
            return;
        }
        paint.setColor(dividerColor);
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            // With a row from 0 to 1080 and an inset of 16, the divider spans x 16 to 1064, right
            // below the row's bottom edge.
            c.drawRect(child.getLeft() + dividerInset, child.getBottom(),
                    child.getRight() - dividerInset, child.getBottom() + dividerHeight, paint);
        }
    }
}
