/*
 * Holds the figures of one report as a plain mutable bean: header text for the store and register,
 * sales and tax totals, discount and service-charge breakdowns, receipt and transaction number
 * ranges, counts, and a list of per-payment rows in the nested Payment type. The class does no
 * calculation or validation, and each getter returns exactly what the matching setter stored.
 * Every field is a boxed type or a reference, so an unset value reads back as null rather than
 * zero or an empty string, and any code that formats the report must handle null.
 */
package com.dorvidor.rn.printer.model;

import java.util.List;

public class ZReadingReport {

    /**
     * Date and time values, this one and closeTime, are kept as strings, so nothing parses or
     * checks their format and they are returned exactly as set.
     */
    private String printedDate;
    private String storeName;
    private String address;
    /**
     * Identification strings for the store and machine; like every String field here they may be
     * null, and nothing checks their format or length.
     */
    private String gstIdNo;
    private String accred;
    private String serialNo;
    private String minNo;
    private String ptu;
    private String closeTime;
    private String registerId;
    /**
     * Read and written through getzCount and setzCount, with a lowercase z right after get and
     * set, so callers must use that exact casing.
     */
    private Integer zCount;
    /**
     * Money amounts are Double and none is derived from another field here, so gross, discount,
     * refund and net values agree only if the caller computed them to agree before setting them.
     */
    private Double grossSales;
    private Double lessDiscount;
    private Double lessRefund;
    private Double otherVat;
    private Double netSales;
    /**
     * Payment rows in the order the caller supplied them; null when never set, and possibly empty.
     */
    private List<Payment> paymentSummaryList;
    /**
     * totalVatRelatedSales is stored independently of the sales figures around it, so setting one
     * of them does not update the total.
     */
    private Double vatableSales;
    private Double vatAmount;
    private Double vatExemptSales;
    private Double zeroRatedSales;
    private Double totalVatRelatedSales;
    /**
     * Likewise totalServiceCharge equals serviceCharge plus serviceChargeTax only if the caller
     * sets it that way.
     */
    private Double serviceCharge;
    private Double serviceChargeTax;
    private Double totalServiceCharge;
    /**
     * totalDiscount is stored separately from the three discount kinds and from lessDiscount, and
     * no field here is kept in step with another.
     */
    private Double scDiscount;
    private Double pwdDiscount;
    private Double regularDiscount;
    private Double totalDiscount;
    /**
     * Range boundaries are strings, so any leading zeros or prefixes are kept, and nothing
     * compares a start value with its end value.
     */
    private String startOrNumber;
    private String endOrNumber;
    private String startTrxNumber;
    private String endTrxNumber;
    /**
     * Counts use Integer, so a missing count is null, which is distinct from a count of zero.
     */
    private Integer totalTrxCount;
    private Integer salesTrxCount;
    private Integer refundTrxCount;
    private Double refundAmount;
    private Integer changeItemTrx;
    private Double changeItemAmount;
    /**
     * Two separate gross figures stored as given; this class sets no relation between them and
     * grossSales.
     */
    private Double oldGross;
    private Double newGross;
    private Integer totalSalesCount;
    private Double totalSalesAmount;

    public String getPrintedDate() {
        return printedDate;
    }

