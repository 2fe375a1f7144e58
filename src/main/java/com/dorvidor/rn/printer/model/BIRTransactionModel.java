/*
 * Stores receipt content as a plain mutable bean: header text, amounts, labels, notes, flags and
 * payment entries, added on top of the state inherited from BaseTransactionModel. Callers fill it
 * through setters, and readers get the same values back through getters. No method computes,
 * formats or checks anything, so each amount arrives as finished text and each label sits in its
 * own field beside its value. Payments are kept as a list of the nested PaymentType beans, and
 * both classes implement Serializable so a filled model can go through Java serialization.
 */
package com.dorvidor.rn.printer.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field declared here. Each list stored, and each
 * element in it, must itself be serializable, or writing an instance fails with
 * NotSerializableException.
 */
public class BIRTransactionModel extends BaseTransactionModel implements Serializable {

    /**
     * Header text fields start as null until their setters run. Nothing here substitutes an empty
     * string, so a reader that prints them must handle null itself.
     */
    private String companyName;
    private String storeName;
    private String address;
    private String phone;
    private String receiptDate;
    private String receiptTitle;

    /**
     * These fields are stored exactly as given, so any wording or layout comes from the caller.
     * The birSCPWDInfoFormat list keeps the caller's own list and its element order.
     */
    private String accrNumber;
    private String ptuNumber;
    private String dateIssueNumber;
    private String validUntilInfo;
    private String vatRegisterFooterInfo;
    private String dorvidorPoweredInfo;
    private List<String> birSCPWDInfoFormat;

    /**
     * Holds one PaymentType per entry and is null until setPayment is called. An empty list and a
     * null list are both accepted and kept as they are.
     */
    private List<PaymentType> payment;
    /**
     * The cashback and store credit amounts are plain strings, separate from the payment list.
     * Setting them does not add an entry to payment, and changing payment does not update them.
     */
    private String beepCashbackAmount;
    private String storeCreditAmount;

    private String loyaltyEarned;
    private String loyaltySpent;
    private String loyaltyBalance;

    /**
     * As a primitive boolean this defaults to false, so the flag reads false unless
     * setShowVatSummary(true) is called.
     */
    private boolean showVatSummary;
    private String onlineChannelNotesTitle;
    private String onlinePickUpNoteTitle;

    /**
     * Each amount has a matching title field, and the two are set independently. A value with a
     * null title, or a title with a null value, is stored without complaint, so keeping each pair
     * consistent is the caller's job.
     */
    private String vatableSales;
    private String vatableSalesTitle;
    private String vatAmount;
    private String vatAmountTitle;
    private String vatExemptSales;
    private String vatExemptSalesTitle;
    private String zeroRatedSales;
    private String zeroRatedSalesTitle;

    /**
     * The title and value pairs below follow the same rule: two unrelated strings, with no link
     * between them other than their names.
     */
    private String less12vatTitle;
    private String less12vat;

    private String adhocDiscountTitle;
    private String adhocDiscount;

    private String seniorDiscountTitle;
    private String seniorDiscount;

    private String pwdDiscountTitle;
    private String pwdDiscount;

    private String vatOf12Title;
    private String vatOf12;

    private String roundingTitle;
    private String rounding;

    private String amountOutstandingTitle;
    private String amountOutstanding;

    private String serviceChargeTitle;
    /**
     * The column titles are kept as a list in the caller's order. The middle table text is one
     * prebuilt string, so any joining of title and content happens before the setter is called.
     */
    private List<String> columnTitleString;
    private String middleOrderTableTitleWithContent;
    /**
     * This defaults to false, like showVatSummary, until set.
     */
    private boolean showPurchasedItemsDiscount;

    private String footerLabelString;

    private String onlineChannelNotesContent;

    private String onlineOrderNoteContent;

    private String preOrderNotes;

    /**
     * These hold only the labels. The matching amounts live in subtotal, discount and total.
     */
    private String subtotalTitle;
    private String discountTitle;
    private String totalTitle;

