/*
 * Carries report figures in which every value, including amounts, counts and number ranges, is
 * already a String, so the object holds text ready to print rather than numbers to calculate with.
 * It extends BaseModel and adds header fields, sales and VAT breakdowns, discount and
 * service-charge lines, transaction ranges and counts, and a list of nested Payment entries. Each
 * Payment entry holds a name, an amount and a count as strings. Nothing here adds, parses or
 * checks values, so totals such as totalDiscount or totalVatRelatedSales match their parts only if
 * the caller built them that way.
 */
package com.dorvidor.rn.printer.model;

import java.util.List;

public class ZReadingHBSModel extends BaseModel{

    /**
     * All fields are Strings and start as null. An unset field stays null rather than empty, and
     * string concatenation of such a field yields the text null.
     */
    private String vatRegNo;
    private String country;
    private String printedDate;
    /**
     * This flag is stored as text rather than a boolean, so any check against it is a string
     * comparison whose accepted values depend on the caller.
     */
    private String birAccredited;
    private String storeName;
    private String accredNo;
    private String serialNo;
    private String minNo;
    private String ptu;
    private String closeTime;
    private String registerInfo;
    /**
     * The accessors are named getZCount and setZCount. Under java.beans naming, that pair defines
     * a property called ZCount, because a name whose first two letters are upper case is not
     * decapitalized. Tools that look up bean properties by name therefore see ZCount, not the
     * field name zCount.
     */
    private String zCount;
    /**
     * No net figure is derived from the gross and the deductions. For example, grossSales "100.00"
     * with lessDiscount "10.00" leaves netSales null until it is set explicitly.
     */
    private String grossSales;
    private String lessDiscount;
    private String lessRefund;
    private String totalDeductedVat;
    private String netSales;
    /**
     * Counts are strings too, so summing them requires parsing first. Integer.parseInt throws
     * NumberFormatException on text such as 1,234 and on null.
     */
    private String totalSalesCount;
    private String totalSalesAmount;
    private String vatAbleSales;
    private String vatAmount;
    private String vatExemptSales;
    private String zeroRatedSales;
    private String totalVatRelatedSales;
    /**
     * Holds the caller's list reference, and the getter hands back that same list, so edits made
     * through it change this model.
     */
    private List<ZReadingHBSModel.Payment> paymentSummaryList;
    private String serviceCharge;
    private String serviceChargeTax;
    private String totalServiceCharge;
    private String scDiscount;
    private String pwdDiscount;
    private String regularDiscount;
    /**
     * This is not derived from scDiscount, pwdDiscount and regularDiscount. With those set to
     * "10.00", "5.00" and "2.00", totalDiscount stays null until set explicitly.
     */
    private String totalDiscount;
    /**
     * The range endpoints are strings, so compareTo orders them as text rather than numbers:
     * "9".compareTo("10") is positive even though 9 is less than 10. No check here keeps the start
     * at or below the end.
     */
    private String startORNumber;
    private String endORNumber;
    private String startTrxNumber;
    private String endTrxNumber;
    /**
     * The total is stored independently of salesTrxCount and refundTrxCount, and the class does
     * not add them.
     */
    private String totalTrxCount;
    private String salesTrxCount;
    private String refundTrxCount;
    private String refundAmount;
    private String changeItemTrx;
    private String changeItemAmount;
    /**
     * These are two separate strings, and this class enforces no relation between them.
     */
    private String oldGross;
    private String newGross;

    public List<Payment> getPaymentSummaryList() {
        return paymentSummaryList;
    }

