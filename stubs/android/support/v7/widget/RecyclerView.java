// Stand-in for the Android support library v7 RecyclerView (android.support.v7.widget.RecyclerView): binds an
// Adapter's items into ViewHolders and lays them out one under the other, scrolled so that the position asked
// for is in view. Every item is bound and laid out (none is left out for being off screen); when the data
// changes, the holders are reused by view type.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private final ArrayList<ViewHolder> mAttached = new ArrayList<>();
    private final SparseArray<ArrayList<ViewHolder>> mRecycled = new SparseArray<>();
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final Rect mTmpRect = new Rect();
    private final State mState = new State();
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private boolean mDataChanged;
    private int mScrollY;
    private int mPendingScrollPosition = NO_POSITION;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layout) {
        // Only canScrollVertically is asked of the manager, and the list is stacked top to bottom
        // here whatever the manager is; RecyclerView leaves measuring and laying out children to
        // the manager.
        mLayout = layout;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        // the old adapter's holders are not reused for the new one
        mAttached.clear();
        mRecycled.clear();
        removeAllViews();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(this);
        }
        onDataChanged();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * A hint that adapter changes leave this view's size as it is; every change is laid out anew
     * here anyway.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        requestLayout();
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : mAttached) {
            if (holder.itemView == child) {
                return holder.mPosition;
            }
        }
        return NO_POSITION;
    }

    void onDataChanged() {
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private void bindItems() {
        mDataChanged = false;
        for (ViewHolder holder : mAttached) {
            holder.mPosition = NO_POSITION;
            ArrayList<ViewHolder> pool = mRecycled.get(holder.mItemViewType);
            if (pool == null) {
                pool = new ArrayList<>();
                mRecycled.put(holder.mItemViewType, pool);
            }
            pool.add(holder);
        }
        mAttached.clear();
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            ArrayList<ViewHolder> pool = mRecycled.get(type);
            ViewHolder holder = pool != null && !pool.isEmpty()
                    ? pool.remove(pool.size() - 1) : mAdapter.onCreateViewHolder(this, type);
            holder.mItemViewType = type;
            holder.mPosition = position;
            mAdapter.onBindViewHolder(holder, position);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            } else if (!checkLayoutParams(lp)) {
                lp = generateLayoutParams(lp);
            }
            addViewInLayout(holder.itemView, -1, lp, true);
            mAttached.add(holder);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        if (mDataChanged) {
            bindItems();
        }
        int width = 0;
        int height = getPaddingTop() + getPaddingBottom();
        int itemHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (ViewHolder holder : mAttached) {
            Rect insets = holder.mDecorInsets;
            insets.setEmpty();
            for (ItemDecoration decor : mItemDecorations) {
                mTmpRect.setEmpty();
                decor.getItemOffsets(mTmpRect, holder.itemView, this, mState);
                insets.left += mTmpRect.left;
                insets.top += mTmpRect.top;
                insets.right += mTmpRect.right;
                insets.bottom += mTmpRect.bottom;
            }
            View child = holder.itemView;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int horizontal = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            int vertical = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            child.measure(getChildMeasureSpec(widthSpec, horizontal, lp.width),
                    getChildMeasureSpec(itemHeightSpec, vertical, lp.height));
            width = Math.max(width, child.getMeasuredWidth() + horizontal);
            height += child.getMeasuredHeight() + vertical;
        }
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int visible = b - t - getPaddingTop() - getPaddingBottom();
        boolean scrolls = mLayout != null && mLayout.canScrollVertically();
        int content = 0;
        for (int i = 0; i < mAttached.size(); i++) {
            ViewHolder holder = mAttached.get(i);
            MarginLayoutParams lp = (MarginLayoutParams) holder.itemView.getLayoutParams();
            int top = content;
            content += holder.itemView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                    + holder.mDecorInsets.top + holder.mDecorInsets.bottom;
            // The item asked for is brought fully into view with the least scrolling.
            if (i == mPendingScrollPosition) {
                if (top < mScrollY) {
                    mScrollY = top;
                } else if (content > mScrollY + visible) {
                    mScrollY = content - visible;
                }
            }
        }
        mPendingScrollPosition = NO_POSITION;
        // Apart from this clamp, only a pending scrollToPosition moves the offset; RecyclerView
        // also scrolls the list on touch drags and flings.
        mScrollY = scrolls ? Math.max(0, Math.min(mScrollY, content - visible)) : 0;

        int y = getPaddingTop() - mScrollY;
        for (ViewHolder holder : mAttached) {
            View child = holder.itemView;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect insets = holder.mDecorInsets;
            int left = getPaddingLeft() + lp.leftMargin + insets.left;
            int top = y + lp.topMargin + insets.top;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            y = top + child.getMeasuredHeight() + lp.bottomMargin + insets.bottom;
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A plain MarginLayoutParams is made even when no layout manager is set; RecyclerView asks
        // its LayoutManager for RecyclerView.LayoutParams and throws IllegalStateException when it
        // has none.
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class LayoutManager {
        public boolean canScrollVertically() {
            return false;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;
        final Rect mDecorInsets = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            // After notifyDataSetChanged this keeps giving the old position until the next measure
            // rebinds; RecyclerView gives NO_POSITION while the change is still pending.
            return mPosition;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : mObservers) {
                recyclerView.onDataChanged();
            }
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }
}