    /**
     * Amounts are text, and no arithmetic happens here. For example, total is not derived from
     * subtotal, discount and serviceCharge: setting subtotal "100.00" and discount "10.00" leaves
     * total null until setTotal is called.
     */
    private String subtotal;

    private String discount;

    private String reasonString;

    private String serviceCharge;

    private String total;

    private String birCompanyName;

    private String customerInfo;

    /**
     * This flag is separate from the inherited enablePrintCashback. Setting either one leaves the
     * other unchanged.
     */
    private boolean enableCashback;

    /**
     * Identifiers are strings, so values such as "000123" keep their leading zeros, which a
     * numeric field would drop.
     */
    private String receiptNumber;
    private String orderNumber;
    private String minNumber;
    private String serialNumber;
    private String cashierInfo;
    private String registerNumber;

    private String noteString;

    private String birAccrInfo;

    /**
     * Returns the inherited field directly. This getter and its setter read and write the same
     * field, so a value set through either is seen by the other.
     */
    @Override
    public boolean isEnablePrintCashback() {
        return enablePrintCashback;
    }

    @Override
    public void setEnablePrintCashback(boolean enablePrintCashback) {
        this.enablePrintCashback = enablePrintCashback;
    }

    public boolean isShowVatSummary() {
        return showVatSummary;
    }

    public void setShowVatSummary(boolean showVatSummary) {
        this.showVatSummary = showVatSummary;
    }

    public boolean isShowPurchasedItemsDiscount() {
        return showPurchasedItemsDiscount;
    }

    public void setShowPurchasedItemsDiscount(boolean showPurchasedItemsDiscount) {
        this.showPurchasedItemsDiscount = showPurchasedItemsDiscount;
    }

    /**
     * Like the other overrides here, this reads the inherited field with no extra logic.
     */
    @Override
    public boolean isShowBarcode() {
        return showBarcode;
    }

    @Override
    public void setShowBarcode(boolean showBarcode) {
        this.showBarcode = showBarcode;
    }

    @Override
    public String getLogoImage() {
        return logoImage;
    }

    @Override
    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public boolean isEnableCashback() {
        return enableCashback;
    }

    public void setEnableCashback(boolean enableCashback) {
        this.enableCashback = enableCashback;
    }

    @Override
    public String getCashbackUrl() {
        return cashbackUrl;
    }

    @Override
    public void setCashbackUrl(String cashbackUrl) {
        this.cashbackUrl = cashbackUrl;
    }

    /**
     * Returns the inherited receiptId. It is a different field from receiptNumber, and setting one
     * does not change the other.
     */
    @Override
    public String getReceiptId() {
        return receiptId;
    }

    @Override
    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    /**
     * Returns the stored list reference itself, not a copy, so changes a caller makes to the
     * returned list show up in this model.
     */
    public List<String> getBirSCPWDInfoFormat() {
        return birSCPWDInfoFormat;
    }

    /**
     * Keeps the caller's list reference. Later edits to that list through the caller's reference
     * change what this model holds.
     */
    public void setBirSCPWDInfoFormat(List<String> birSCPWDInfoFormat) {
        this.birSCPWDInfoFormat = birSCPWDInfoFormat;
    }

    public String getBeepCashbackAmount() {
        return beepCashbackAmount;
    }

    public void setBeepCashbackAmount(String beepCashbackAmount) {
        this.beepCashbackAmount = beepCashbackAmount;
    }

    public String getStoreCreditAmount() {
        return storeCreditAmount;
    }

    public void setStoreCreditAmount(String storeCreditAmount) {
        this.storeCreditAmount = storeCreditAmount;
    }

    public String getLoyaltyEarned() {
        return loyaltyEarned;
    }

    public void setLoyaltyEarned(String loyaltyEarned) {
        this.loyaltyEarned = loyaltyEarned;
    }

    public String getLoyaltySpent() {
        return loyaltySpent;
    }

    public void setLoyaltySpent(String loyaltySpent) {
        this.loyaltySpent = loyaltySpent;
    }

    public String getLoyaltyBalance() {
        return loyaltyBalance;
    }

