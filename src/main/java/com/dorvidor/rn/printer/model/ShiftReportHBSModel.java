/*
 * Holds the data for one shift report as plain text values, ready to be read back by whatever
 * renders it. The outer object carries the header details, identifiers, the drawer reconciliation
 * pairs and one reference to each section. Each section splits into a titles object holding labels
 * and a summary object holding quantities and amounts, often with a list of column header strings
 * alongside. Payments are the exception: one shared titles object labels every entry in the
 * payments list, while each Payment carries its own title, headers and figures. Nothing here
 * computes, checks or formats a value, so the caller must fill every field consistently before the
 * model is read.
 */
package com.dorvidor.rn.printer.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable only covers this class's own fields; if BaseModel is not Serializable, its fields
 * are not written and it needs an accessible no-arg constructor for reading back. Every object
 * reachable from these fields, including the concrete List classes, must also be serializable or
 * writing the report fails.
 */
public class ShiftReportHBSModel extends BaseModel implements Serializable {

    /**
     * A fixed id keeps serialized copies readable after compatible field changes; changing it
     * makes older serialized reports unreadable.
     */
    private static final long serialVersionUID = -2470029030961778033L;

    /**
     * Every String field starts as null and no setter rejects null or empty text, so a reader of
     * this model must handle missing values itself.
     */
    private String companyName;
    private String storeName;
    private String address;
    private String phone;
    private String reportTitle;
    private String currency;
    /**
     * Times and dates are kept as ready-made strings; no parsing or time zone handling happens
     * here, so the caller decides the format.
     */
    private String shiftOpenTime;
    private String shiftCloseTime;
    private String printedDate;
    private String registerId;
    private String reportDate;
    private String manager;
    /**
     * One labels object serves the whole payments list; its four titles line up by name with the
     * sales, deposits, refunds and net figures in each Payment.
     */
    private PaymentSummaryTitleStrings paymentSummaryTitleStrings;
    /**
     * Order of this list is kept as given; the model neither sorts it nor removes duplicate
     * payment entries.
     */
    private List<Payment> payments;
    /**
     * Column headers for the payment rows, held as a list whose length and order are whatever the
     * caller supplies.
     */
    private List<String> shiftReportItemsHeaderStrings;
    /**
     * Paired with salesSummary: the three labels here name the sales, refunds and net rows held
     * there, and the pairing exists only by field names.
     */
    private SalesSummaryTitle salesSummaryTitles;
    private SalesSummary salesSummary;
    private List<String> storeCreditSummaryHeaderStrings;
    private StoreCreditSummaryTitles storeCreditSummaryTitles;
    private StoreCreditSummary storeCreditSummary;
    private List<String> cancelAndDiscountSummaryHeaderStrings;
    private CancelAndDiscountSummaryTitles cancelAndDiscountSummaryTitles;
    private CancelAndDiscountSummary cancelAndDiscountSummary;
    private List<String> taxSummaryHeaderStrings;
    /**
     * Holds one TaxSummary per tax line; an empty list and null are both possible, and each means
     * something different to a reader that iterates it.
     */
    private List<TaxSummary> taxSummaryArray;
    private List<String> cashDrawerSummaryHeaderStrings;
    private CashDrawerSummaryTitles cashDrawerSummaryTitles;
    private CashDrawerSummary cashDrawerSummary;
    /**
     * Each drawer figure travels with its own label as a separate title/value pair, so the label
     * and the value can be set independently.
     */
    private String expectedDrawerTitle;
    private String expectedDrawer;
    private String actualDrawerTitle;
    private String actualDrawer;
    private String overShortTitle;
    /**
     * Stored as given, not derived: with expectedDrawer "100.00" and actualDrawer "98.50", nothing
     * here produces "-1.50"; the caller must set overShort itself.
     */
    private String overShort;
    /**
     * Identifier strings kept exactly as supplied, with no format or length check.
     */
    private String gstIdNo;
    private String birAccrNo;
    private String serialNo;
    private String minNo;
    private String ptu;
    private String country;
    /**
     * A primitive, so it reads false until setBirAccredited(true) is called, and it can never be
     * null.
     */
    private boolean birAccredited;


