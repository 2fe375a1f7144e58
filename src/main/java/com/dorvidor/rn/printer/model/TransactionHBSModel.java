/*
 * Adds to the shared receipt fields the store header, tax registration numbers, receipt numbers,
 * column and summary titles, totals, payments, tax summary, loyalty figures, delivery details and
 * footer text. Most figures come as a pair of Strings, a title and a value, such as subtotalTitle
 * and subtotal, so both the label and the amount arrive ready to print. Boolean switches are
 * stored apart from the data they go with and read false until set. The class is Serializable
 * through BaseTransactionModel, so the nested classes held in its lists and fields implement
 * Serializable as well.
 */
package com.dorvidor.rn.printer.model;

import java.io.Serializable;
import java.util.List;

/**
 * The standard (non-BIR) receipt as the receipt template reads it. Every value is display text
 * prepared by the JS side; nothing here computes or formats.
 */
public class TransactionHBSModel extends BaseTransactionModel {

    /**
     * Store header fields. Each stays null until its setter runs, and this class supplies no
     * default.
     */
    private String storeName;
    private String address;
    private String phone;
    private String companyName;
    private String country;
    /**
     * Tax and business registration values are separate Strings, so a receipt can carry any
     * combination of them.
     */
    private String gstIdNo;
    private String sstIdNo;
    private String sstEffective;
    private String brn;
    /**
     * Distinct from receiptTitlePH in BaseTransactionModel; the two are set and read
     * independently.
     */
    private String receiptTitle;
    private String receiptDate;
    private String receiptNumber;
    private String receipt;
    private String orderNo;
    private String orderNoName;
    private String registerNumber;
    private String minNumber;
    private String cashierInfo;
    private String customerInfo;
    /**
     * Title lists, like every list in this class, are stored by reference. The getter returns the
     * same list the setter received.
     */
    private List<String> columnTitleString;
    private List<String> taxSummaryTitleString;
    private List<String> receiptStoreCreditTitleString;
    /**
     * Title and value pairs from here down to total. Each half is set on its own, so a title can
     * be present while its value is null.
     */
    private String subtotalTitle;
    private String subtotal;
    private String discountTitle;
    private String discount;
    private String serviceChargeTitle;
    private String serviceCharge;
    private String taxTitle;
    private String tax;
    private String roundingTitle;
    private String rounding;
    private String totalTitle;
    private String total;
    /**
     * A list of PaymentType entries, held by reference and null until set.
     */
    private List<PaymentType> payment;
    /**
     * Kept separate from taxSummaryItems, so this flag can be true while the list is null or
     * empty.
     */
    private boolean showTaxSummary;
    private List<TaxSummary> taxSummaryItems;
    /**
     * Only a flag is stored for this section; no separate list of items goes with it.
     */
    private boolean showVatSummary;
    private boolean showPurchasedItemsDiscount;
    private boolean showReceiptStoreCredit;
    /**
     * Separate from enablePrintCashback in the base class; the two flags are stored independently.
     */
    private boolean enableCashback;
    /**
     * Loyalty figures as title and value pairs, already formatted as text.
     */
    private String earnedTitle;
    private String loyaltyEarned;
    private String spentTitle;
    private String loyaltySpent;
    private String balanceTitle;
    private String loyaltyBalance;
    private String preOrderDate;
    private String shippingType;
    /**
     * A primitive int, so an unset channel reads 0 and cannot be told apart from a channel set to
     * 0.
     */
    private int channel;
    /**
     * An order-level charge, distinct from the per-item takeawayCharge in
     * BaseTransactionModel.PurchasedItem.
     */
    private String takeawayCharge;
    private String shippingFeeName;
    private String shippingFeeValue;
    /**
     * This flag and deliveryOrContactInfo are separate fields; setting one leaves the other
     * unchanged.
     */
    private boolean showDeliveryOrContactInfo;
    private DeliveryOrContactInfo deliveryOrContactInfo;
    private String reasonString;
    private String noteString;
    private String footerLabelString;
    /**
     * The footer strings end the field list and, like the rest, are stored exactly as passed in.
     */
    private String dorvidorPoweredInfo;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGstIdNo() {
        return gstIdNo;
    }

    public void setGstIdNo(String gstIdNo) {
        this.gstIdNo = gstIdNo;
    }

    public String getSstIdNo() {
        return sstIdNo;
    }

    public void setSstIdNo(String sstIdNo) {
        this.sstIdNo = sstIdNo;
    }

    public String getSstEffective() {
        return sstEffective;
    }

    public void setSstEffective(String sstEffective) {
        this.sstEffective = sstEffective;
    }

    public String getBrn() {
        return brn;
    }

    public void setBrn(String brn) {
        this.brn = brn;
    }

    public String getReceiptTitle() {
        return receiptTitle;
    }

