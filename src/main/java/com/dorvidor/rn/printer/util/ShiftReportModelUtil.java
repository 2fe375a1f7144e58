/*
 * Builds a ShiftReportModel from the ReadableMap a React Native caller passes over the bridge, in
 * one static pass. It copies the header strings first, then the two arrays and each nested
 * summary. Most keys are read straight from the map, while country, BIR and device fields go
 * through ReadableMapUtil.getValueFromMap and are cast to String or Boolean. Nested summary maps
 * are optional: when getMap returns null, the model still gets a freshly constructed, unfilled
 * summary object, so every summary setter receives a non-null value. The payments and
 * taxSummaryArray items keep their array order in the resulting lists.
 */
package com.dorvidor.rn.printer.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.dorvidor.rn.printer.model.ShiftReportModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; all the work happens in the static parseMapToModel.
 */
public class ShiftReportModelUtil {

    /**
     * Reads every key eagerly and returns a fully populated model. Any exception from the map
     * accessors or the casts propagates out, so no partial model is ever returned.
     */
    public static ShiftReportModel parseMapToModel(ReadableMap map) {
        ShiftReportModel model = new ShiftReportModel();
        model.setStoreName(map.getString("storeName"));
        model.setAddress(map.getString("address"));
        model.setPhone(map.getString("phone"));
        model.setShiftOpenTime(map.getString("shiftOpenTime"));
        model.setShiftCloseTime(map.getString("shiftCloseTime"));
        model.setRegisterId(map.getString("registerId"));
        model.setReportDate(map.getString("reportDate"));
        model.setManager(map.getString("manager"));
        // These values are cast from Object, so a value of another type under the key, such as a
        // number for country, throws ClassCastException here. A null result passes the cast
        // itself.
        model.setCountry((String) ReadableMapUtil.getValueFromMap(map, "country"));
        model.setBirAccredited((Boolean) ReadableMapUtil.getValueFromMap(map, "birAccredited"));
        model.setPrintedDate((String) ReadableMapUtil.getValueFromMap(map, "printedDate"));
        model.setGstIdNo((String) ReadableMapUtil.getValueFromMap(map, "gstIdNo"));
        // The bridge key birAccrNo feeds setAccred; the names differ, so renaming either side must
        // keep this pairing.
        model.setAccred((String) ReadableMapUtil.getValueFromMap(map, "birAccrNo"));
        model.setSerialNo((String) ReadableMapUtil.getValueFromMap(map, "serialNo"));
        model.setMinNo((String) ReadableMapUtil.getValueFromMap(map, "minNo"));
        model.setPtu((String) ReadableMapUtil.getValueFromMap(map, "ptu"));

        // The loop below calls size() on this array with no null check, so payments must be
        // present as an array. A null here fails with NullPointerException before any payment is
        // read.
        ReadableArray array = map.getArray("payments");
        List<ShiftReportModel.PaymentSummary> paymentSummaryList = new ArrayList<>();

        // Each entry becomes one PaymentSummary with all eight quantity and amount fields. For
        // example, a payments array of three maps yields a list of three summaries in the same
        // order, and an empty array yields an empty, non-null list.
        for (int i = 0; i < array.size(); i++) {
            ReadableMap paymentSummaryMap = array.getMap(i);
            ShiftReportModel.PaymentSummary paymentSummary = new ShiftReportModel.PaymentSummary();
            paymentSummary.setTitle(paymentSummaryMap.getString("title"));
            paymentSummary.setSalesQuantity(paymentSummaryMap.getDouble("salesQuantity"));
            paymentSummary.setSalesAmount(paymentSummaryMap.getDouble("salesAmount"));
            paymentSummary.setDepositsQuantity(paymentSummaryMap.getDouble("depositsQuantity"));
            paymentSummary.setDepositsAmount(paymentSummaryMap.getDouble("depositsAmount"));
            paymentSummary.setRefundsQuantity(paymentSummaryMap.getDouble("refundsQuantity"));
            paymentSummary.setRefundsAmount(paymentSummaryMap.getDouble("refundsAmount"));
            paymentSummary.setNetQuantity(paymentSummaryMap.getDouble("netQuantity"));
            paymentSummary.setNetAmount(paymentSummaryMap.getDouble("netAmount"));
            paymentSummaryList.add(paymentSummary);
        }
        model.setPaymentSummaryList(paymentSummaryList);

        // Unlike the payment entries, the overall sales summary reads no deposits fields, so
        // depositsQuantity and depositsAmount keep whatever the PaymentSummary constructor sets.
        ReadableMap salesSummaryMap = map.getMap("salesSummary");
        ShiftReportModel.PaymentSummary salesSummary =
                new ShiftReportModel.PaymentSummary();
        // When salesSummary is missing, the empty object built above is still stored, so the model
        // never holds null for this summary.
        if (salesSummaryMap != null) {
            salesSummary.setSalesQuantity(salesSummaryMap.getDouble("salesQuantity"));
            salesSummary.setSalesAmount(salesSummaryMap.getDouble("salesAmount"));
            salesSummary.setRefundsQuantity(salesSummaryMap.getDouble("refundsQuantity"));
            salesSummary.setRefundsAmount(salesSummaryMap.getDouble("refundsAmount"));
            salesSummary.setNetQuantity(salesSummaryMap.getDouble("netQuantity"));
            salesSummary.setNetAmount(salesSummaryMap.getDouble("netAmount"));
        }
        model.setSalesSummary(salesSummary);

        // Store credit uses the same PaymentSummary type but, unlike salesSummary, also copies the
        // deposits fields.
        ReadableMap storeCreditSummaryMap = map.getMap("storeCreditSummary");
        ShiftReportModel.PaymentSummary storeCreditSummary =
                new ShiftReportModel.PaymentSummary();
        if (storeCreditSummaryMap != null) {
            storeCreditSummary.setSalesQuantity(storeCreditSummaryMap.getDouble("salesQuantity"));
            storeCreditSummary.setSalesAmount(storeCreditSummaryMap.getDouble("salesAmount"));
            storeCreditSummary.setDepositsQuantity(storeCreditSummaryMap.getDouble("depositsQuantity"));
            storeCreditSummary.setDepositsAmount(storeCreditSummaryMap.getDouble("depositsAmount"));
            storeCreditSummary.setRefundsQuantity(storeCreditSummaryMap.getDouble("refundsQuantity"));
            storeCreditSummary.setRefundsAmount(storeCreditSummaryMap.getDouble("refundsAmount"));
            storeCreditSummary.setNetQuantity(storeCreditSummaryMap.getDouble("netQuantity"));
            storeCreditSummary.setNetAmount(storeCreditSummaryMap.getDouble("netAmount"));
        }
        model.setStoreCreditSummary(storeCreditSummary);


        List<ShiftReportModel.TaxSummary> taxSummaryList = new ArrayList<>();
        // The same precondition as payments applies: taxSummaryArray must be present, since size()
        // is called on it directly. The bridge key is taxName, while the value is stored through
        // setTaxCodeName.
        ReadableArray taxSummaryArray = map.getArray("taxSummaryArray");
        for (int i = 0; i < taxSummaryArray.size(); i++) {
            ReadableMap taxSummaryMap = taxSummaryArray.getMap(i);
            ShiftReportModel.TaxSummary taxSummary = new ShiftReportModel.TaxSummary();
            taxSummary.setTaxCodeName(taxSummaryMap.getString("taxName"));
            taxSummary.setTaxRate(taxSummaryMap.getDouble("taxRate"));
            taxSummary.setAmount(taxSummaryMap.getDouble("amount"));
            taxSummaryList.add(taxSummary);
        }
        model.setTaxSummaryList(taxSummaryList);

        ReadableMap cancelAndDiscountSummaryMap = map.getMap("cancelAndDiscountSummary");
        ShiftReportModel.CancelAndDiscountSummary cancelAndDiscountSummary =
                new ShiftReportModel.CancelAndDiscountSummary();
        if (cancelAndDiscountSummaryMap != null) {
            cancelAndDiscountSummary.setDiscountQuantity(cancelAndDiscountSummaryMap.getDouble("discountQuantity"));
            cancelAndDiscountSummary.setDiscountAmount(cancelAndDiscountSummaryMap.getDouble("discountAmount"));
            cancelAndDiscountSummary.setCancelQuantity(cancelAndDiscountSummaryMap.getDouble("cancelQuantity"));
            cancelAndDiscountSummary.setCancelAmount(cancelAndDiscountSummaryMap.getDouble("cancelAmount"));
        }
        model.setCancelAndDiscountSummary(cancelAndDiscountSummary);

        ReadableMap cashDrawerSummaryMap = map.getMap("cashDrawerSummary");
        ShiftReportModel.CashDrawerSummary cashDrawerSummary =
                new ShiftReportModel.CashDrawerSummary();
        if (cashDrawerSummaryMap != null) {
            cashDrawerSummary.setOpeningAmount(cashDrawerSummaryMap.getDouble("openingAmount"));
            cashDrawerSummary.setCashSalesQuantity(cashDrawerSummaryMap.getDouble("cashSalesQuantity"));
            cashDrawerSummary.setCashSalesAmount(cashDrawerSummaryMap.getDouble("cashSalesAmount"));
            cashDrawerSummary.setCashDepositsQuantity(cashDrawerSummaryMap.getDouble("cashDepositsQuantity"));
            cashDrawerSummary.setCashDepositsAmount(cashDrawerSummaryMap.getDouble("cashDepositsAmount"));
            cashDrawerSummary.setCashRefundsQuantity(cashDrawerSummaryMap.getDouble("cashRefundsQuantity"));
            cashDrawerSummary.setCashRefundsAmount(cashDrawerSummaryMap.getDouble("cashRefundsAmount"));
            cashDrawerSummary.setPayOutQuantity(cashDrawerSummaryMap.getDouble("payOutQuantity"));
            cashDrawerSummary.setPayOutAmount(cashDrawerSummaryMap.getDouble("payOutAmount"));
            cashDrawerSummary.setPayInQuantity(cashDrawerSummaryMap.getDouble("payInQuantity"));
            cashDrawerSummary.setPayInAmount(cashDrawerSummaryMap.getDouble("payInAmount"));
        }
        model.setCashDrawerSummary(cashDrawerSummary);

        // These three drawer totals come from the top-level map, not from cashDrawerSummary, and
        // are taken as sent. Nothing here recomputes overShort from expectedDrawer and
        // actualDrawer.
        model.setExpectedDrawer(map.getDouble("expectedDrawer"));
        model.setActualDrawer(map.getDouble("actualDrawer"));
        model.setOverShort(map.getDouble("overShort"));

        ReadableMap serviceChargeSummaryMap = map.getMap("serviceChargeSummary");
        ShiftReportModel.SummaryDetails serviceChargeSummary = new ShiftReportModel.SummaryDetails();
        if (serviceChargeSummaryMap != null) {
            serviceChargeSummary.setSales(serviceChargeSummaryMap.getDouble("sales"));
            // Service charge counts are read with getInt, while every other quantity in this
            // method uses getDouble.
            serviceChargeSummary.setSalesQuantity(serviceChargeSummaryMap.getInt("salesQuantity"));
            serviceChargeSummary.setRefunds(serviceChargeSummaryMap.getDouble("refunds"));
            serviceChargeSummary.setRefundsQuantity(serviceChargeSummaryMap.getInt("refundsQuantity"));
        }
        model.setServiceChargeSummary(serviceChargeSummary);

        ReadableMap roundingSummaryMap = map.getMap("roundingSummary");
        ShiftReportModel.SummaryDetails roundingSummary = new ShiftReportModel.SummaryDetails();
        // Rounding fills only the two amount fields; its quantities are never set here, so they
        // keep the SummaryDetails defaults.
        if (roundingSummaryMap != null) {
            roundingSummary.setSales(roundingSummaryMap.getDouble("sales"));
            roundingSummary.setRefunds(roundingSummaryMap.getDouble("refunds"));
        }
        model.setRoundingSummary(roundingSummary);
        return model;
    }

}