    /**
     * Reads the same field as getBirAccredited, giving callers both the is-prefix and get-prefix
     * accessor forms for one value.
     */
    public boolean isBirAccredited() {
        return birAccredited;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this model.
     */
    public List<TaxSummary> getTaxSummaryArray() {
        return taxSummaryArray;
    }

    /**
     * Keeps the caller's list reference rather than a copy; later edits to that list change this
     * report.
     */
    public void setTaxSummaryArray(List<TaxSummary> taxSummaryArray) {
        this.taxSummaryArray = taxSummaryArray;
    }

    public String getPrintedDate() {
        return printedDate;
    }

    public void setPrintedDate(String printedDate) {
        this.printedDate = printedDate;
    }

    public String getGstIdNo() {
        return gstIdNo;
    }

    public void setGstIdNo(String gstIdNo) {
        this.gstIdNo = gstIdNo;
    }

    public String getBirAccrNo() {
        return birAccrNo;
    }

    public void setBirAccrNo(String birAccrNo) {
        this.birAccrNo = birAccrNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getMinNo() {
        return minNo;
    }

    public void setMinNo(String minNo) {
        this.minNo = minNo;
    }

    public String getPtu() {
        return ptu;
    }

    public void setPtu(String ptu) {
        this.ptu = ptu;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Same result as isBirAccredited; both read one field, so they cannot disagree.
     */
    public boolean getBirAccredited() {
        return birAccredited;
    }

    /**
     * The only writer of the flag; it stays false unless this is called.
     */
    public void setBirAccredited(boolean birAccredited) {
        this.birAccredited = birAccredited;
    }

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

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getShiftOpenTime() {
        return shiftOpenTime;
    }

    public void setShiftOpenTime(String shiftOpenTime) {
        this.shiftOpenTime = shiftOpenTime;
    }

    public String getShiftCloseTime() {
        return shiftCloseTime;
    }

    public void setShiftCloseTime(String shiftCloseTime) {
        this.shiftCloseTime = shiftCloseTime;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public PaymentSummaryTitleStrings getPaymentSummaryTitleStrings() {
        return paymentSummaryTitleStrings;
    }

    public void setPaymentSummaryTitleStrings(PaymentSummaryTitleStrings paymentSummaryTitleStrings) {
        this.paymentSummaryTitleStrings = paymentSummaryTitleStrings;
    }

    /**
     * Returns the live list; adding or removing entries through it changes the report's payments.
     */
    public List<Payment> getPayments() {
        return payments;
    }

    /**
     * Stores the reference as passed, including null.
     */
    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    /**
     * Returns the stored header list without copying.
     */
    public List<String> getShiftReportItemsHeaderStrings() {
        return shiftReportItemsHeaderStrings;
    }

    public void setShiftReportItemsHeaderStrings(List<String> shiftReportItemsHeaderStrings) {
        this.shiftReportItemsHeaderStrings = shiftReportItemsHeaderStrings;
    }

    public SalesSummaryTitle getSalesSummaryTitles() {
        return salesSummaryTitles;
    }

    public void setSalesSummaryTitles(SalesSummaryTitle salesSummaryTitles) {
        this.salesSummaryTitles = salesSummaryTitles;
    }

    /**
     * May be null if never set; readers of the sales section must check before reading its
     * figures.
     */
    public SalesSummary getSalesSummary() {
        return salesSummary;
    }

    public void setSalesSummary(SalesSummary salesSummary) {
        this.salesSummary = salesSummary;
    }

    /**
     * Header strings for the store credit section, returned by reference like the other lists
     * here.
     */
    public List<String> getStoreCreditSummaryHeaderStrings() {
        return storeCreditSummaryHeaderStrings;
    }

    public void setStoreCreditSummaryHeaderStrings(List<String> storeCreditSummaryHeaderStrings) {
        this.storeCreditSummaryHeaderStrings = storeCreditSummaryHeaderStrings;
    }

    public StoreCreditSummaryTitles getStoreCreditSummaryTitles() {
        return storeCreditSummaryTitles;
    }

    public void setStoreCreditSummaryTitles(StoreCreditSummaryTitles storeCreditSummaryTitles) {
        this.storeCreditSummaryTitles = storeCreditSummaryTitles;
    }

    /**
     * Holds the figures whose labels come from getStoreCreditSummaryTitles; the two are set
     * separately and nothing keeps them in step.
     */
    public StoreCreditSummary getStoreCreditSummary() {
        return storeCreditSummary;
    }

    public void setStoreCreditSummary(StoreCreditSummary storeCreditSummary) {
        this.storeCreditSummary = storeCreditSummary;
    }

    public List<String> getCancelAndDiscountSummaryHeaderStrings() {
        return cancelAndDiscountSummaryHeaderStrings;
    }

    public void setCancelAndDiscountSummaryHeaderStrings(List<String> cancelAndDiscountSummaryHeaderStrings) {
        this.cancelAndDiscountSummaryHeaderStrings = cancelAndDiscountSummaryHeaderStrings;
    }

    public CancelAndDiscountSummaryTitles getCancelAndDiscountSummaryTitles() {
        return cancelAndDiscountSummaryTitles;
    }

    public void setCancelAndDiscountSummaryTitles(CancelAndDiscountSummaryTitles cancelAndDiscountSummaryTitles) {
        this.cancelAndDiscountSummaryTitles = cancelAndDiscountSummaryTitles;
    }

    /**
     * Figures matching the labels in getCancelAndDiscountSummaryTitles.
     */
    public CancelAndDiscountSummary getCancelAndDiscountSummary() {
        return cancelAndDiscountSummary;
    }

    public void setCancelAndDiscountSummary(CancelAndDiscountSummary cancelAndDiscountSummary) {
        this.cancelAndDiscountSummary = cancelAndDiscountSummary;
    }

    /**
     * Column headers for the tax rows in taxSummaryArray; header count and row field count are not
     * checked against each other.
     */
    public List<String> getTaxSummaryHeaderStrings() {
        return taxSummaryHeaderStrings;
    }

    public void setTaxSummaryHeaderStrings(List<String> taxSummaryHeaderStrings) {
        this.taxSummaryHeaderStrings = taxSummaryHeaderStrings;
    }

    public List<String> getCashDrawerSummaryHeaderStrings() {
        return cashDrawerSummaryHeaderStrings;
    }

    public void setCashDrawerSummaryHeaderStrings(List<String> cashDrawerSummaryHeaderStrings) {
        this.cashDrawerSummaryHeaderStrings = cashDrawerSummaryHeaderStrings;
    }

    public CashDrawerSummaryTitles getCashDrawerSummaryTitles() {
        return cashDrawerSummaryTitles;
    }

    public void setCashDrawerSummaryTitles(CashDrawerSummaryTitles cashDrawerSummaryTitles) {
        this.cashDrawerSummaryTitles = cashDrawerSummaryTitles;
    }

    /**
     * Figures matching the six labels in getCashDrawerSummaryTitles.
     */
    public CashDrawerSummary getCashDrawerSummary() {
        return cashDrawerSummary;
    }

    public void setCashDrawerSummary(CashDrawerSummary cashDrawerSummary) {
        this.cashDrawerSummary = cashDrawerSummary;
    }

    public String getExpectedDrawerTitle() {
        return expectedDrawerTitle;
    }

    public void setExpectedDrawerTitle(String expectedDrawerTitle) {
        this.expectedDrawerTitle = expectedDrawerTitle;
    }

    /**
     * The expected amount as text; its label is held separately in expectedDrawerTitle.
     */
    public String getExpectedDrawer() {
        return expectedDrawer;
    }

    public void setExpectedDrawer(String expectedDrawer) {
        this.expectedDrawer = expectedDrawer;
    }

    public String getActualDrawerTitle() {
        return actualDrawerTitle;
    }

    public void setActualDrawerTitle(String actualDrawerTitle) {
        this.actualDrawerTitle = actualDrawerTitle;
    }

    /**
     * The counted amount as text, paired with actualDrawerTitle.
     */
    public String getActualDrawer() {
        return actualDrawer;
    }

    public void setActualDrawer(String actualDrawer) {
        this.actualDrawer = actualDrawer;
    }

    public String getOverShortTitle() {
        return overShortTitle;
    }

    public void setOverShortTitle(String overShortTitle) {
        this.overShortTitle = overShortTitle;
    }

    public String getOverShort() {
        return overShort;
    }

    public void setOverShort(String overShort) {
        this.overShort = overShort;
    }

    /**
     * Static nested classes, so each can be created without an outer report instance. This one and
     * the others declare no serialVersionUID, so Java computes one from the class shape and
     * adding, removing or retyping a field makes older serialized copies unreadable.
     */
    public static class PaymentSummaryTitleStrings implements Serializable {

        private String salesTitle;
        /**
         * The spelling of this field fixes the accessor names getDepositeTitle and
         * setDepositeTitle, which any reader by property name must match.
         */
        private String depositeTitle;
        private String refundsTitle;
        private String netTitle;

        public String getSalesTitle() {
            return salesTitle;
        }

        public void setSalesTitle(String salesTitle) {
            this.salesTitle = salesTitle;
        }

        public String getDepositeTitle() {
            return depositeTitle;
        }

        public void setDepositeTitle(String depositeTitle) {
            this.depositeTitle = depositeTitle;
        }

        public String getRefundsTitle() {
            return refundsTitle;
        }

        public void setRefundsTitle(String refundsTitle) {
            this.refundsTitle = refundsTitle;
        }

        public String getNetTitle() {
            return netTitle;
        }

        public void setNetTitle(String netTitle) {
            this.netTitle = netTitle;
        }
    }

    /**
     * Three labels only, with no deposits title, matching the three row pairs in SalesSummary.
     */
    public static class SalesSummaryTitle implements Serializable {
        private String totalSalesTitle;
        private String totalRefundsTitle;
        private String totalNetTitle;

        public String getTotalSalesTitle() {
            return totalSalesTitle;
        }

        public void setTotalSalesTitle(String totalSalesTitle) {
            this.totalSalesTitle = totalSalesTitle;
        }

        public String getTotalRefundsTitle() {
            return totalRefundsTitle;
        }

        public void setTotalRefundsTitle(String totalRefundsTitle) {
            this.totalRefundsTitle = totalRefundsTitle;
        }

        public String getTotalNetTitle() {
            return totalNetTitle;
        }

        public void setTotalNetTitle(String totalNetTitle) {
            this.totalNetTitle = totalNetTitle;
        }
    }

    /**
     * Quantities and amounts are both text, so counts like "12" and money like "340.00" are passed
     * through as formatted by the caller.
     */
    public static class SalesSummary implements Serializable {

        private String salesQuantity;
        private String salesAmount;
        private String refundsQuantity;
        private String refundsAmount;
        /**
         * Net values are not derived: with salesQuantity "5" and refundsQuantity "2", netQuantity
         * stays null until the caller sets "3" or whatever it computes.
         */
        private String netQuantity;
        private String netAmount;

        public String getSalesQuantity() {
            return salesQuantity;
        }

        public void setSalesQuantity(String salesQuantity) {
            this.salesQuantity = salesQuantity;
        }

        public String getSalesAmount() {
            return salesAmount;
        }

        public void setSalesAmount(String salesAmount) {
            this.salesAmount = salesAmount;
        }

        public String getRefundsQuantity() {
            return refundsQuantity;
        }

        public void setRefundsQuantity(String refundsQuantity) {
            this.refundsQuantity = refundsQuantity;
        }

        public String getRefundsAmount() {
            return refundsAmount;
        }

        public void setRefundsAmount(String refundsAmount) {
            this.refundsAmount = refundsAmount;
        }

        public String getNetQuantity() {
            return netQuantity;
        }

        public void setNetQuantity(String netQuantity) {
            this.netQuantity = netQuantity;
        }

        public String getNetAmount() {
            return netAmount;
        }

        public void setNetAmount(String netAmount) {
            this.netAmount = netAmount;
        }
    }

    /**
     * Same four label fields as PaymentSummaryTitleStrings but a separate type, so an object of
     * one cannot be assigned where the other is expected.
     */
    public static class StoreCreditSummaryTitles implements Serializable {

        private String salesTitle;
        private String depositeTitle;
        private String refundsTitle;
        private String netTitle;

        public String getSalesTitle() {
            return salesTitle;
        }

        public void setSalesTitle(String salesTitle) {
            this.salesTitle = salesTitle;
        }

        public String getDepositeTitle() {
            return depositeTitle;
        }

        public void setDepositeTitle(String depositeTitle) {
            this.depositeTitle = depositeTitle;
        }

        public String getRefundsTitle() {
            return refundsTitle;
        }

        public void setRefundsTitle(String refundsTitle) {
            this.refundsTitle = refundsTitle;
        }

        public String getNetTitle() {
            return netTitle;
        }

        public void setNetTitle(String netTitle) {
            this.netTitle = netTitle;
        }
    }

    /**
     * Four quantity/amount pairs, one for each label in StoreCreditSummaryTitles.
     */
    public static class StoreCreditSummary implements Serializable {

        private String salesQuantity;
        private String salesAmount;
        private String depositsQuantity;
        private String depositsAmount;
        private String refundsQuantity;
        private String refundsAmount;
        /**
         * Like the other net fields, set directly by the caller and never computed from the rows
         * above.
         */
        private String netQuantity;
        private String netAmount;

        public String getSalesQuantity() {
            return salesQuantity;
        }

        public void setSalesQuantity(String salesQuantity) {
            this.salesQuantity = salesQuantity;
        }

        public String getSalesAmount() {
            return salesAmount;
        }

        public void setSalesAmount(String salesAmount) {
            this.salesAmount = salesAmount;
        }

        public String getDepositsQuantity() {
            return depositsQuantity;
        }

        public void setDepositsQuantity(String depositsQuantity) {
            this.depositsQuantity = depositsQuantity;
        }

        public String getDepositsAmount() {
            return depositsAmount;
        }

        public void setDepositsAmount(String depositsAmount) {
            this.depositsAmount = depositsAmount;
        }

        public String getRefundsQuantity() {
            return refundsQuantity;
        }

        public void setRefundsQuantity(String refundsQuantity) {
            this.refundsQuantity = refundsQuantity;
        }

        public String getRefundsAmount() {
            return refundsAmount;
        }

        public void setRefundsAmount(String refundsAmount) {
            this.refundsAmount = refundsAmount;
        }

        public String getNetQuantity() {
            return netQuantity;
        }

        public void setNetQuantity(String netQuantity) {
            this.netQuantity = netQuantity;
        }

        public String getNetAmount() {
            return netAmount;
        }

        public void setNetAmount(String netAmount) {
            this.netAmount = netAmount;
        }
    }

    /**
     * Two labels, pairing with the discount and cancel figures in CancelAndDiscountSummary.
     */
    public static class CancelAndDiscountSummaryTitles implements Serializable {

        private String discountTitle;
        private String cancelTxnsTitle;

        public String getDiscountTitle() {
            return discountTitle;
        }

        public void setDiscountTitle(String discountTitle) {
            this.discountTitle = discountTitle;
        }

        public String getCancelTxnsTitle() {
            return cancelTxnsTitle;
        }

        public void setCancelTxnsTitle(String cancelTxnsTitle) {
            this.cancelTxnsTitle = cancelTxnsTitle;
        }
    }

    /**
     * Holds a quantity and an amount each for discounts and cancellations, all as text.
     */
    public static class CancelAndDiscountSummary implements Serializable {

        private String discountQuantity;
        private String discountAmount;
        private String cancelQuantity;
        private String cancelAmount;

        public String getDiscountQuantity() {
            return discountQuantity;
        }

        public void setDiscountQuantity(String discountQuantity) {
            this.discountQuantity = discountQuantity;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        public String getCancelQuantity() {
            return cancelQuantity;
        }

        public void setCancelQuantity(String cancelQuantity) {
            this.cancelQuantity = cancelQuantity;
        }

        public String getCancelAmount() {
            return cancelAmount;
        }

        public void setCancelAmount(String cancelAmount) {
            this.cancelAmount = cancelAmount;
        }
    }

    /**
     * Six labels, one per drawer row: opening amount, cash sales, cash deposits, cash refunds, pay
     * in and pay out.
     */
    public static class CashDrawerSummaryTitles implements Serializable {
        private String openingAmountTitle;
        private String cashSalesTitle;
        private String cashDepositsTitle;
        private String cashRefundsTitle;
        private String payInTitle;
        private String payOutTitle;

        public String getOpeningAmountTitle() {
            return openingAmountTitle;
        }

        public void setOpeningAmountTitle(String openingAmountTitle) {
            this.openingAmountTitle = openingAmountTitle;
        }

        public String getCashSalesTitle() {
            return cashSalesTitle;
        }

        public void setCashSalesTitle(String cashSalesTitle) {
            this.cashSalesTitle = cashSalesTitle;
        }

        public String getCashDepositsTitle() {
            return cashDepositsTitle;
        }

        public void setCashDepositsTitle(String cashDepositsTitle) {
            this.cashDepositsTitle = cashDepositsTitle;
        }

        public String getCashRefundsTitle() {
            return cashRefundsTitle;
        }

        public void setCashRefundsTitle(String cashRefundsTitle) {
            this.cashRefundsTitle = cashRefundsTitle;
        }

        /**
         * Accessor order differs from field order; since each getter reads its own field, the
         * order has no effect on results.
         */
        public String getPayOutTitle() {
            return payOutTitle;
        }

        public void setPayOutTitle(String payOutTitle) {
            this.payOutTitle = payOutTitle;
        }

        public String getPayInTitle() {
            return payInTitle;
        }

        public void setPayInTitle(String payInTitle) {
            this.payInTitle = payInTitle;
        }
    }

    /**
     * Five rows carry a quantity and an amount, while the opening amount has only a value, giving
     * eleven fields for six labels.
     */
    public static class CashDrawerSummary implements Serializable {
        /**
         * The single-value row; there is no matching quantity field.
         */
        private String openingAmount;
        private String cashSalesQuantity;
        private String cashSalesAmount;
        private String cashDepositsQuantity;
        private String cashDepositsAmount;
        private String cashRefundsQuantity;
        private String cashRefundsAmount;
        private String payInQuantity;
        private String payInAmount;
        private String payOutQuantity;
        private String payOutAmount;

        public String getOpeningAmount() {
            return openingAmount;
        }

        public void setOpeningAmount(String openingAmount) {
            this.openingAmount = openingAmount;
        }

        public String getCashSalesQuantity() {
            return cashSalesQuantity;
        }

        public void setCashSalesQuantity(String cashSalesQuantity) {
            this.cashSalesQuantity = cashSalesQuantity;
        }

        public String getCashSalesAmount() {
            return cashSalesAmount;
        }

        public void setCashSalesAmount(String cashSalesAmount) {
            this.cashSalesAmount = cashSalesAmount;
        }

        public String getCashDepositsQuantity() {
            return cashDepositsQuantity;
        }

        public void setCashDepositsQuantity(String cashDepositsQuantity) {
            this.cashDepositsQuantity = cashDepositsQuantity;
        }

        public String getCashDepositsAmount() {
            return cashDepositsAmount;
        }

        public void setCashDepositsAmount(String cashDepositsAmount) {
            this.cashDepositsAmount = cashDepositsAmount;
        }

        public String getCashRefundsQuantity() {
            return cashRefundsQuantity;
        }

        public void setCashRefundsQuantity(String cashRefundsQuantity) {
            this.cashRefundsQuantity = cashRefundsQuantity;
        }

        public String getCashRefundsAmount() {
            return cashRefundsAmount;
        }

        public void setCashRefundsAmount(String cashRefundsAmount) {
            this.cashRefundsAmount = cashRefundsAmount;
        }

        /**
         * Pay-out figures are stored as given; whether the amount carries a sign is up to the
         * caller.
         */
        public String getPayOutQuantity() {
            return payOutQuantity;
        }

        public void setPayOutQuantity(String payOutQuantity) {
            this.payOutQuantity = payOutQuantity;
        }

        public String getPayOutAmount() {
            return payOutAmount;
        }

        public void setPayOutAmount(String payOutAmount) {
            this.payOutAmount = payOutAmount;
        }

        public String getPayInQuantity() {
            return payInQuantity;
        }

        public void setPayInQuantity(String payInQuantity) {
            this.payInQuantity = payInQuantity;
        }

        public String getPayInAmount() {
            return payInAmount;
        }

        public void setPayInAmount(String payInAmount) {
            this.payInAmount = payInAmount;
        }
    }

    /**
     * One row of the tax section; a list of these fills taxSummaryArray, one per tax line.
     */
    public static class TaxSummary implements Serializable {
        private String taxName;
        /**
         * The rate is text, so "12%" and "0.12" are both accepted; nothing normalizes it.
         */
        private String taxRate;
        private String amount;

        public String getTaxName() {
            return taxName;
        }

        public void setTaxName(String taxName) {
            this.taxName = taxName;
        }

        public String getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(String taxRate) {
            this.taxRate = taxRate;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    /**
     * One payment entry; its figures are labelled by the report's shared
     * PaymentSummaryTitleStrings, while its own title and headerStrings describe the entry itself.
     */
    public static class Payment implements Serializable {

        /**
         * An identifier string with no uniqueness check, so two entries in the payments list may
         * share one.
         */
        private String paymentId;
        private String title;
        /**
         * Per-payment headers, separate from the report-level shiftReportItemsHeaderStrings; both
         * lists are held by reference.
         */
        private List<String> headerStrings;
        private String salesQuantity;
        private String salesAmount;
        private String depositsQuantity;
        private String depositsAmount;
        private String refundsQuantity;
        private String refundsAmount;
        private String netQuantity;
        /**
         * Set by the caller; with salesAmount "50.00", depositsAmount "10.00" and refundsAmount
         * "5.00" this stays null until a value is set.
         */
        private String netAmount;

        public String getPaymentId() {
            return paymentId;
        }

        public void setPaymentId(String paymentId) {
            this.paymentId = paymentId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the stored list itself, so edits through it change this payment's headers.
         */
        public List<String> getHeaderStrings() {
            return headerStrings;
        }

        /**
         * Keeps the given reference, null included, without copying.
         */
        public void setHeaderStrings(List<String> headerStrings) {
            this.headerStrings = headerStrings;
        }

        public String getSalesQuantity() {
            return salesQuantity;
        }

        public void setSalesQuantity(String salesQuantity) {
            this.salesQuantity = salesQuantity;
        }

        public String getSalesAmount() {
            return salesAmount;
        }

        public void setSalesAmount(String salesAmount) {
            this.salesAmount = salesAmount;
        }

        public String getDepositsQuantity() {
            return depositsQuantity;
        }

        public void setDepositsQuantity(String depositsQuantity) {
            this.depositsQuantity = depositsQuantity;
        }

        public String getDepositsAmount() {
            return depositsAmount;
        }

        public void setDepositsAmount(String depositsAmount) {
            this.depositsAmount = depositsAmount;
        }

        public String getRefundsQuantity() {
            return refundsQuantity;
        }

        public void setRefundsQuantity(String refundsQuantity) {
            this.refundsQuantity = refundsQuantity;
        }

        public String getRefundsAmount() {
            return refundsAmount;
        }

        public void setRefundsAmount(String refundsAmount) {
            this.refundsAmount = refundsAmount;
        }

        public String getNetQuantity() {
            return netQuantity;
        }

        public void setNetQuantity(String netQuantity) {
            this.netQuantity = netQuantity;
        }

        public String getNetAmount() {
            return netAmount;
        }

        public void setNetAmount(String netAmount) {
            this.netAmount = netAmount;
        }
    }
}
