/*
 * Converts a React Native bridge map describing a shift report into a ShiftReportHBSModel, one
 * field and one nested section at a time. Flat text values are read through
 * ReadableMapUtil.getValueFromMapWithDefaultValue with an empty-string fallback and turned into
 * strings. Nested sections and string lists are fetched with ReadableMapUtil.getValueFromMap, cast
 * to ReadableMap or ReadableArray, and copied into the model's inner types only when present. Each
 * call builds and returns a fresh model and keeps no state. Every setter writes its own field, so
 * the order of the blocks does not change the result.
 */
package com.dorvidor.rn.printer.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.dorvidor.rn.printer.model.ShiftReportHBSModel;

import java.util.ArrayList;

/**
 * Has no fields. The single static method is its whole surface, so nothing carries over from one
 * conversion to the next.
 */
public class ShiftReportHBSModelUtil {

    /**
     * Builds the model from the top-level map by reading each key under its exact name. A value of
     * the wrong shape under a section or list key, for instance a string where a map or array is
     * expected, makes the cast throw ClassCastException. That aborts the whole conversion and no
     * partial model is returned.
     */
    public static ShiftReportHBSModel parseMapToModel(ReadableMap shiftReportHBSModelMap) {
        // Starts from a freshly constructed model. Any section or list whose key is absent is
        // never set, so it keeps whatever value the model's constructor leaves there.
        ShiftReportHBSModel shiftReportHBSModel = new ShiftReportHBSModel();

        // Scalar fields follow one pattern: the helper gets an empty-string fallback and its
        // result is converted with toString. A non-text value such as a number therefore arrives
        // as its Java string form instead of failing.
        shiftReportHBSModel.setAddress(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "address", "").toString());
        shiftReportHBSModel.setActualDrawer(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "actualDrawer", "").toString());
        shiftReportHBSModel.setActualDrawerTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "actualDrawerTitle", "").toString());
        // Unlike the text fields, this value is cast to Boolean, with false as the fallback. It
        // must arrive as a boolean; a string such as "true" would make the cast throw
        // ClassCastException.
        shiftReportHBSModel.setBirAccredited((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "birAccredited", false));
        shiftReportHBSModel.setBirAccrNo(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "birAccrNo", "").toString());
        shiftReportHBSModel.setCountry(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "country", "").toString());
        shiftReportHBSModel.setCurrency(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "currency", "").toString());
        shiftReportHBSModel.setCompanyName(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "companyName", "").toString());

        // List and section keys use getValueFromMap without a fallback, and the null check below
        // is what tells an absent key from a present one. The cast assumes the sender put an array
        // under this key.
        ReadableArray cashDrawerSummaryHeaderStringsArray = (ReadableArray) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "cashDrawerSummaryHeaderStrings");
        // When the key is absent, the setter is skipped. When it holds an empty array, the loop
        // runs zero times and an empty list is set instead, so the model can tell the two cases
        // apart.
        if (cashDrawerSummaryHeaderStringsArray != null) {
            ArrayList<String> cashDrawerSummaryHeaderStringsList = new ArrayList<>();
            // Copies entries in index order, so header position i in the model matches position i
            // from the sender. For example, a three-element array yields a list whose get(2) is
            // the sender's third string. getString expects each entry to be a string.
            for (int i = 0; i < cashDrawerSummaryHeaderStringsArray.size(); ++i) {
                cashDrawerSummaryHeaderStringsList.add(cashDrawerSummaryHeaderStringsArray.getString(i));
            }
            shiftReportHBSModel.setCashDrawerSummaryHeaderStrings(cashDrawerSummaryHeaderStringsList);
        }

        // Sections are read like the lists: fetched without a fallback, cast to ReadableMap, and
        // converted only when present.
        ReadableMap cashDrawerSummaryMap = (ReadableMap) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "cashDrawerSummary");
        if (cashDrawerSummaryMap != null) {
            // Every field of the section is read with an empty-string fallback. A section that is
            // present but missing some keys still yields a complete object, with blanks in those
            // slots.
            ShiftReportHBSModel.CashDrawerSummary cashDrawerSummary = new ShiftReportHBSModel.CashDrawerSummary();

            // Amounts and quantities stay strings and are never parsed into numbers, so any
            // formatting the sender applied passes through unchanged.
            cashDrawerSummary.setOpeningAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryMap, "openingAmount", "").toString());
            cashDrawerSummary.setCashSalesQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryMap, "cashSalesQuantity", "").toString());
            cashDrawerSummary.setCashSalesAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryMap, "cashSalesAmount", "").toString());
            cashDrawerSummary.setCashDepositsQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryMap, "cashDepositsQuantity", "").toString());
            cashDrawerSummary.setCashDepositsAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryMap, "cashDepositsAmount", "").toString());
            cashDrawerSummary.setCashRefundsQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryMap, "cashRefundsQuantity", "").toString());
            cashDrawerSummary.setCashRefundsAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryMap, "cashRefundsAmount", "").toString());
            cashDrawerSummary.setPayOutQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryMap, "payOutQuantity", "").toString());
            cashDrawerSummary.setPayOutAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryMap, "payOutAmount", "").toString());
            cashDrawerSummary.setPayInQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryMap, "payInQuantity", "").toString());
            cashDrawerSummary.setPayInAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryMap, "payInAmount", "").toString());
            shiftReportHBSModel.setCashDrawerSummary(cashDrawerSummary);
        }

        // The cancel-and-discount section carries four values, read the same way. Its titles and
        // header strings come from separate top-level keys handled below, so each can be present
        // without the others.
        ReadableMap cancelAndDiscountSummaryMap = (ReadableMap) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "cancelAndDiscountSummary");
        if (cancelAndDiscountSummaryMap != null) {
            ShiftReportHBSModel.CancelAndDiscountSummary cancelAndDiscountSummary = new ShiftReportHBSModel.CancelAndDiscountSummary();

            cancelAndDiscountSummary.setDiscountQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(cancelAndDiscountSummaryMap, "discountQuantity", "").toString());
            cancelAndDiscountSummary.setDiscountAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(cancelAndDiscountSummaryMap, "discountAmount", "").toString());
            cancelAndDiscountSummary.setCancelQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(cancelAndDiscountSummaryMap, "cancelQuantity", "").toString());
            cancelAndDiscountSummary.setCancelAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(cancelAndDiscountSummaryMap, "cancelAmount", "").toString());

            shiftReportHBSModel.setCancelAndDiscountSummary(cancelAndDiscountSummary);
        }

        // Same index-preserving copy as the cash drawer headers. An absent key leaves the field
        // unset; an empty array sets an empty list.
        ReadableArray cancelAndDiscountSummaryHeaderStringsArray = (ReadableArray) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "cancelAndDiscountSummaryHeaderStrings");
        if (cancelAndDiscountSummaryHeaderStringsArray != null) {
            ArrayList<String> cancelAndDiscountSummaryHeaderStringsList = new ArrayList<>();
            for (int i = 0; i < cancelAndDiscountSummaryHeaderStringsArray.size(); ++i) {
                cancelAndDiscountSummaryHeaderStringsList.add(cancelAndDiscountSummaryHeaderStringsArray.getString(i));
            }
            shiftReportHBSModel.setCancelAndDiscountSummaryHeaderStrings(cancelAndDiscountSummaryHeaderStringsList);
        }

        // Title sections hold labels that pair with the value sections. They are parsed
        // independently, so a report may carry values without labels, or labels without values.
        ReadableMap cancelAndDiscountSummaryTitlesMap = (ReadableMap) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "cancelAndDiscountSummaryTitles");
        if (cancelAndDiscountSummaryTitlesMap != null) {
            ShiftReportHBSModel.CancelAndDiscountSummaryTitles cancelAndDiscountSummaryTitles = new ShiftReportHBSModel.CancelAndDiscountSummaryTitles();

            cancelAndDiscountSummaryTitles.setCancelTxnsTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(cancelAndDiscountSummaryTitlesMap, "cancelTxnsTitle", "").toString());
            cancelAndDiscountSummaryTitles.setDiscountTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(cancelAndDiscountSummaryTitlesMap, "discountTitle", "").toString());

            shiftReportHBSModel.setCancelAndDiscountSummaryTitles(cancelAndDiscountSummaryTitles);
        }

        // Six labels for the cash drawer lines, each defaulting to an empty string when its key is
        // missing.
        ReadableMap cashDrawerSummaryTitlesMap = (ReadableMap) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "cashDrawerSummaryTitles");
        if (cashDrawerSummaryTitlesMap != null) {
            ShiftReportHBSModel.CashDrawerSummaryTitles cashDrawerSummaryTitle = new ShiftReportHBSModel.CashDrawerSummaryTitles();

            cashDrawerSummaryTitle.setCashDepositsTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryTitlesMap, "cashDepositsTitle", "").toString());
            cashDrawerSummaryTitle.setCashRefundsTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryTitlesMap, "cashRefundsTitle", "").toString());
            cashDrawerSummaryTitle.setCashSalesTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryTitlesMap, "cashSalesTitle", "").toString());
            cashDrawerSummaryTitle.setOpeningAmountTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryTitlesMap, "openingAmountTitle", "").toString());
            cashDrawerSummaryTitle.setPayInTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryTitlesMap, "payInTitle", "").toString());
            cashDrawerSummaryTitle.setPayOutTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(cashDrawerSummaryTitlesMap, "payOutTitle", "").toString());

            shiftReportHBSModel.setCashDrawerSummaryTitles(cashDrawerSummaryTitle);
        }

        // Scalar reads are interleaved with the section blocks. Since each setter writes a
        // separate field, moving these lines up or down does not change the result.
        shiftReportHBSModel.setExpectedDrawer(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "expectedDrawer", "").toString());
        shiftReportHBSModel.setExpectedDrawerTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "expectedDrawerTitle", "").toString());
        shiftReportHBSModel.setGstIdNo(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "gstIdNo", "").toString());
        shiftReportHBSModel.setManager(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "manager", "").toString());
        shiftReportHBSModel.setMinNo(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "minNo", "").toString());
        shiftReportHBSModel.setOverShort(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "overShort", "").toString());
        shiftReportHBSModel.setOverShortTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "overShortTitle", "").toString());

        // Payment summary labels, read as a section; the values they label arrive per payment in
        // the payments list further down.
        ReadableMap paymentSummaryTitleStringsMap = (ReadableMap) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "paymentSummaryTitleStrings");
        if (paymentSummaryTitleStringsMap != null) {
            ShiftReportHBSModel.PaymentSummaryTitleStrings paymentSummaryTitleStrings = new ShiftReportHBSModel.PaymentSummaryTitleStrings();

            // The lookup key is matched exactly as written here, so the sender must use the same
            // spelling for the value to be found rather than falling back to an empty string.
            paymentSummaryTitleStrings.setDepositeTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(paymentSummaryTitleStringsMap, "depositeTitle", "").toString());
            paymentSummaryTitleStrings.setNetTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(paymentSummaryTitleStringsMap, "netTitle", "").toString());
            paymentSummaryTitleStrings.setRefundsTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(paymentSummaryTitleStringsMap, "refundsTitle", "").toString());
            paymentSummaryTitleStrings.setSalesTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(paymentSummaryTitleStringsMap, "salesTitle", "").toString());

            shiftReportHBSModel.setPaymentSummaryTitleStrings(paymentSummaryTitleStrings);
        }

        // Further scalar fields, read with the same empty-string fallback and toString conversion
        // as the fields at the top.
        shiftReportHBSModel.setPhone(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "phone", "").toString());
        shiftReportHBSModel.setPrintedDate(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "printedDate", "").toString());
        shiftReportHBSModel.setPtu(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "ptu", "").toString());

        // Store credit header strings, copied in order. They are independent of the store credit
        // values and titles read further down.
        ReadableArray storeCreditSummaryHeaderStringsArray = (ReadableArray) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "storeCreditSummaryHeaderStrings");
        if (storeCreditSummaryHeaderStringsArray != null) {
            ArrayList<String> storeCreditSummaryHeaderStringsList = new ArrayList<>();
            for (int i = 0; i < storeCreditSummaryHeaderStringsArray.size(); ++i) {
                storeCreditSummaryHeaderStringsList.add(storeCreditSummaryHeaderStringsArray.getString(i));
            }
            shiftReportHBSModel.setStoreCreditSummaryHeaderStrings(storeCreditSummaryHeaderStringsList);
        }

        // Payments form a list of maps. The resulting list keeps the sender's order and has one
        // Payment per array element.
        ReadableArray paymentsArray = (ReadableArray) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "payments");
        if (paymentsArray != null) {
            ArrayList<ShiftReportHBSModel.Payment> paymentsList = new ArrayList<>();
            for (int i = 0; i < paymentsArray.size(); ++i) {
                ReadableMap payment = paymentsArray.getMap(i);
                // A new Payment is created for each element, so no field values carry over from
                // one entry to the next.
                ShiftReportHBSModel.Payment paymentParsed = new ShiftReportHBSModel.Payment();

                paymentParsed.setDepositsAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "depositsAmount", "").toString());
                paymentParsed.setDepositsQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "depositsQuantity", "").toString());
                paymentParsed.setNetAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "netAmount", "").toString());
                paymentParsed.setNetQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "netQuantity", "").toString());
                paymentParsed.setRefundsAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "refundsAmount", "").toString());
                paymentParsed.setRefundsQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "refundsQuantity", "").toString());
                paymentParsed.setSalesAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "salesAmount", "").toString());
                paymentParsed.setSalesQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "salesQuantity", "").toString());
                paymentParsed.setTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "title", "").toString());
                paymentParsed.setPaymentId(ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "paymentId", "").toString());

                // Each payment may carry its own header list. When that key is absent,
                // setHeaderStrings is not called for this payment, while its other fields are
                // still filled.
                ReadableArray headerStringsArray = (ReadableArray) ReadableMapUtil.getValueFromMap(payment, "headerStrings");
                if (headerStringsArray != null) {
                    ArrayList<String> headerStringsList = new ArrayList<>();
                    // The inner index is named c because i is still in scope from the outer loop,
                    // and Java does not allow declaring another i here.
                    for (int c = 0; c < headerStringsArray.size(); c++) {
                        headerStringsList.add(headerStringsArray.getString(c));
                    }
                    paymentParsed.setHeaderStrings(headerStringsList);
                }

                // The payment is added only after its fields are filled, so list position matches
                // array index: element 0 of the array becomes paymentsList.get(0).
                paymentsList.add(paymentParsed);
            }
            // An empty payments array sets an empty list rather than leaving the field unset.
            shiftReportHBSModel.setPayments(paymentsList);
        }

        // Register, date, title, serial and shift-time fields. Like the other scalars, a missing
        // key becomes an empty string, not null.
        shiftReportHBSModel.setRegisterId(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "registerId", "").toString());
        shiftReportHBSModel.setReportDate(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "reportDate", "").toString());
        shiftReportHBSModel.setReportTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "reportTitle", "").toString());
        shiftReportHBSModel.setSerialNo(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "serialNo", "").toString());
        shiftReportHBSModel.setShiftCloseTime(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "shiftCloseTime", "").toString());
        shiftReportHBSModel.setStoreName(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "storeName", "").toString());
        shiftReportHBSModel.setShiftOpenTime(ReadableMapUtil.getValueFromMapWithDefaultValue(shiftReportHBSModelMap, "shiftOpenTime", "").toString());

        // Store credit titles and store credit values use separate keys and are attached
        // independently.
        ReadableMap storeCreditSummaryTitlesMap = (ReadableMap) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "storeCreditSummaryTitles");
        if (storeCreditSummaryTitlesMap != null) {
            ShiftReportHBSModel.StoreCreditSummaryTitles storeCreditSummaryTitles = new ShiftReportHBSModel.StoreCreditSummaryTitles();

            // These four keys have the same names as the payment summary title keys, but they are
            // read from this section's own map, so the two sets of labels can differ.
            storeCreditSummaryTitles.setDepositeTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(storeCreditSummaryTitlesMap, "depositeTitle", "").toString());
            storeCreditSummaryTitles.setNetTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(storeCreditSummaryTitlesMap, "netTitle", "").toString());
            storeCreditSummaryTitles.setRefundsTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(storeCreditSummaryTitlesMap, "refundsTitle", "").toString());
            storeCreditSummaryTitles.setSalesTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(storeCreditSummaryTitlesMap, "salesTitle", "").toString());

            shiftReportHBSModel.setStoreCreditSummaryTitles(storeCreditSummaryTitles);
        }

        // Store credit values mirror a single payment's eight amount and quantity fields. They
        // have no id, title or header list.
        ReadableMap storeCreditSummaryMap = (ReadableMap) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "storeCreditSummary");
        if (storeCreditSummaryMap != null) {
            ShiftReportHBSModel.StoreCreditSummary storeCreditSummary = new ShiftReportHBSModel.StoreCreditSummary();

            storeCreditSummary.setDepositsAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(storeCreditSummaryMap, "depositsAmount", "").toString());
            storeCreditSummary.setDepositsQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(storeCreditSummaryMap, "depositsQuantity", "").toString());
            storeCreditSummary.setNetAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(storeCreditSummaryMap, "netAmount", "").toString());
            storeCreditSummary.setNetQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(storeCreditSummaryMap, "netQuantity", "").toString());
            storeCreditSummary.setRefundsAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(storeCreditSummaryMap, "refundsAmount", "").toString());
            storeCreditSummary.setRefundsQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(storeCreditSummaryMap, "refundsQuantity", "").toString());
            storeCreditSummary.setSalesAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(storeCreditSummaryMap, "salesAmount", "").toString());
            storeCreditSummary.setSalesQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(storeCreditSummaryMap, "salesQuantity", "").toString());

            shiftReportHBSModel.setStoreCreditSummary(storeCreditSummary);
        }

        // Header strings for the shift report items, copied in order; absent means unset, empty
        // means an empty list.
        ReadableArray shiftReportItemsHeaderStringsArray = (ReadableArray) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "shiftReportItemsHeaderStrings");
        if (shiftReportItemsHeaderStringsArray != null) {
            ArrayList<String> shiftReportItemsHeaderStringsList = new ArrayList<>();
            for (int i = 0; i < shiftReportItemsHeaderStringsArray.size(); ++i) {
                shiftReportItemsHeaderStringsList.add(shiftReportItemsHeaderStringsArray.getString(i));
            }
            shiftReportHBSModel.setShiftReportItemsHeaderStrings(shiftReportItemsHeaderStringsList);
        }

        // Sales summary values are read as a section of six strings and attached only when the key
        // is present.
        ReadableMap salesSummaryMap = (ReadableMap) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "salesSummary");
        if (salesSummaryMap != null) {
            ShiftReportHBSModel.SalesSummary salesSummary = new ShiftReportHBSModel.SalesSummary();

            salesSummary.setNetAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(salesSummaryMap, "netAmount", "").toString());
            salesSummary.setNetQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(salesSummaryMap, "netQuantity", "").toString());
            salesSummary.setRefundsAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(salesSummaryMap, "refundsAmount", "").toString());
            salesSummary.setRefundsQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(salesSummaryMap, "refundsQuantity", "").toString());
            salesSummary.setSalesAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(salesSummaryMap, "salesAmount", "").toString());
            salesSummary.setSalesQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(salesSummaryMap, "salesQuantity", "").toString());

            shiftReportHBSModel.setSalesSummary(salesSummary);
        }

        ReadableMap salesSummaryTitlesMap = (ReadableMap) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "salesSummaryTitles");
        if (salesSummaryTitlesMap != null) {
            // The input key is plural, salesSummaryTitles, while the inner type is
            // SalesSummaryTitle; the object is stored through setSalesSummaryTitles.
            ShiftReportHBSModel.SalesSummaryTitle salesSummaryTitle = new ShiftReportHBSModel.SalesSummaryTitle();

            salesSummaryTitle.setTotalNetTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(salesSummaryTitlesMap, "totalNetTitle", "").toString());
            salesSummaryTitle.setTotalRefundsTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(salesSummaryTitlesMap, "totalRefundsTitle", "").toString());
            salesSummaryTitle.setTotalSalesTitle(ReadableMapUtil.getValueFromMapWithDefaultValue(salesSummaryTitlesMap, "totalSalesTitle", "").toString());

            shiftReportHBSModel.setSalesSummaryTitles(salesSummaryTitle);
        }

        // Tax summary header strings, copied in order like the other header lists.
        ReadableArray taxSummaryHeaderStringsArray = (ReadableArray) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "taxSummaryHeaderStrings");
        if (taxSummaryHeaderStringsArray != null) {
            ArrayList<String> taxSummaryHeaderStringsList = new ArrayList<>();
            for (int i = 0; i < taxSummaryHeaderStringsArray.size(); ++i) {
                taxSummaryHeaderStringsList.add(taxSummaryHeaderStringsArray.getString(i));
            }
            shiftReportHBSModel.setTaxSummaryHeaderStrings(taxSummaryHeaderStringsList);
        }

        // Tax rows are read as a list of maps, one TaxSummary per element.
        ReadableArray taxSummaryArrayArray = (ReadableArray) ReadableMapUtil.getValueFromMap(shiftReportHBSModelMap, "taxSummaryArray");
        if (taxSummaryArrayArray != null) {
            ArrayList<ShiftReportHBSModel.TaxSummary> taxSummaryList = new ArrayList<>();
            for (int i = 0; i < taxSummaryArrayArray.size(); ++i) {
                // The TaxSummary is created before the null check, so an entry exists for every
                // index even when that element is null.
                ShiftReportHBSModel.TaxSummary taxSummary = new ShiftReportHBSModel.TaxSummary();
                ReadableMap singleTaxSummaryMap = taxSummaryArrayArray.getMap(i);

                // A null element is tolerated: its fields are not read, and the TaxSummary added
                // for it keeps its constructor defaults. For an array of three maps where the
                // middle one is null, the list still has three entries, and only entries 0 and 2
                // have amount, name and rate filled.
                if (singleTaxSummaryMap != null) {
                    taxSummary.setAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(singleTaxSummaryMap, "amount", "").toString());
                    taxSummary.setTaxName(ReadableMapUtil.getValueFromMapWithDefaultValue(singleTaxSummaryMap, "taxName", "").toString());
                    taxSummary.setTaxRate(ReadableMapUtil.getValueFromMapWithDefaultValue(singleTaxSummaryMap, "taxRate", "").toString());
                }

                // Added unconditionally, so taxSummaryList.size() always equals the input array's
                // size and row positions line up with the sender's.
                taxSummaryList.add(taxSummary);
            }
            shiftReportHBSModel.setTaxSummaryArray(taxSummaryList);
        }

        // Returns the filled model. Sections and lists whose keys were absent are left as the
        // constructor set them, and scalar fields read from missing keys hold empty strings, or
        // false for birAccredited.
        return shiftReportHBSModel;
    }
}