    public void setPrintedDate(String printedDate) {
        this.printedDate = printedDate;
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

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public Integer getzCount() {
        return zCount;
    }

    public void setzCount(Integer zCount) {
        this.zCount = zCount;
    }

    public Double getGrossSales() {
        return grossSales;
    }

    public void setGrossSales(Double grossSales) {
        this.grossSales = grossSales;
    }

    public Double getLessDiscount() {
        return lessDiscount;
    }

    public void setLessDiscount(Double lessDiscount) {
        this.lessDiscount = lessDiscount;
    }

    public Double getLessRefund() {
        return lessRefund;
    }

    public void setLessRefund(Double lessRefund) {
        this.lessRefund = lessRefund;
    }

    public Double getOtherVat() {
        return otherVat;
    }

    public void setOtherVat(Double otherVat) {
        this.otherVat = otherVat;
    }

    public Double getNetSales() {
        return netSales;
    }

    public void setNetSales(Double netSales) {
        this.netSales = netSales;
    }

    /**
     * Returns the stored reference itself, so a caller that modifies the result changes this
     * report's list.
     */
    public List<Payment> getPaymentSummaryList() {
        return paymentSummaryList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getPaymentSummaryList.
     */
    public void setPaymentSummaryList(List<Payment> paymentSummaryList) {
        this.paymentSummaryList = paymentSummaryList;
    }

    public Double getVatableSales() {
        return vatableSales;
    }

    public void setVatableSales(Double vatableSales) {
        this.vatableSales = vatableSales;
    }

    public Double getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(Double vatAmount) {
        this.vatAmount = vatAmount;
    }

    public Double getVatExemptSales() {
        return vatExemptSales;
    }

    public void setVatExemptSales(Double vatExemptSales) {
        this.vatExemptSales = vatExemptSales;
    }

    public Double getZeroRatedSales() {
        return zeroRatedSales;
    }

    public void setZeroRatedSales(Double zeroRatedSales) {
        this.zeroRatedSales = zeroRatedSales;
    }

    public Double getTotalVatRelatedSales() {
        return totalVatRelatedSales;
    }

    public void setTotalVatRelatedSales(Double totalVatRelatedSales) {
        this.totalVatRelatedSales = totalVatRelatedSales;
    }

    public Double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(Double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public Double getServiceChargeTax() {
        return serviceChargeTax;
    }

    public void setServiceChargeTax(Double serviceChargeTax) {
        this.serviceChargeTax = serviceChargeTax;
    }

    public Double getTotalServiceCharge() {
        return totalServiceCharge;
    }

    public void setTotalServiceCharge(Double totalServiceCharge) {
        this.totalServiceCharge = totalServiceCharge;
    }

    public Double getScDiscount() {
        return scDiscount;
    }

    public void setScDiscount(Double scDiscount) {
        this.scDiscount = scDiscount;
    }

    public Double getPwdDiscount() {
        return pwdDiscount;
    }

    public void setPwdDiscount(Double pwdDiscount) {
        this.pwdDiscount = pwdDiscount;
    }

    public Double getRegularDiscount() {
        return regularDiscount;
    }

    public void setRegularDiscount(Double regularDiscount) {
        this.regularDiscount = regularDiscount;
    }

    public Double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(Double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getStartOrNumber() {
        return startOrNumber;
    }

    public void setStartOrNumber(String startOrNumber) {
        this.startOrNumber = startOrNumber;
    }

    public String getEndOrNumber() {
        return endOrNumber;
    }

    public void setEndOrNumber(String endOrNumber) {
        this.endOrNumber = endOrNumber;
    }

    public String getStartTrxNumber() {
        return startTrxNumber;
    }

    public void setStartTrxNumber(String startTrxNumber) {
        this.startTrxNumber = startTrxNumber;
    }

    public String getEndTrxNumber() {
        return endTrxNumber;
    }

    public void setEndTrxNumber(String endTrxNumber) {
        this.endTrxNumber = endTrxNumber;
    }

    public Integer getTotalTrxCount() {
        return totalTrxCount;
    }

    public void setTotalTrxCount(Integer totalTrxCount) {
        this.totalTrxCount = totalTrxCount;
    }

    public Integer getSalesTrxCount() {
        return salesTrxCount;
    }

    public void setSalesTrxCount(Integer salesTrxCount) {
        this.salesTrxCount = salesTrxCount;
    }

    public Integer getRefundTrxCount() {
        return refundTrxCount;
    }

    public void setRefundTrxCount(Integer refundTrxCount) {
        this.refundTrxCount = refundTrxCount;
    }

    public Double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public Integer getChangeItemTrx() {
        return changeItemTrx;
    }

    public void setChangeItemTrx(Integer changeItemTrx) {
        this.changeItemTrx = changeItemTrx;
    }

    public Double getChangeItemAmount() {
        return changeItemAmount;
    }

    public void setChangeItemAmount(Double changeItemAmount) {
        this.changeItemAmount = changeItemAmount;
    }

    public Double getOldGross() {
        return oldGross;
    }

    public void setOldGross(Double oldGross) {
        this.oldGross = oldGross;
    }

    public Double getNewGross() {
        return newGross;
    }

    public void setNewGross(Double newGross) {
        this.newGross = newGross;
    }

    public Integer getTotalSalesCount() {
        return totalSalesCount;
    }

    public void setTotalSalesCount(Integer totalSalesCount) {
        this.totalSalesCount = totalSalesCount;
    }

    public Double getTotalSalesAmount() {
        return totalSalesAmount;
    }

    public void setTotalSalesAmount(Double totalSalesAmount) {
        this.totalSalesAmount = totalSalesAmount;
    }

    /**
     * One row of the payment summary, made of a name, an amount and a count, all nullable. It is
     * static, so a row holds no reference to the report that lists it and can be built on its own.
     */
    public static class Payment {
        private Double amount;
        private String name;
        private Integer count;

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }
    }
}
