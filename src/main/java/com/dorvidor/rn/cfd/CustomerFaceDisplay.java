/*
 * Draws a customer-facing screen on a secondary Display, showing the current cart (items, total
 * quantity, order number, amounts) beside a side area whose mode is an image carousel, a text
 * message, a QR code or a default welcome clock. onCreate must run first because it looks up every
 * view into the fields. updateModel refreshes the cart from a TransactionModel, and
 * setConfiguration picks the side-area mode. Both rewrite the shared store-name view, and the mode
 * methods also move the store name and clock between a corner layout and a centered one. The
 * carousel starts hidden in onCreate and its autoplay stops in onStop.
 */
package com.dorvidor.rn.cfd;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.dorvidor.rn.cfd.model.CfdConfigurationModel;
import com.dorvidor.rn.printer.model.TransactionModel;
import com.dorvidor.utils.DecimalFormatUtil;
import com.youth.banner.Banner;

import java.util.List;

public class CustomerFaceDisplay extends Presentation {

    private RelativeLayout mCommonRl;
    private TextView mStoreNameTV;
    private TextView mTotalQuantityTV;
    private TextView mOrderTV;
    private TransactionListView mListView;
    private ImageView mEmptyCart;
    private TextView mSubtotalTV;
    private TextView mDiscountTV;
    private TextView mTaxTV;
    private TextView mTotalTV;
    private Banner mBanner;
    private TextClock mTimeTC;
    private TextClock mDateTC;
    private TextView mCfdTextTV;
    private Context mContext;
    private RelativeLayout mQRRl;
    private ImageView mQRIv;
    private TextView mPayAmount;


    /**
     * The outer context is kept for screen density and number formatting in the methods below.
     */
    public CustomerFaceDisplay(Context outerContext, Display display) {

        super(outerContext, display);
        mContext = outerContext;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cfd);

        mCommonRl = findViewById(R.id.mCommonRl);
        mQRRl = findViewById(R.id.mQRRl);
        mQRIv = findViewById(R.id.mQRIv);
        mStoreNameTV = findViewById(R.id.store_name);
        mTotalQuantityTV = findViewById(R.id.tv_total_quantity);
        mOrderTV = findViewById(R.id.tv_order);
        mListView = findViewById(R.id.pos_transaction_list_view);
        mEmptyCart = findViewById(R.id.img_empty_cart);
        mSubtotalTV = findViewById(R.id.tv_subtotal);
        mDiscountTV = findViewById(R.id.tv_discount);
        mTaxTV = findViewById(R.id.tv_tax);
        mTotalTV = findViewById(R.id.tv_total);
        mBanner = findViewById(R.id.banner);
        mTimeTC = findViewById(R.id.tc_time);
        mDateTC = findViewById(R.id.tc_date);
        mCfdTextTV = findViewById(R.id.tv_cfd_text);
        mPayAmount = findViewById(R.id.mPayAmount);

        // The banner starts invisible and is only shown by an images configuration with at least
        // one image.
        mBanner.setVisibility(View.INVISIBLE);
        mBanner.setImageLoader(new FrescoImageLoader());

