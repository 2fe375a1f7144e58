/*
 * Holds the figures and header text for a shift report as a serializable object graph. The outer
 * object carries text fields for store, register and timing details, boxed drawer totals, and
 * references to the nested summary types. The nested TaxSummary, SummaryDetails, PaymentSummary,
 * CancelAndDiscountSummary and CashDrawerSummary classes are plain holders that a caller fills
 * through setters and then attaches to the outer object. PaymentSummary serves both as list
 * entries and as the single sales and store-credit summaries. No method computes, validates or
 * cross-checks any value, so every total and every relation between fields is whatever the caller
 * set, and all fields start as null except the two int counts in SummaryDetails, which start at 0.
 */
package com.dorvidor.rn.printer.model;

import java.io.Serializable;
import java.util.List;

public class ShiftReportModel implements Serializable {
    /**
     * Deserialization of the outer class checks this fixed version identifier. Keeping it constant
     * lets streams written before a compatible field change still load, while changing it makes
     * earlier serialized reports fail with InvalidClassException. The nested classes declare none,
     * so theirs is computed from their structure and shifts whenever their fields or methods
     * change.
     */
    private static final long serialVersionUID = -2470029030961778033L;
    private String storeName;
    /**
     * Open and close times are plain strings with no parsing, so nothing here checks that the
     * close time follows the open time or that either uses a particular format.
     */
    private String shiftOpenTime;
    private String shiftCloseTime;
    private String address;
    private String phone;
    private String currency;
    private String country;
    private String registerId;
    private String reportDate;
    private String manager;
    /**
     * The list reference is stored as given. Serializing this object also serializes the list, so
     * the runtime List implementation and each of its elements must be serializable, or
     * writeObject throws NotSerializableException.
     */
    private List<TaxSummary> taxSummaryList;
    private List<PaymentSummary> paymentSummaryList;
    private CancelAndDiscountSummary cancelAndDiscountSummary;
    private CashDrawerSummary cashDrawerSummary;
    /**
     * These are boxed so that a missing figure can be null. A caller that unboxes one of these
     * three values into double arithmetic gets a NullPointerException when the field was never
     * set.
     */
    private Double expectedDrawer;
    private Double actualDrawer;
    /**
     * Nothing here derives this from expectedDrawer and actualDrawer. The setter stores whatever
     * the caller passes, so keeping the three values consistent is up to the code that fills the
     * report.
     */
    private Double overShort;
    /**
     * This reuses the PaymentSummary shape of the list entries, so it carries the same split into
     * sales, deposits, refunds and net for both quantity and amount.
     */
    private PaymentSummary salesSummary;
    private PaymentSummary storeCreditSummary;
    private SummaryDetails serviceChargeSummary;
    private SummaryDetails roundingSummary;
    private String printedDate;
    private String gstIdNo;
    private String accred;
    private String serialNo;
    private String minNo;
    private String ptu;
    /**
     * Boolean rather than boolean gives three states: true, false, and null when never set. A
     * check written as if (getBirAccredited()) throws NullPointerException in the null case.
     */
    private Boolean birAccredited;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    /**
     * Returns the stored reference itself, so a caller that adds or removes entries through it
     * changes this report's list directly.
     */
    public List<TaxSummary> getTaxSummaryList() {
        return taxSummaryList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this object.
     */
    public void setTaxSummaryList(List<TaxSummary> taxSummaryList) {
        this.taxSummaryList = taxSummaryList;
    }

    public List<PaymentSummary> getPaymentSummaryList() {
        return paymentSummaryList;
    }

    public void setPaymentSummaryList(List<PaymentSummary> paymentSummaryList) {
        this.paymentSummaryList = paymentSummaryList;
    }

    public CancelAndDiscountSummary getCancelAndDiscountSummary() {
        return cancelAndDiscountSummary;
    }

    public void setCancelAndDiscountSummary(CancelAndDiscountSummary cancelAndDiscountSummary) {
        this.cancelAndDiscountSummary = cancelAndDiscountSummary;
    }

    public CashDrawerSummary getCashDrawerSummary() {
        return cashDrawerSummary;
    }

    public void setCashDrawerSummary(CashDrawerSummary cashDrawerSummary) {
        this.cashDrawerSummary = cashDrawerSummary;
    }

    public Double getExpectedDrawer() {
        return expectedDrawer;
    }

    public void setExpectedDrawer(Double expectedDrawer) {
        this.expectedDrawer = expectedDrawer;
    }

    public Double getActualDrawer() {
        return actualDrawer;
    }

    public void setActualDrawer(Double actualDrawer) {
        this.actualDrawer = actualDrawer;
    }

    public Double getOverShort() {
        return overShort;
    }

    public void setOverShort(Double overShort) {
        this.overShort = overShort;
    }

    public PaymentSummary getSalesSummary() {
        return salesSummary;
    }

    public void setSalesSummary(PaymentSummary salesSummary) {
        this.salesSummary = salesSummary;
    }

    public PaymentSummary getStoreCreditSummary() {
        return storeCreditSummary;
    }

    public SummaryDetails getServiceChargeSummary() {
        return serviceChargeSummary;
    }

    public void setServiceChargeSummary(SummaryDetails serviceChargeSummary) {
        this.serviceChargeSummary = serviceChargeSummary;
    }

    public SummaryDetails getRoundingSummary() {
        return roundingSummary;
    }

    public void setRoundingSummary(SummaryDetails roundingSummary) {
        this.roundingSummary = roundingSummary;
    }

    public void setStoreCreditSummary(PaymentSummary storeCreditSummary) {
        this.storeCreditSummary = storeCreditSummary;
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

    public String getAccred() {
        return accred;
    }

    public void setAccred(String accred) {
        this.accred = accred;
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

    public Boolean getBirAccredited() {
        return birAccredited;
    }

    public void setBirAccredited(Boolean birAccredited) {
        this.birAccredited = birAccredited;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Static accessor for the class's serialization constant, so it returns the same value
     * regardless of instance. The serialization mechanism reads the private field itself and does
     * not call this method.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Declared static, so instances hold no hidden reference to a ShiftReportModel. They can be
     * created on their own and serialized without pulling an outer instance along.
     */
    public static class TaxSummary implements Serializable {
        private String taxCodeName;
        /**
         * Rate and amount are stored independently. The class never multiplies the rate by a base
         * to obtain the amount, so the caller must supply both.
         */
        private Double taxRate;
        private Double amount;

        public String getTaxCodeName() {
            return taxCodeName;
        }

        public void setTaxCodeName(String taxCodeName) {
            this.taxCodeName = taxCodeName;
        }

        public Double getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(Double taxRate) {
            this.taxRate = taxRate;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }
    }

    /**
     * Amounts and quantities use different types here: sales and refunds are Double and start as
     * null, while the two quantities are int and start at 0. A fresh instance therefore reports
     * getSalesQuantity() as 0 but getSales() as null, and an unset count cannot be told apart from
     * a real zero.
     */
    public static class SummaryDetails implements Serializable {
        private Double sales;
        private Double refunds;
        /**
         * An int count holds values up to 2,147,483,647. The setters take the value as given, with
         * no check for negatives.
         */
        private int salesQuantity;
        private int refundsQuantity;

        public Double getSales() {
            return sales;
        }

        public void setSales(Double sales) {
            this.sales = sales;
        }

        public Double getRefunds() {
            return refunds;
        }

        public void setRefunds(Double refunds) {
            this.refunds = refunds;
        }

        public int getSalesQuantity() {
            return salesQuantity;
        }

        public void setSalesQuantity(int salesQuantity) {
            this.salesQuantity = salesQuantity;
        }

        public int getRefundsQuantity() {
            return refundsQuantity;
        }

        public void setRefundsQuantity(int refundsQuantity) {
            this.refundsQuantity = refundsQuantity;
        }
    }

    /**
     * Quantities here are Double rather than int as in SummaryDetails, so a count of 3 is carried
     * as 3.0. Any integer formatting is left to whoever reads the value.
     */
    public static class PaymentSummary implements Serializable {
        private String title;
        private Double salesQuantity;
        private Double depositsQuantity;
        private Double refundsQuantity;
        /**
         * Net figures are stored, not computed. For example, setting salesAmount to 100.0 and
         * refundsAmount to 20.0 leaves netAmount null until the caller sets it explicitly.
         */
        private Double netQuantity;
        private Double salesAmount;
        private Double depositsAmount;
        private Double refundsAmount;
        private Double netAmount;

        public Double getSalesQuantity() {
            return salesQuantity;
        }

        public void setSalesQuantity(Double salesQuantity) {
            this.salesQuantity = salesQuantity;
        }

        public Double getDepositsQuantity() {
            return depositsQuantity;
        }

        public void setDepositsQuantity(Double depositsQuantity) {
            this.depositsQuantity = depositsQuantity;
        }

        public Double getRefundsQuantity() {
            return refundsQuantity;
        }

        public void setRefundsQuantity(Double refundsQuantity) {
            this.refundsQuantity = refundsQuantity;
        }

        public Double getNetQuantity() {
            return netQuantity;
        }

        public void setNetQuantity(Double netQuantity) {
            this.netQuantity = netQuantity;
        }

        public Double getSalesAmount() {
            return salesAmount;
        }

        public void setSalesAmount(Double salesAmount) {
            this.salesAmount = salesAmount;
        }

        public Double getDepositsAmount() {
            return depositsAmount;
        }

        public void setDepositsAmount(Double depositsAmount) {
            this.depositsAmount = depositsAmount;
        }

        public Double getRefundsAmount() {
            return refundsAmount;
        }

        public void setRefundsAmount(Double refundsAmount) {
            this.refundsAmount = refundsAmount;
        }

        public Double getNetAmount() {
            return netAmount;
        }

        public void setNetAmount(Double netAmount) {
            this.netAmount = netAmount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Pairs a count with an amount for cancellations and for discounts. All four fields are boxed
     * and start null, and nothing links a count to its amount.
     */
    public static class CancelAndDiscountSummary implements Serializable {
        private Double cancelQuantity;
        private Double cancelAmount;
        private Double discountQuantity;
        private Double discountAmount;

        public Double getDiscountQuantity() {
            return discountQuantity;
        }

        public void setDiscountQuantity(Double discountQuantity) {
            this.discountQuantity = discountQuantity;
        }

        public Double getCancelQuantity() {
            return cancelQuantity;
        }

        public void setCancelQuantity(Double cancelQuantity) {
            this.cancelQuantity = cancelQuantity;
        }

        public Double getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(Double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public Double getCancelAmount() {
            return cancelAmount;
        }

        public void setCancelAmount(Double cancelAmount) {
            this.cancelAmount = cancelAmount;
        }
    }

    /**
     * Holds an opening amount plus quantity and amount pairs for cash sales, deposits, refunds,
     * pay-outs and pay-ins. No drawer total is derived from these fields, and the outer report's
     * expectedDrawer is set separately, so changing a value here does not update it.
     */
    public static class CashDrawerSummary implements Serializable {
        private Double openingAmount;
        private Double cashSalesQuantity;
        private Double cashSalesAmount;
        private Double cashDepositsQuantity;
        private Double cashDepositsAmount;
        private Double cashRefundsQuantity;
        private Double cashRefundsAmount;
        private Double payOutQuantity;
        private Double payOutAmount;
        private Double payInQuantity;
        private Double payInAmount;

        public Double getOpeningAmount() {
            return openingAmount;
        }

        public void setOpeningAmount(Double openingAmount) {
            this.openingAmount = openingAmount;
        }

        public Double getCashSalesQuantity() {
            return cashSalesQuantity;
        }

        public void setCashSalesQuantity(Double cashSalesQuantity) {
            this.cashSalesQuantity = cashSalesQuantity;
        }

        public Double getCashSalesAmount() {
            return cashSalesAmount;
        }

        public void setCashSalesAmount(Double cashSalesAmount) {
            this.cashSalesAmount = cashSalesAmount;
        }

        public Double getCashDepositsQuantity() {
            return cashDepositsQuantity;
        }

        public void setCashDepositsQuantity(Double cashDepositsQuantity) {
            this.cashDepositsQuantity = cashDepositsQuantity;
        }

        public Double getCashDepositsAmount() {
            return cashDepositsAmount;
        }

        public void setCashDepositsAmount(Double cashDepositsAmount) {
            this.cashDepositsAmount = cashDepositsAmount;
        }

        public Double getCashRefundsQuantity() {
            return cashRefundsQuantity;
        }

        public void setCashRefundsQuantity(Double cashRefundsQuantity) {
            this.cashRefundsQuantity = cashRefundsQuantity;
        }

        public Double getCashRefundsAmount() {
            return cashRefundsAmount;
        }

        public void setCashRefundsAmount(Double cashRefundsAmount) {
            this.cashRefundsAmount = cashRefundsAmount;
        }

        public Double getPayOutQuantity() {
            return payOutQuantity;
        }

        public void setPayOutQuantity(Double payOutQuantity) {
            this.payOutQuantity = payOutQuantity;
        }

        public Double getPayOutAmount() {
            return payOutAmount;
        }

        public void setPayOutAmount(Double payOutAmount) {
            this.payOutAmount = payOutAmount;
        }

        public Double getPayInQuantity() {
            return payInQuantity;
        }

        public void setPayInQuantity(Double payInQuantity) {
            this.payInQuantity = payInQuantity;
        }

        public Double getPayInAmount() {
            return payInAmount;
        }

        public void setPayInAmount(Double payInAmount) {
            this.payInAmount = payInAmount;
        }
    }
}