    public void setPaymentSummaryList(List<Payment> paymentSummaryList) {
        this.paymentSummaryList = paymentSummaryList;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBirAccredited() {
        return birAccredited;
    }

    public void setBirAccredited(String birAccredited) {
        this.birAccredited = birAccredited;
    }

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

    public String getVatRegNo() {
        return vatRegNo;
    }

    public void setVatRegNo(String vatRegNo) {
        this.vatRegNo = vatRegNo;
    }

    public String getAccredNo() {
        return accredNo;
    }

    public void setAccredNo(String accredNo) {
        this.accredNo = accredNo;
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

    public String getRegisterInfo() {
        return registerInfo;
    }

    public void setRegisterInfo(String registerInfo) {
        this.registerInfo = registerInfo;
    }

    public String getZCount() {
        return zCount;
    }

    public void setZCount(String zCount) {
        this.zCount = zCount;
    }

    public String getGrossSales() {
        return grossSales;
    }

    public void setGrossSales(String grossSales) {
        this.grossSales = grossSales;
    }

    public String getLessDiscount() {
        return lessDiscount;
    }

    public void setLessDiscount(String lessDiscount) {
        this.lessDiscount = lessDiscount;
    }

    public String getLessRefund() {
        return lessRefund;
    }

    public void setLessRefund(String lessRefund) {
        this.lessRefund = lessRefund;
    }

    public String getTotalDeductedVat() {
        return totalDeductedVat;
    }

    public void setTotalDeductedVat(String totalDeductedVat) {
        this.totalDeductedVat = totalDeductedVat;
    }

    public String getNetSales() {
        return netSales;
    }

    public void setNetSales(String netSales) {
        this.netSales = netSales;
    }

    public String getTotalSalesCount() {
        return totalSalesCount;
    }

    public void setTotalSalesCount(String totalSalesCount) {
        this.totalSalesCount = totalSalesCount;
    }

    public String getTotalSalesAmount() {
        return totalSalesAmount;
    }

    public void setTotalSalesAmount(String totalSalesAmount) {
        this.totalSalesAmount = totalSalesAmount;
    }

    public String getVatAbleSales() {
        return vatAbleSales;
    }

    public void setVatAbleSales(String vatAbleSales) {
        this.vatAbleSales = vatAbleSales;
    }

    public String getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(String vatAmount) {
        this.vatAmount = vatAmount;
    }

    public String getVatExemptSales() {
        return vatExemptSales;
    }

    public void setVatExemptSales(String vatExemptSales) {
        this.vatExemptSales = vatExemptSales;
    }

    public String getZeroRatedSales() {
        return zeroRatedSales;
    }

    public void setZeroRatedSales(String zeroRatedSales) {
        this.zeroRatedSales = zeroRatedSales;
    }

    public String getTotalVatRelatedSales() {
        return totalVatRelatedSales;
    }

    public void setTotalVatRelatedSales(String totalVatRelatedSales) {
        this.totalVatRelatedSales = totalVatRelatedSales;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getServiceChargeTax() {
        return serviceChargeTax;
    }

    public void setServiceChargeTax(String serviceChargeTax) {
        this.serviceChargeTax = serviceChargeTax;
    }

    public String getTotalServiceCharge() {
        return totalServiceCharge;
    }

    public void setTotalServiceCharge(String totalServiceCharge) {
        this.totalServiceCharge = totalServiceCharge;
    }

    public String getScDiscount() {
        return scDiscount;
    }

    public void setScDiscount(String scDiscount) {
        this.scDiscount = scDiscount;
    }

    public String getPwdDiscount() {
        return pwdDiscount;
    }

    public void setPwdDiscount(String pwdDiscount) {
        this.pwdDiscount = pwdDiscount;
    }

    public String getRegularDiscount() {
        return regularDiscount;
    }

    public void setRegularDiscount(String regularDiscount) {
        this.regularDiscount = regularDiscount;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getStartORNumber() {
        return startORNumber;
    }

    public void setStartORNumber(String startORNumber) {
        this.startORNumber = startORNumber;
    }

    public String getEndORNumber() {
        return endORNumber;
    }

    public void setEndORNumber(String endORNumber) {
        this.endORNumber = endORNumber;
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

    public String getTotalTrxCount() {
        return totalTrxCount;
    }

    public void setTotalTrxCount(String totalTrxCount) {
        this.totalTrxCount = totalTrxCount;
    }

    public String getSalesTrxCount() {
        return salesTrxCount;
    }

    public void setSalesTrxCount(String salesTrxCount) {
        this.salesTrxCount = salesTrxCount;
    }

    public String getRefundTrxCount() {
        return refundTrxCount;
    }

    public void setRefundTrxCount(String refundTrxCount) {
        this.refundTrxCount = refundTrxCount;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getChangeItemTrx() {
        return changeItemTrx;
    }

    public void setChangeItemTrx(String changeItemTrx) {
        this.changeItemTrx = changeItemTrx;
    }

    public String getChangeItemAmount() {
        return changeItemAmount;
    }

    public void setChangeItemAmount(String changeItemAmount) {
        this.changeItemAmount = changeItemAmount;
    }

    public String getOldGross() {
        return oldGross;
    }

    public void setOldGross(String oldGross) {
        this.oldGross = oldGross;
    }

    public String getNewGross() {
        return newGross;
    }

    public void setNewGross(String newGross) {
        this.newGross = newGross;
    }

    /**
     * Declared static, so an entry can be built without a ZReadingHBSModel instance. It declares
     * no interfaces, and because amount and count are text, any per-payment arithmetic needs the
     * caller to parse them.
     */
    public static class Payment {
        private String name;
        private String amount;
        private String count;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

    }
}