        mBanner.start();

    }

    /**
     * Sums only non-null quantities, and a null item list gives 0; for example quantities 2, null
     * and 1.5 give 3.5.
     */
    private double getTotalQuantity(TransactionModel model) {
        double totalQuantity = 0;
        if (model.getPurchasedItems() != null) {
            for (TransactionModel.PurchasedItem item : model.getPurchasedItems()) {
                if (item.getQuantity() != null) {
                    totalQuantity += item.getQuantity();
                }
            }
        }
        return totalQuantity;
    }

    /**
     * Each null or empty amount falls back to a fixed placeholder. The discount placeholder is "-
     * 0.00", while a real discount is shown only as formatted. Only the total gets the currency
     * and a space in front, and its fallback "0.00" has none.
     */
    private void setSummary(TransactionModel model) {
        if (model.getSubtotal() != null && !model.getSubtotal().equals("")) {
            mSubtotalTV.setText(DecimalFormatUtil.formatDouble(model.getSubtotal()));
        } else {
            mSubtotalTV.setText("0.00");
        }

        if (model.getDiscount() != null && !model.getDiscount().equals("")) {
            mDiscountTV.setText(DecimalFormatUtil.formatDouble(model.getDiscount()));
        } else {
            mDiscountTV.setText("- 0.00");
        }


        if (model.getTax() != null && !model.getTax().equals("")) {
            mTaxTV.setText(DecimalFormatUtil.formatDouble(model.getTax()));
        } else {
            mTaxTV.setText("0.00");
        }

        if (model.getTotal() != null && !model.getTotal().equals("")) {
            mTotalTV.setText(String.format("%s %s",model.getCurrency(),DecimalFormatUtil.formatDouble(model.getTotal())));
        } else {
            mTotalTV.setText("0.00");
        }
    }

    public void updateModel(final TransactionModel model) {

        // Returns quietly if onCreate has not run yet, since the views are only looked up there.
        if(mListView == null) {
            return;
        }
        // The empty-cart image shows whenever quantities total zero, including a null list or one
        // whose quantities are all null.
        if (getTotalQuantity(model) == 0) {
            mEmptyCart.setVisibility(View.VISIBLE);
        } else {
            mEmptyCart.setVisibility(View.INVISIBLE);
        }

        mListView.setList(model.getPurchasedItems());
        // The store name is only replaced when non-empty, and always with the Welcome to prefix. A
        // cart update after images or text mode therefore replaces the bare name those modes set.
        if (!TextUtils.isEmpty(model.getStoreName())) {
            mStoreNameTV.setText("Welcome to "+model.getStoreName());
        }

        // The quantity is summed a second time here for the label.
        mTotalQuantityTV.setText(DecimalFormatUtil.formatLocalDouble(mContext,(getTotalQuantity(model))));
        // The order label is cleared when there is no receipt id, so an old order number does not
        // linger.
        if (model.getReceiptId() != null && !model.getReceiptId().equals("")) {
            mOrderTV.setText(String.format("Order %s", model.getReceiptId()));
        } else {
            mOrderTV.setText("");
        }


        setSummary(model);

    }


    /**
     * Needs onCreate to have run, since it uses the views looked up there.
     */
    public void setConfiguration(CfdConfigurationModel model) {



        // The QR panel is hidden first so only the qrCode branch shows it, and every new
        // configuration resets it.
        mQRRl.setVisibility(View.GONE);

        // Comparing the constant to the type means a null or unknown type falls through to the
        // default layout.
        if ("images".equals(model.getType())) {
            updateImagesCfdUI(model);
        } else if ("text".equals(model.getType())){
            updateTextCfdUI(model);
        }
        else if ("qrCode".equals(model.getType())){
            // QR mode touches only the QR views, so banner, text and store-name layout stay as the
            // previous mode left them.
            updateQRCfdUI(model);

        }
        else{

            updateDefaultCfdUI(model);
        }

    }

    private void updateQRCfdUI(CfdConfigurationModel model) {
        mQRRl.setVisibility(View.VISIBLE);
        // qrData holds Base64 image bytes decoded into a bitmap; if they cannot be decoded,
        // BitmapFactory returns null and the image view is cleared.
        byte[] decodedString = Base64.decode(model.getQrData(), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        mQRIv.setImageBitmap(decodedByte);
        // The pay-account string is shown as the amount line, and it is hidden when null or empty.
        String amount = model.getPayAccount();
        if(amount != null && !amount.equals("")){
            mPayAmount.setVisibility(View.VISIBLE);
            mPayAmount.setText(amount);
        }else{
            mPayAmount.setVisibility(View.GONE);
        }

    }

    /**
     * Multiplies by screen density; for example 24 dp at density 2.0 gives 48 px, and callers
     * truncate to int.
     */
    private float convertDpToPixel(float dp){
        return dp * mContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Moves the store name to the top left and the clock to the top right above it, and hides the
     * date. Images and text modes use this, and updateDefaultCfdUI moves them back.
     */
    private void setLayoutWithImageOrText() {

        RelativeLayout.LayoutParams storeNameParams = (RelativeLayout.LayoutParams) mStoreNameTV.getLayoutParams();
        storeNameParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        storeNameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        storeNameParams.topMargin = (int) convertDpToPixel(32);
        storeNameParams.leftMargin = (int)convertDpToPixel(24);
        mStoreNameTV.setLayoutParams(storeNameParams);


        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) mTimeTC.getLayoutParams();
        timeParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        timeParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeParams.addRule(RelativeLayout.ABOVE,R.id.store_name);
        timeParams.rightMargin = (int) convertDpToPixel(24);
        timeParams.bottomMargin = (int) convertDpToPixel(5);
        // Both formats are the same, so the clock shows 12-hour time with AM/PM whatever the
        // device's 24-hour setting.
        mTimeTC.setFormat12Hour("hh:mm a");
        mTimeTC.setFormat24Hour("hh:mm a");

        mTimeTC.setLayoutParams(timeParams);
        mTimeTC.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
        mDateTC.setVisibility(View.GONE);



    }

    private void updateImagesCfdUI(CfdConfigurationModel model) {
        if(mBanner == null) {
            return;
        }
        mCfdTextTV.setVisibility(View.GONE);
        // The images list must be non-null. When it is empty, autoplay stops, the banner hides and
        // the layout is left as it was.
        if (model.getImages().size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            mBanner.update(model.getImages());

            setLayoutWithImageOrText();
            if (!TextUtils.isEmpty(model.getStoreName())) {
                mStoreNameTV.setText(model.getStoreName());
            }

        } else {
            mBanner.stopAutoPlay();
            mBanner.setVisibility(View.GONE);

        }
    }

    private void updateTextCfdUI(CfdConfigurationModel model) {
        if (mBanner != null) {
            mBanner.setVisibility(View.GONE);
        }

        setLayoutWithImageOrText();

        mCfdTextTV.setVisibility(View.VISIBLE);
        // Empty text keeps whatever message was shown before.
        if (!TextUtils.isEmpty(model.getText())) {
            mCfdTextTV.setText(model.getText());
        }

        if (!TextUtils.isEmpty(model.getStoreName())) {
            mStoreNameTV.setText(model.getStoreName());
        }

    }

    /**
     * Restores the centered layout by undoing the rules set in setLayoutWithImageOrText and
     * putting the clock back at the bottom of the left-center anchor.
     */
    private void updateDefaultCfdUI(CfdConfigurationModel model) {
        if (mBanner != null) {
            mBanner.setVisibility(View.GONE);
        }
        mCfdTextTV.setVisibility(View.GONE);

        RelativeLayout.LayoutParams storeNameParams = (RelativeLayout.LayoutParams) mStoreNameTV.getLayoutParams();
        storeNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        storeNameParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        storeNameParams.leftMargin = 0;

        mStoreNameTV.setLayoutParams(storeNameParams);


        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) mTimeTC.getLayoutParams();
        timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.cfd_left_center);
        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeParams.removeRule(RelativeLayout.ABOVE);
        timeParams.topMargin = 0;
        timeParams.rightMargin = 0;
        timeParams.bottomMargin = 0;
        // The HH pattern forces 24-hour time in both formats.
        mTimeTC.setFormat12Hour("HH:mm");
        mTimeTC.setFormat24Hour("HH:mm");
        mTimeTC.setLayoutParams(timeParams);
        mTimeTC.setTextSize(TypedValue.COMPLEX_UNIT_SP, 96);

        mDateTC.setVisibility(View.VISIBLE);

        // With no store name the greeting falls back to a plain Welcome!.
        if (!TextUtils.isEmpty(model.getStoreName())) {
            mStoreNameTV.setText("Welcome to "+model.getStoreName());
        } else {
            mStoreNameTV.setText("Welcome!");
        }

    }





    @Override
    protected void onStop() {
        super.onStop();

        // Stops the carousel when the presentation stops so it does not keep cycling.
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }
}
