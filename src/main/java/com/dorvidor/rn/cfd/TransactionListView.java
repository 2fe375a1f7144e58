/*
 * Shows a transaction's purchased items as a scrolling list, and each row can carry its own nested
 * list of promotions. The view inflates its layout and connects a RecyclerView to a
 * PurchasedItemListAdapter; callers push new data through setList, which refills the adapter and
 * scrolls to the last row. When a row is bound, the purchased-item adapter picks one of three
 * displays by item kind, then passes that item's promotions to the row's own
 * PromotionItemListAdapter. Both adapters copy incoming entries into the list they were given at
 * construction rather than keeping the caller's list.
 */
package com.dorvidor.rn.cfd;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvidor.rn.printer.model.TransactionModel;
import com.dorvidor.utils.DecimalFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class TransactionListView extends LinearLayout {

    public Context mContext;
    private RecyclerView mRecycleView;
    private PurchasedItemListAdapter mAdapter;

    /**
     * This two-argument constructor is the one used when the view is inflated from XML; the layout
     * is attached to this view, so findViewById below searches inside it.
     */
    public TransactionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.transaction_list_layout, this);
        mContext = context;
        mRecycleView = findViewById(R.id.purchased_item_list);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with a fresh mutable list because setPurchasedItemList clears and
        // refills whatever list it was constructed with.
        List<TransactionModel.PurchasedItem> emptyTransactionItems = new ArrayList<>();
        mAdapter = new PurchasedItemListAdapter(emptyTransactionItems, mContext);
        mRecycleView.setAdapter(mAdapter);
    }

    public void setList(List<TransactionModel.PurchasedItem> purchasedItemList) {
        mAdapter.setPurchasedItemList(purchasedItemList);
        // Scrolling to the last position keeps the most recently added item in view; with 5 items
        // this scrolls to position 4.
        mRecycleView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    static class PromotionItemViewHolder extends RecyclerView.ViewHolder {
        protected TextView mNameTv;
        protected TextView mDiscountTv;
        protected ImageView mPromotionIv;

        public PromotionItemViewHolder(View v) {
            super(v);
            mPromotionIv = v.findViewById(R.id.mPromotionIv);
            mNameTv = v.findViewById(R.id.mNameTv);
            mDiscountTv = v.findViewById(R.id.mDiscountTv);
        }
    }

    /**
     * Holds one purchased-item row and builds a dedicated promotion adapter for it, so a recycled
     * holder keeps its nested adapter and only the adapter's data changes on rebind.
     */
    static class PurchasedItemViewHolder extends RecyclerView.ViewHolder {
        protected TextView productName;
        protected TextView productQuantity;
        protected TextView productTotal;
        protected TextView ProductSubtotal;
        protected TextView options;
        protected TextView notes;
        protected RecyclerView mPromotionRv;
        protected RelativeLayout mContentRl;
        protected PromotionItemListAdapter mPromotionItemListAdapter;

        public PurchasedItemViewHolder(Context context, View v) {
            super(v);
            productName = v.findViewById(R.id.product_name);
            productQuantity = v.findViewById(R.id.product_quantity);
            productTotal = v.findViewById(R.id.product_total);
            ProductSubtotal = v.findViewById(R.id.product_subtotal);
            options = v.findViewById(R.id.product_options);
            notes = v.findViewById(R.id.product_notes);
            mPromotionRv = v.findViewById(R.id.promotion_list);
            mContentRl = v.findViewById(R.id.product_content);

            // Turning off vertical scrolling makes the nested promotion list lay out all its rows
            // inside the outer list instead of scrolling on its own.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mPromotionItemListAdapter = new PromotionItemListAdapter(new ArrayList<>(), context);
            mPromotionRv.setLayoutManager(layoutManager);
            mPromotionRv.setAdapter(mPromotionItemListAdapter);
            mPromotionRv.setFocusableInTouchMode(false);
            mPromotionRv.requestFocus();
        }
    }

    /**
     * Fills the promotion rows shown under a single purchased item; each row shows the promotion
     * name and its discount formatted with DecimalFormatUtil.formatDouble.
     */
    public static class PromotionItemListAdapter extends RecyclerView.Adapter<TransactionListView.PromotionItemViewHolder> {
        private List<TransactionModel.Promotions> mDataSource;
        private Context mContext;

        public PromotionItemListAdapter(List<TransactionModel.Promotions> mDataSource, Context context) {
            this.mDataSource = mDataSource;
            this.mContext = context;
        }

        @NonNull
        @Override
        public TransactionListView.PromotionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View promotionView = LayoutInflater.from(mContext).inflate(R.layout.item_promotion_layout, parent, false);

            return new TransactionListView.PromotionItemViewHolder(promotionView);
        }

        @Override
        public void onBindViewHolder(@NonNull TransactionListView.PromotionItemViewHolder holder, int position) {
            TransactionModel.Promotions promotionItem = mDataSource.get(position);
            holder.mNameTv.setText(promotionItem.getPromotionName());
            holder.mDiscountTv.setText(DecimalFormatUtil.formatDouble(promotionItem.getDiscount()));
        }

        @Override
        public int getItemCount() {
            return mDataSource == null ? 0 : mDataSource.size();
        }

        /**
         * Replaces contents rather than the reference: the list passed to the constructor is
         * cleared and refilled, so it must be mutable, and a null argument leaves the list empty.
         * notifyDataSetChanged then rebinds every visible row.
         */
        public void setPromotionList(List<TransactionModel.Promotions> promotionList) {
            mDataSource.clear();
            if (promotionList != null) {
                mDataSource.addAll(promotionList);
            }
            notifyDataSetChanged();
        }

    }

    public static class PurchasedItemListAdapter extends RecyclerView.Adapter<TransactionListView.PurchasedItemViewHolder> {
        private List<TransactionModel.PurchasedItem> mDataSource;
        private Context mContext;

        public PurchasedItemListAdapter(List<TransactionModel.PurchasedItem> mDataSource, Context context) {
            this.mDataSource = mDataSource;
            this.mContext = context;
        }

        @NonNull
        @Override
        public TransactionListView.PurchasedItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View purchasedItemView = LayoutInflater.from(mContext).inflate(R.layout.transaction_list_item_layout, parent, false);

            return new TransactionListView.PurchasedItemViewHolder(mContext, purchasedItemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TransactionListView.PurchasedItemViewHolder holder, int position) {
            // Holders are recycled, so every branch below sets the visibility of each view it
            // relies on; otherwise lines from an item bound earlier to this holder could stay
            // visible.
            TransactionModel.PurchasedItem purchasedItem = mDataSource.get(position);

            // A regular product is recognised by having a quantity and no item type. Quantity uses
            // the locale-aware formatter with the context, while money amounts use formatDouble.
            if (purchasedItem.getQuantity() != null && purchasedItem.getItemType() == null) {
                holder.mContentRl.setVisibility(View.VISIBLE);
                holder.productName.setText(purchasedItem.getItemName());
                holder.productTotal.setText(DecimalFormatUtil.formatDouble(purchasedItem.getTotal()));
                holder.productQuantity.setText(DecimalFormatUtil.formatLocalDouble(mContext, purchasedItem.getQuantity()));

                // Null or empty options hide the line entirely instead of leaving a blank gap;
                // notes below follow the same rule.
                if (purchasedItem.getOptions() != null && !purchasedItem.getOptions().equals("")) {
                    holder.options.setText(purchasedItem.getOptions());
                    holder.options.setVisibility(View.VISIBLE);
                } else {
                    holder.options.setVisibility(View.GONE);
                }
                if (purchasedItem.getNotes() != null && !purchasedItem.getNotes().equals("")) {
                    holder.notes.setText(purchasedItem.getNotes());
                    holder.notes.setVisibility(View.VISIBLE);
                } else {
                    holder.notes.setVisibility(View.GONE);
                }

                // The original subtotal is shown struck through only when it exceeds the total.
                // For a subtotal of 12.0 and a total of 10.0 the difference 2.0 is positive, so
                // 12.0 appears crossed out; equal values, or either one null, hide it.
                if (purchasedItem.getSubtotal() != null && purchasedItem.getTotal() != null && (purchasedItem.getSubtotal() - purchasedItem.getTotal() > 0)) {
                    holder.ProductSubtotal.setText(DecimalFormatUtil.formatDouble(purchasedItem.getSubtotal()));
                    holder.ProductSubtotal.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.ProductSubtotal.setVisibility(View.VISIBLE);
                } else {
                    holder.ProductSubtotal.setVisibility(View.GONE);
                }
            } else if ("ServiceCharge".equals(purchasedItem.getItemType())) {
                holder.mContentRl.setVisibility(View.VISIBLE);
                holder.productName.setText(purchasedItem.getItemName());
                holder.productTotal.setText(DecimalFormatUtil.formatDouble(purchasedItem.getTotal()));
                holder.productQuantity.setText("");
                holder.options.setVisibility(View.GONE);
                holder.notes.setVisibility(View.GONE);
                holder.ProductSubtotal.setVisibility(View.GONE);
            } else {
                holder.mContentRl.setVisibility(View.GONE);
            }

            // Promotions are set for every row whichever branch ran, so even a row with hidden
            // content fills its nested list; a null promotion list leaves it empty.
            holder.mPromotionItemListAdapter.setPromotionList(purchasedItem.getPromotions());
        }

        @Override
        public int getItemCount() {
            return mDataSource == null ? 0 : mDataSource.size();
        }

        /**
         * Follows the same clear-and-refill rule as setPromotionList, so later changes to the
         * caller's list appear only after another call.
         */
        public void setPurchasedItemList(List<TransactionModel.PurchasedItem> purchasedItemList) {
            mDataSource.clear();
            if (purchasedItemList != null) {
                mDataSource.addAll(purchasedItemList);
            }
            notifyDataSetChanged();
        }

    }
}
