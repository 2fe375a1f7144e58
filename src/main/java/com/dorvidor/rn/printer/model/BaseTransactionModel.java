/*
 * Holds the receipt fields that a subclass such as TransactionHBSModel inherits. This class adds
 * only fields with plain getters and setters: parsers write through the setters and readers use
 * the getters, so each property name is shared by both sides. Because it is Serializable, Java
 * serialization needs every non-transient field value, including each list element, to be
 * serializable too. The nested PurchasedItem and Promotions classes implement Serializable for
 * that reason.
 */
package com.dorvidor.rn.printer.model;

import java.io.Serializable;
import java.util.List;

/**
 * What the standard and the BIR receipt share: the purchased items, the cashback QR and barcode
 * switches with their data, the logo, and the labels both parsers fill in. The QR and barcode
 * images are data URIs that TransactionModelParser renders before the template is applied.
 */
public class BaseTransactionModel extends BaseModel implements Serializable {

    /**
     * These six fields are protected, so subclasses can read and write them directly without the
     * accessors. A primitive boolean reads false until it is set.
     */
    protected boolean enablePrintCashback;
    protected boolean showBarcode;
    protected String logoImage;
    protected String cashbackUrl;
    protected String receiptId;
    /**
     * Held by reference: the setter stores the caller's list, so later changes to that list show
     * in the model.
     */
    protected List<PurchasedItem> purchasedItems;

    /**
     * Unlike the fields above, these are private, so subclasses reach them only through the
     * accessors.
     */
    private boolean receiptTitleBig;
    private String cashBackTxt;
    /**
     * Kept as the strings supplied; nothing in this class parses or checks them.
     */
    private List<String> columnWidths;
    /**
     * A boxed Double, so a ratio that was never given stays null and is distinct from 0.0.
     * Unboxing it while it is null throws NullPointerException.
     */
    private Double defaultLoyaltyRatioNumber;
    private String qrCodeAboveInfo;
    private String qrCodeUnderInfo;
    private String receiptTitlePH;
    /**
     * The two image fields are separate from the enablePrintCashback and showBarcode switches.
     * Setting a switch does not fill its image, and clearing it does not clear the image.
     */
    private String cashbackQrCodeImage;
    private String barcodeImage;

    /**
     * The is prefix is the JavaBeans form for a boolean property, so introspection reports a
     * property named enablePrintCashback.
     */
    public boolean isEnablePrintCashback() {
        return enablePrintCashback;
    }

    public void setEnablePrintCashback(boolean enablePrintCashback) {
        this.enablePrintCashback = enablePrintCashback;
    }

    public boolean isShowBarcode() {
        return showBarcode;
    }

