/*
 * Converts a Z-reading map from the React Native bridge into a ZReadingHBSModel for printing.
 * Every scalar field is requested through ReadableMapUtil with an empty-string fallback and stored
 * as text via toString, so the model holds strings even for amounts and counts. The optional
 * paymentSummaryList array is then turned into a list of Payment entries in the same way. Nothing
 * is kept between calls, and each call returns a new model.
 */
package com.dorvidor.rn.printer.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.dorvidor.rn.printer.model.ZReadingHBSModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only a static parser and no fields, so callers need no instance.
 */
public class ZReadingHBSModelUtil {
  /**
   * Fills the model field by field, and no setter depends on another, so fields can be reordered
   * or added without affecting the rest. Every value passes through toString, so a number arrives
   * in Java's text form. For example, a Double of 1500.0 for grossSales is stored as "1500.0", not
   * "1500", and that is the text the model carries.
   */
  static public ZReadingHBSModel parseMapToModel(ReadableMap readingMap) {
    ZReadingHBSModel model = new ZReadingHBSModel();
    // The "" passed to each call is the fallback handed to ReadableMapUtil. toString on that
    // fallback yields "", so a field that falls back is stored as an empty string.
    model.setAccredNo(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "accredNo", "").toString());
    model.setBirAccredited(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "birAccredited", "").toString());
    model.setChangeItemAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "changeItemAmount", "").toString());
    model.setChangeItemTrx(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "changeItemTrx", "").toString());

    model.setCloseTime(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "closeTime", "").toString());
    model.setCountry(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "country", "").toString());
    model.setEndORNumber(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "endORNumber", "").toString());
    model.setEndTrxNumber(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "endTrxNumber", "").toString());
    model.setGrossSales(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "grossSales", "").toString());
    model.setLessDiscount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "lessDiscount", "").toString());
    model.setLessRefund(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "lessRefund", "").toString());
    model.setMinNo(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "minNo", "").toString());

    model.setNetSales(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "netSales", "").toString());
    model.setNewGross(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "newGross", "").toString());
    model.setOldGross(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "oldGross", "").toString());
    model.setPrintedDate(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "printedDate", "").toString());
    model.setPtu(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "ptu", "").toString());
    model.setPwdDiscount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "pwdDiscount", "").toString());

    model.setRefundAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "refundAmount", "").toString());
    model.setRefundTrxCount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "refundTrxCount", "").toString());
    model.setRegisterInfo(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "registerInfo", "").toString());
    model.setRegularDiscount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "regularDiscount", "").toString());
    model.setSalesTrxCount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "salesTrxCount", "").toString());

    model.setScDiscount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "scDiscount", "").toString());
    model.setSerialNo(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "serialNo", "").toString());
    model.setServiceCharge(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "serviceCharge", "").toString());
    model.setServiceChargeTax(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "serviceChargeTax", "").toString());
    model.setStartORNumber(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "startORNumber", "").toString());

    model.setStartTrxNumber(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "startTrxNumber", "").toString());
    model.setStoreName(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "storeName", "").toString());
    model.setTotalDeductedVat(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "totalDeductedVat", "").toString());
    model.setTotalDiscount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "totalDiscount", "").toString());
    model.setTotalSalesAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "totalSalesAmount", "").toString());

    model.setTotalSalesCount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "totalSalesCount", "").toString());
    model.setTotalServiceCharge(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "totalServiceCharge", "").toString());
    model.setTotalVatRelatedSales(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "totalVatRelatedSales", "").toString());
    model.setTotalTrxCount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "totalTrxCount", "").toString());
    model.setVatAbleSales(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "vatAbleSales", "").toString());
    model.setVatAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "vatAmount", "").toString());

    model.setVatExemptSales(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "vatExemptSales", "").toString());
    model.setVatRegNo(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "vatRegNo", "").toString());
    model.setZeroRatedSales(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "zeroRatedSales", "").toString());
    model.setZCount(ReadableMapUtil.getValueFromMapWithDefaultValue(readingMap, "zCount", "").toString());

    // The summary list is read with the plain getter and cast to ReadableArray. When it comes back
    // null, setPaymentSummaryList is never called and the model keeps its own default for that
    // list. A value of another type fails the cast.
    ReadableArray paymentsList = (ReadableArray) ReadableMapUtil.getValueFromMap(readingMap, "paymentSummaryList");
    if (paymentsList != null) {
      List<ZReadingHBSModel.Payment> payments = new ArrayList<>();
      // Entries keep the array order. amount, name and count are each stored as text with an
      // empty-string fallback, so an entry whose only key is a name of Cash ends up as amount "",
      // name "Cash", count "".
      for (int i = 0; i < paymentsList.size(); i++) {
        ReadableMap payment = paymentsList.getMap(i);
        ZReadingHBSModel.Payment paymentModel = new ZReadingHBSModel.Payment();
        paymentModel.setAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "amount", "").toString());
        paymentModel.setName(ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "name", "").toString());
        paymentModel.setCount(ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "count", "").toString());
        payments.add(paymentModel);
      }
      // The list is attached only after every entry is converted, so a failure partway through
      // leaves the model without a partial list.
      model.setPaymentSummaryList(payments);
    }
    return  model;
  }
}