    public void setReceiptTitle(String receiptTitle) {
        this.receiptTitle = receiptTitle;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNoName() {
        return orderNoName;
    }

    public void setOrderNoName(String orderNoName) {
        this.orderNoName = orderNoName;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public String getMinNumber() {
        return minNumber;
    }

    public void setMinNumber(String minNumber) {
        this.minNumber = minNumber;
    }

    public String getCashierInfo() {
        return cashierInfo;
    }

    public void setCashierInfo(String cashierInfo) {
        this.cashierInfo = cashierInfo;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public List<String> getColumnTitleString() {
        return columnTitleString;
    }

    public void setColumnTitleString(List<String> columnTitleString) {
        this.columnTitleString = columnTitleString;
    }

    public List<String> getTaxSummaryTitleString() {
        return taxSummaryTitleString;
    }

    public void setTaxSummaryTitleString(List<String> taxSummaryTitleString) {
        this.taxSummaryTitleString = taxSummaryTitleString;
    }

    public List<String> getReceiptStoreCreditTitleString() {
        return receiptStoreCreditTitleString;
    }

    public void setReceiptStoreCreditTitleString(List<String> receiptStoreCreditTitleString) {
        this.receiptStoreCreditTitleString = receiptStoreCreditTitleString;
    }

    public String getSubtotalTitle() {
        return subtotalTitle;
    }

    public void setSubtotalTitle(String subtotalTitle) {
        this.subtotalTitle = subtotalTitle;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getDiscountTitle() {
        return discountTitle;
    }

    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getServiceChargeTitle() {
        return serviceChargeTitle;
    }

    public void setServiceChargeTitle(String serviceChargeTitle) {
        this.serviceChargeTitle = serviceChargeTitle;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getTaxTitle() {
        return taxTitle;
    }

    public void setTaxTitle(String taxTitle) {
        this.taxTitle = taxTitle;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getRoundingTitle() {
        return roundingTitle;
    }

    public void setRoundingTitle(String roundingTitle) {
        this.roundingTitle = roundingTitle;
    }

    public String getRounding() {
        return rounding;
    }

    public void setRounding(String rounding) {
        this.rounding = rounding;
    }

    public String getTotalTitle() {
        return totalTitle;
    }

    public void setTotalTitle(String totalTitle) {
        this.totalTitle = totalTitle;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, or null if payments were never set.
     */
    public List<PaymentType> getPayment() {
        return payment;
    }

    public void setPayment(List<PaymentType> payment) {
        this.payment = payment;
    }

    /**
     * The boolean getters here use the get prefix. JavaBeans introspection still maps
     * getShowTaxSummary to a property named showTaxSummary.
     */
    public boolean getShowTaxSummary() {
        return showTaxSummary;
    }

    public void setShowTaxSummary(boolean showTaxSummary) {
        this.showTaxSummary = showTaxSummary;
    }

    public List<TaxSummary> getTaxSummaryItems() {
        return taxSummaryItems;
    }

    public void setTaxSummaryItems(List<TaxSummary> taxSummaryItems) {
        this.taxSummaryItems = taxSummaryItems;
    }

    public boolean getShowVatSummary() {
        return showVatSummary;
    }

    public void setShowVatSummary(boolean showVatSummary) {
        this.showVatSummary = showVatSummary;
    }

    public boolean getShowPurchasedItemsDiscount() {
        return showPurchasedItemsDiscount;
    }

    public void setShowPurchasedItemsDiscount(boolean showPurchasedItemsDiscount) {
        this.showPurchasedItemsDiscount = showPurchasedItemsDiscount;
    }

    public boolean getShowReceiptStoreCredit() {
        return showReceiptStoreCredit;
    }

    public void setShowReceiptStoreCredit(boolean showReceiptStoreCredit) {
        this.showReceiptStoreCredit = showReceiptStoreCredit;
    }

    /**
     * Reads only this class's cashback flag; isEnablePrintCashback in the base class is a separate
     * value.
     */
    public boolean getEnableCashback() {
        return enableCashback;
    }

    public void setEnableCashback(boolean enableCashback) {
        this.enableCashback = enableCashback;
    }

    public String getEarnedTitle() {
        return earnedTitle;
    }

    public void setEarnedTitle(String earnedTitle) {
        this.earnedTitle = earnedTitle;
    }

    public String getLoyaltyEarned() {
        return loyaltyEarned;
    }

    public void setLoyaltyEarned(String loyaltyEarned) {
        this.loyaltyEarned = loyaltyEarned;
    }

    public String getSpentTitle() {
        return spentTitle;
    }

    public void setSpentTitle(String spentTitle) {
        this.spentTitle = spentTitle;
    }

    public String getLoyaltySpent() {
        return loyaltySpent;
    }

    public void setLoyaltySpent(String loyaltySpent) {
        this.loyaltySpent = loyaltySpent;
    }

    public String getBalanceTitle() {
        return balanceTitle;
    }

    public void setBalanceTitle(String balanceTitle) {
        this.balanceTitle = balanceTitle;
    }

    public String getLoyaltyBalance() {
        return loyaltyBalance;
    }

    public void setLoyaltyBalance(String loyaltyBalance) {
        this.loyaltyBalance = loyaltyBalance;
    }

    public String getPreOrderDate() {
        return preOrderDate;
    }

    public void setPreOrderDate(String preOrderDate) {
        this.preOrderDate = preOrderDate;
    }

    public String getShippingType() {
        return shippingType;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    /**
     * Returns 0 both when the channel is 0 and when it was never set.
     */
    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getTakeawayCharge() {
        return takeawayCharge;
    }

    public void setTakeawayCharge(String takeawayCharge) {
        this.takeawayCharge = takeawayCharge;
    }

    public String getShippingFeeName() {
        return shippingFeeName;
    }

    public void setShippingFeeName(String shippingFeeName) {
        this.shippingFeeName = shippingFeeName;
    }

    public String getShippingFeeValue() {
        return shippingFeeValue;
    }

    public void setShippingFeeValue(String shippingFeeValue) {
        this.shippingFeeValue = shippingFeeValue;
    }

    public boolean getShowDeliveryOrContactInfo() {
        return showDeliveryOrContactInfo;
    }

    public void setShowDeliveryOrContactInfo(boolean showDeliveryOrContactInfo) {
        this.showDeliveryOrContactInfo = showDeliveryOrContactInfo;
    }

    /**
     * Can return null even when getShowDeliveryOrContactInfo is true, because nothing links the
     * two fields, so check for null before reading it.
     */
    public DeliveryOrContactInfo getDeliveryOrContactInfo() {
        return deliveryOrContactInfo;
    }

    public void setDeliveryOrContactInfo(DeliveryOrContactInfo deliveryOrContactInfo) {
        this.deliveryOrContactInfo = deliveryOrContactInfo;
    }

    public String getReasonString() {
        return reasonString;
    }

    public void setReasonString(String reasonString) {
        this.reasonString = reasonString;
    }

    public String getNoteString() {
        return noteString;
    }

    public void setNoteString(String noteString) {
        this.noteString = noteString;
    }

    public String getFooterLabelString() {
        return footerLabelString;
    }

    public void setFooterLabelString(String footerLabelString) {
        this.footerLabelString = footerLabelString;
    }

    public String getDorvidorPoweredInfo() {
        return dorvidorPoweredInfo;
    }

    public void setDorvidorPoweredInfo(String dorvidorPoweredInfo) {
        this.dorvidorPoweredInfo = dorvidorPoweredInfo;
    }

    /**
     * One payment line as text. cashTendered, roundedAmount and the changeTitle and changeValue
     * pair are plain fields, and any of them may be null.
     */
    public static class PaymentType implements Serializable {
        private String paymentMethodId;
        private String paymentMethodName;
        private String amount;
        private String cashTendered;
        private String roundedAmount;
        private String changeTitle;
        private String changeValue;
        /**
         * A free String; this class checks it against no set of allowed values.
         */
        private String subType;

        public String getPaymentMethodId() {
            return paymentMethodId;
        }

        public void setPaymentMethodId(String paymentMethodId) {
            this.paymentMethodId = paymentMethodId;
        }

        public String getPaymentMethodName() {
            return paymentMethodName;
        }

        public void setPaymentMethodName(String paymentMethodName) {
            this.paymentMethodName = paymentMethodName;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCashTendered() {
            return cashTendered;
        }

        public void setCashTendered(String cashTendered) {
            this.cashTendered = cashTendered;
        }

        public String getRoundedAmount() {
            return roundedAmount;
        }

        public void setRoundedAmount(String roundedAmount) {
            this.roundedAmount = roundedAmount;
        }

        public String getChangeTitle() {
            return changeTitle;
        }

        public void setChangeTitle(String changeTitle) {
            this.changeTitle = changeTitle;
        }

        public String getChangeValue() {
            return changeValue;
        }

        public void setChangeValue(String changeValue) {
            this.changeValue = changeValue;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }
    }

    /**
     * One row of the tax summary: a title with its amount and tax, all as text.
     */
    public static class TaxSummary implements Serializable {
        private String title;
        private String amount;
        private String tax;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTax() {
            return tax;
        }

        public void setTax(String tax) {
            this.tax = tax;
        }
    }

    /**
     * Delivery or contact details as text. It is Serializable because the outer model holds an
     * instance of it in a field.
     */
    public static class DeliveryOrContactInfo implements Serializable {
        private String name;
        private String phone;
        private String address;
        private String notes;
        private String notesName;
        private String shippingToName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getNotesName() {
            return notesName;
        }

        public void setNotesName(String notesName) {
            this.notesName = notesName;
        }

        public String getShippingToName() {
            return shippingToName;
        }

        /**
         * Like every setter in these models, it stores the value as given, with no check for null
         * or empty text.
         */
        public void setShippingToName(String shippingToName) {
            this.shippingToName = shippingToName;
        }
    }
}