    public void setShowBarcode(boolean showBarcode) {
        this.showBarcode = showBarcode;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getCashbackUrl() {
        return cashbackUrl;
    }

    public void setCashbackUrl(String cashbackUrl) {
        this.cashbackUrl = cashbackUrl;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    /**
     * Returns the stored list itself rather than a copy. It is null until setPurchasedItems is
     * called.
     */
    public List<PurchasedItem> getPurchasedItems() {
        return purchasedItems;
    }

    public void setPurchasedItems(List<PurchasedItem> purchasedItems) {
        this.purchasedItems = purchasedItems;
    }

    public boolean isReceiptTitleBig() {
        return receiptTitleBig;
    }

    public void setReceiptTitleBig(boolean receiptTitleBig) {
        this.receiptTitleBig = receiptTitleBig;
    }

    public String getCashBackTxt() {
        return cashBackTxt;
    }

    public void setCashBackTxt(String cashBackTxt) {
        this.cashBackTxt = cashBackTxt;
    }

    public List<String> getColumnWidths() {
        return columnWidths;
    }

    public void setColumnWidths(List<String> columnWidths) {
        this.columnWidths = columnWidths;
    }

    /**
     * May return null. Callers doing arithmetic must check for null before unboxing.
     */
    public Double getDefaultLoyaltyRatioNumber() {
        return defaultLoyaltyRatioNumber;
    }

    public void setDefaultLoyaltyRatioNumber(Double defaultLoyaltyRatioNumber) {
        this.defaultLoyaltyRatioNumber = defaultLoyaltyRatioNumber;
    }

    public String getQrCodeAboveInfo() {
        return qrCodeAboveInfo;
    }

    public void setQrCodeAboveInfo(String qrCodeAboveInfo) {
        this.qrCodeAboveInfo = qrCodeAboveInfo;
    }

    public String getQrCodeUnderInfo() {
        return qrCodeUnderInfo;
    }

    public void setQrCodeUnderInfo(String qrCodeUnderInfo) {
        this.qrCodeUnderInfo = qrCodeUnderInfo;
    }

    public String getReceiptTitlePH() {
        return receiptTitlePH;
    }

    public void setReceiptTitlePH(String receiptTitlePH) {
        this.receiptTitlePH = receiptTitlePH;
    }

    public String getCashbackQrCodeImage() {
        return cashbackQrCodeImage;
    }

    public void setCashbackQrCodeImage(String cashbackQrCodeImage) {
        this.cashbackQrCodeImage = cashbackQrCodeImage;
    }

    public String getBarcodeImage() {
        return barcodeImage;
    }

    public void setBarcodeImage(String barcodeImage) {
        this.barcodeImage = barcodeImage;
    }

    /**
     * One receipt line. Amounts and quantity are display strings from the JS side.
     */
    public static class PurchasedItem implements Serializable {
        /**
         * Because these are Strings, this class does no sums or rounding. An item shows exactly
         * the text it was given.
         */
        private String itemName;
        private String price;
        private String quantity;
        private String subTotal;
        private String options;
        private String notes;
        private String discount;
        private String total;
        private String sn;
        private String itemType;
        private String itemDiscountValue;
        private String itemDiscountName;
        /**
         * A primitive boolean, so an item with no takeaway flag reads false. takeawayCharge and
         * takeawayTxt are set separately and are not cleared when this is false.
         */
        private boolean enableTakeaway;
        private String takeawayCharge;
        private String takeawayTxt;
        /**
         * Promotions applied to this item. Promotions is Serializable, so the list can be
         * serialized along with the item.
         */
        private List<Promotions> promotions;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getSubTotal() {
            return subTotal;
        }

        public void setSubTotal(String subTotal) {
            this.subTotal = subTotal;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public String getItemDiscountValue() {
            return itemDiscountValue;
        }

        public void setItemDiscountValue(String itemDiscountValue) {
            this.itemDiscountValue = itemDiscountValue;
        }

        public String getItemDiscountName() {
            return itemDiscountName;
        }

        public void setItemDiscountName(String itemDiscountName) {
            this.itemDiscountName = itemDiscountName;
        }

        /**
         * Uses get rather than is; JavaBeans introspection still reports the property as
         * enableTakeaway.
         */
        public boolean getEnableTakeaway() {
            return enableTakeaway;
        }

        public void setEnableTakeaway(boolean enableTakeaway) {
            this.enableTakeaway = enableTakeaway;
        }

        public String getTakeawayCharge() {
            return takeawayCharge;
        }

        public void setTakeawayCharge(String takeawayCharge) {
            this.takeawayCharge = takeawayCharge;
        }

        public String getTakeawayTxt() {
            return takeawayTxt;
        }

        public void setTakeawayTxt(String takeawayTxt) {
            this.takeawayTxt = takeawayTxt;
        }

        public List<Promotions> getPromotions() {
            return promotions;
        }

        public void setPromotions(List<Promotions> promotions) {
            this.promotions = promotions;
        }
    }

    /**
     * Name and discount of one promotion on a purchased item, both as text. It is Serializable so
     * it can travel inside a serialized PurchasedItem.
     */
    public static class Promotions implements Serializable {
        private String promotionName;
        private String discount;

        public String getPromotionName() {
            return promotionName;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