    public void setLoyaltyBalance(String loyaltyBalance) {
        this.loyaltyBalance = loyaltyBalance;
    }

    /**
     * Returns the same list object passed to setPayment. Adding or removing entries through it
     * changes this model's payments.
     */
    public List<PaymentType> getPayment() {
        return payment;
    }

    public void setPayment(List<PaymentType> payment) {
        this.payment = payment;
    }

    /**
     * Returns the stored text unchanged, and null if setSubtotal was never called.
     */
    public String getSubtotal() {
        return subtotal;
    }

    public String getDiscount() {
        return discount;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public List<String> getColumnTitleString() {
        return columnTitleString;
    }

    public void setColumnTitleString(List<String> columnTitleString) {
        this.columnTitleString = columnTitleString;
    }

    /**
     * Accepts any string, including null, empty or non-numeric text. No format is checked.
     */
    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getBirCompanyName() {
        return birCompanyName;
    }

    public void setBirCompanyName(String birCompanyName) {
        this.birCompanyName = birCompanyName;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    /**
     * Returned as stored. No padding or formatting is applied.
     */
    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getMinNumber() {
        return minNumber;
    }

    public void setMinNumber(String minNumber) {
        this.minNumber = minNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getReasonString() {
        return reasonString;
    }

    public void setReasonString(String reasonString) {
        this.reasonString = reasonString;
    }

    public String getCashierInfo() {
        return cashierInfo;
    }

    public void setCashierInfo(String cashierInfo) {
        this.cashierInfo = cashierInfo;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public String getNoteString() {
        return noteString;
    }

    public void setNoteString(String noteString) {
        this.noteString = noteString;
    }

    public String getMiddleOrderTableTitleWithContent() {
        return middleOrderTableTitleWithContent;
    }

    public void setMiddleOrderTableTitleWithContent(String middleOrderTableTitleWithContent) {
        this.middleOrderTableTitleWithContent = middleOrderTableTitleWithContent;
    }

    public String getReceiptTitle() {
        return receiptTitle;
    }

    public void setReceiptTitle(String receiptTitle) {
        this.receiptTitle = receiptTitle;
    }

    public String getSubtotalTitle() {
        return subtotalTitle;
    }

    public void setSubtotalTitle(String subtotalTitle) {
        this.subtotalTitle = subtotalTitle;
    }

    public String getDiscountTitle() {
        return discountTitle;
    }

    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }

    public String getLess12vatTitle() {
        return less12vatTitle;
    }

    public void setLess12vatTitle(String less12vatTitle) {
        this.less12vatTitle = less12vatTitle;
    }

    /**
     * The value is kept apart from its title in less12vatTitle, and neither setter touches the
     * other field.
     */
    public String getLess12vat() {
        return less12vat;
    }

    public void setLess12vat(String less12vat) {
        this.less12vat = less12vat;
    }

    public String getAdhocDiscountTitle() {
        return adhocDiscountTitle;
    }

    public void setAdhocDiscountTitle(String adhocDiscountTitle) {
        this.adhocDiscountTitle = adhocDiscountTitle;
    }

    public String getAdhocDiscount() {
        return adhocDiscount;
    }

    public void setAdhocDiscount(String adhocDiscount) {
        this.adhocDiscount = adhocDiscount;
    }

    public String getSeniorDiscountTitle() {
        return seniorDiscountTitle;
    }

    public void setSeniorDiscountTitle(String seniorDiscountTitle) {
        this.seniorDiscountTitle = seniorDiscountTitle;
    }

    public String getSeniorDiscount() {
        return seniorDiscount;
    }

    public void setSeniorDiscount(String seniorDiscount) {
        this.seniorDiscount = seniorDiscount;
    }

    public String getPwdDiscountTitle() {
        return pwdDiscountTitle;
    }

    public void setPwdDiscountTitle(String pwdDiscountTitle) {
        this.pwdDiscountTitle = pwdDiscountTitle;
    }

    public String getPwdDiscount() {
        return pwdDiscount;
    }

    public void setPwdDiscount(String pwdDiscount) {
        this.pwdDiscount = pwdDiscount;
    }

    public String getVatOf12Title() {
        return vatOf12Title;
    }

    public void setVatOf12Title(String vatOf12Title) {
        this.vatOf12Title = vatOf12Title;
    }

    public String getVatOf12() {
        return vatOf12;
    }

    public void setVatOf12(String vatOf12) {
        this.vatOf12 = vatOf12;
    }

    public String getServiceChargeTitle() {
        return serviceChargeTitle;
    }

    public void setServiceChargeTitle(String serviceChargeTitle) {
        this.serviceChargeTitle = serviceChargeTitle;
    }

    public String getRoundingTitle() {
        return roundingTitle;
    }

    public void setRoundingTitle(String roundingTitle) {
        this.roundingTitle = roundingTitle;
    }

    /**
     * The rounding text is stored as given. It is not computed from total or from any PaymentType
     * roundedAmount.
     */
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

    public String getAmountOutstandingTitle() {
        return amountOutstandingTitle;
    }

    public void setAmountOutstandingTitle(String amountOutstandingTitle) {
        this.amountOutstandingTitle = amountOutstandingTitle;
    }

    /**
     * The outstanding amount is stored independently, not derived from total minus payments.
     */
    public String getAmountOutstanding() {
        return amountOutstanding;
    }

    public void setAmountOutstanding(String amountOutstanding) {
        this.amountOutstanding = amountOutstanding;
    }

    public String getVatableSalesTitle() {
        return vatableSalesTitle;
    }

    public void setVatableSalesTitle(String vatableSalesTitle) {
        this.vatableSalesTitle = vatableSalesTitle;
    }

    /**
     * The VAT summary values are held whether or not showVatSummary is true. The flag does not
     * clear or hide them here.
     */
    public String getVatableSales() {
        return vatableSales;
    }

    public void setVatableSales(String vatableSales) {
        this.vatableSales = vatableSales;
    }

    public String getVatAmountTitle() {
        return vatAmountTitle;
    }

    public void setVatAmountTitle(String vatAmountTitle) {
        this.vatAmountTitle = vatAmountTitle;
    }

    public String getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(String vatAmount) {
        this.vatAmount = vatAmount;
    }

    public String getVatExemptSalesTitle() {
        return vatExemptSalesTitle;
    }

    public void setVatExemptSalesTitle(String vatExemptSalesTitle) {
        this.vatExemptSalesTitle = vatExemptSalesTitle;
    }

    public String getVatExemptSales() {
        return vatExemptSales;
    }

    public void setVatExemptSales(String vatExemptSales) {
        this.vatExemptSales = vatExemptSales;
    }

    public String getZeroRatedSalesTitle() {
        return zeroRatedSalesTitle;
    }

    public void setZeroRatedSalesTitle(String zeroRatedSalesTitle) {
        this.zeroRatedSalesTitle = zeroRatedSalesTitle;
    }

    public String getZeroRatedSales() {
        return zeroRatedSales;
    }

    public void setZeroRatedSales(String zeroRatedSales) {
        this.zeroRatedSales = zeroRatedSales;
    }

    public String getOnlineChannelNotesTitle() {
        return onlineChannelNotesTitle;
    }

    public void setOnlineChannelNotesTitle(String onlineChannelNotesTitle) {
        this.onlineChannelNotesTitle = onlineChannelNotesTitle;
    }

    /**
     * Notes content is separate from its title in onlineChannelNotesTitle. Either can be set
     * without the other.
     */
    public String getOnlineChannelNotesContent() {
        return onlineChannelNotesContent;
    }

    public void setOnlineChannelNotesContent(String onlineChannelNotesContent) {
        this.onlineChannelNotesContent = onlineChannelNotesContent;
    }

    public String getOnlinePickUpNoteTitle() {
        return onlinePickUpNoteTitle;
    }

    public void setOnlinePickUpNoteTitle(String onlinePickUpNoteTitle) {
        this.onlinePickUpNoteTitle = onlinePickUpNoteTitle;
    }

    public String getOnlineOrderNoteContent() {
        return onlineOrderNoteContent;
    }

    public void setOnlineOrderNoteContent(String onlineOrderNoteContent) {
        this.onlineOrderNoteContent = onlineOrderNoteContent;
    }

    public String getPreOrderNotes() {
        return preOrderNotes;
    }

    public void setPreOrderNotes(String preOrderNotes) {
        this.preOrderNotes = preOrderNotes;
    }

    public String getFooterLabelString() {
        return footerLabelString;
    }

    public void setFooterLabelString(String footerLabelString) {
        this.footerLabelString = footerLabelString;
    }

    /**
     * This is a separate field from accrNumber, and nothing copies between them.
     */
    public String getBirAccrInfo() {
        return birAccrInfo;
    }

    public void setBirAccrInfo(String birAccrInfo) {
        this.birAccrInfo = birAccrInfo;
    }

    public String getAccrNumber() {
        return accrNumber;
    }

    public void setAccrNumber(String accrNumber) {
        this.accrNumber = accrNumber;
    }

    public String getPtuNumber() {
        return ptuNumber;
    }

    public void setPtuNumber(String ptuNumber) {
        this.ptuNumber = ptuNumber;
    }

    public String getDateIssueNumber() {
        return dateIssueNumber;
    }

    public void setDateIssueNumber(String dateIssueNumber) {
        this.dateIssueNumber = dateIssueNumber;
    }

    public String getValidUntilInfo() {
        return validUntilInfo;
    }

    public void setValidUntilInfo(String validUntilInfo) {
        this.validUntilInfo = validUntilInfo;
    }

    public String getVatRegisterFooterInfo() {
        return vatRegisterFooterInfo;
    }

    public void setVatRegisterFooterInfo(String vatRegisterFooterInfo) {
        this.vatRegisterFooterInfo = vatRegisterFooterInfo;
    }

    public String getDorvidorPoweredInfo() {
        return dorvidorPoweredInfo;
    }

    public void setDorvidorPoweredInfo(String dorvidorPoweredInfo) {
        this.dorvidorPoweredInfo = dorvidorPoweredInfo;
    }

    /**
     * companyName and birCompanyName are separate fields. Setting one leaves the other unchanged.
     */
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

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

    public String getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    /**
     * PurchasedItem here is the member type inherited from BaseTransactionModel. The list returned
     * is the inherited field itself, not a copy.
     */
    @Override
    public List<PurchasedItem> getPurchasedItems() {
        return purchasedItems;
    }

    /**
     * The fully qualified parameter type names the same nested class as the getter's return type,
     * so a list returned by the getter can be passed back in.
     */
    @Override
    public void setPurchasedItems(List<BaseTransactionModel.PurchasedItem> purchasedItems) {
        this.purchasedItems = purchasedItems;
    }

    /**
     * Declared static, so an entry holds no hidden reference to an enclosing model and can be
     * created and serialized on its own.
     */
    public static class PaymentType implements Serializable {
        private String amount;
        /**
         * amount, cashTendered and roundedAmount are three independent strings. None is derived
         * from another, so any change or rounding relation must already be reflected in the values
         * the caller sets.
         */
        private String cashTendered;
        private String roundedAmount;
        private String subType;
        /**
         * Declared as Integer rather than int, so it can be null. Unboxing a null value into an
         * int throws NullPointerException.
         */
        private Integer paymentMethodId;
        private String paymentMethodName;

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

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        /**
         * Returns the boxed value as stored, including null when no id was set.
         */
        public Integer getPaymentMethodId() {
            return paymentMethodId;
        }

        public void setPaymentMethodId(Integer paymentMethodId) {
            this.paymentMethodId = paymentMethodId;
        }

        public String getPaymentMethodName() {
            return paymentMethodName;
        }

        /**
         * The name is stored independently of paymentMethodId, and nothing checks that the two
         * match.
         */
        public void setPaymentMethodName(String paymentMethodName) {
            this.paymentMethodName = paymentMethodName;
        }
    }
}
