/*
 * Converts a React Native map describing a Z-reading report into a ZReadingReport model, one field
 * at a time, with a nested pass over the payment summary array. String fields are read with
 * ReadableMapUtil.getValueFromMap and cast. Counts and amounts go through the default-taking
 * helpers, with 0 or 0.0d passed as the fallback argument. The only state is the new model built
 * on each call, so nothing is shared between calls.
 */
package com.dorvidor.rn.printer.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.dorvidor.rn.printer.model.ZReadingReport;

import java.util.ArrayList;
import java.util.List;

public class ZReadingReportUtil {
  /**
   * Each JS key is read once and handed to its setter. Several keys are spelled differently from
   * their setter names, so a change on the JS side must be matched here by the exact key string,
   * including its case.
   */
  public static ZReadingReport parseMapToModel(ReadableMap data) {
    ZReadingReport zReadingReport = new ZReadingReport();

    zReadingReport.setPrintedDate((String) ReadableMapUtil.getValueFromMap(data, "printedDate"));
    zReadingReport.setStoreName((String) ReadableMapUtil.getValueFromMap(data, "storeName"));
    zReadingReport.setGstIdNo((String) ReadableMapUtil.getValueFromMap(data, "gstIdNo"));
    // The incoming key birAccrNo feeds setAccred, so the key and the stored field have different
    // names.
    zReadingReport.setAccred((String) ReadableMapUtil.getValueFromMap(data, "birAccrNo"));
    zReadingReport.setSerialNo((String) ReadableMapUtil.getValueFromMap(data, "serialNo"));
    zReadingReport.setMinNo((String) ReadableMapUtil.getValueFromMap(data, "minNo"));
    zReadingReport.setPtu((String) ReadableMapUtil.getValueFromMap(data, "ptu"));
    zReadingReport.setCloseTime((String) ReadableMapUtil.getValueFromMap(data, "closeTime"));
    zReadingReport.setRegisterId((String) ReadableMapUtil.getValueFromMap(data, "registerId"));
    // Counts use the integer helper rather than a cast, with 0 passed as the default.
    zReadingReport.setzCount(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(data,"zCount", 0));
    // Amounts are cast to Double from the generic helper, which passes a boxed 0.0d as the
    // default. The value returned for each of these keys must therefore be a Double, or the cast
    // throws ClassCastException.
    zReadingReport.setGrossSales((Double) ReadableMapUtil.getValueFromMapWithDefaultValue(data,"grossSales", 0.0d));
    zReadingReport.setLessDiscount((Double) ReadableMapUtil.getValueFromMapWithDefaultValue(data,"lessDiscount", 0.0d));
    zReadingReport.setLessRefund((Double) ReadableMapUtil.getValueFromMapWithDefaultValue(data,"lessRefund", 0.0d));
    // The totalDeductedVat key is stored through setOtherVat.
    zReadingReport.setOtherVat((Double) ReadableMapUtil.getValueFromMapWithDefaultValue(data,"totalDeductedVat", 0.0d));
    zReadingReport.setNetSales((Double) ReadableMapUtil.getValueFromMapWithDefaultValue(data,"netSales", 0.0d));


    // The list is created before the key check, so the model always receives a non-null list,
    // which is empty when paymentSummaryList is absent.
    final List<ZReadingReport.Payment> payments = new ArrayList<>();

    if (data.hasKey("paymentSummaryList")) {
      ReadableArray paymentsData = data.getArray("paymentSummaryList");
      // Each element is read as a map and turned into one Payment, and the resulting list keeps
      // the JS array's order.
      for (int i = 0; i < paymentsData.size(); i++) {
        ReadableMap payment = paymentsData.getMap(i);
        ZReadingReport.Payment p = new ZReadingReport.Payment();
        p.setName((String)ReadableMapUtil.getValueFromMap(payment, "name"));
        p.setCount(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(payment,"count", 0));
        // The name uses the no-default helper, while count and amount pass 0 and 0.0d like the
        // top-level fields.
        p.setAmount((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(payment, "amount", 0.0d));
        payments.add(p);
      }
    }

    zReadingReport.setPaymentSummaryList(payments);

    zReadingReport.setTotalSalesCount(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(data,"totalSalesCount", 0));
    zReadingReport.setTotalSalesAmount((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "totalSalesAmount", 0.0d));
    // The JS key is vatAbleSales, with a capital A that the setter name does not have.
    zReadingReport.setVatableSales((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "vatAbleSales", 0.0d));
    zReadingReport.setVatAmount((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "vatAmount", 0.0d));
    zReadingReport.setVatExemptSales((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "vatExemptSales", 0.0d));
    zReadingReport.setZeroRatedSales((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "zeroRatedSales", 0.0d));
    zReadingReport.setTotalVatRelatedSales((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "totalVatRelatedSales", 0.0d));
    zReadingReport.setServiceCharge((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "serviceCharge", 0.0d));
    zReadingReport.setServiceChargeTax((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "serviceChargeTax", 0.0d));
    zReadingReport.setTotalServiceCharge((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "totalServiceCharge", 0.0d));
    zReadingReport.setScDiscount((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "scDiscount", 0.0d));
    zReadingReport.setPwdDiscount((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "pwdDiscount", 0.0d));
    zReadingReport.setRegularDiscount((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "regularDiscount", 0.0d));
    zReadingReport.setTotalDiscount((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "totalDiscount", 0.0d));

    // These keys use upper-case OR (startORNumber, endORNumber) while the setters use OrNumber, so
    // keep the JS spelling here.
    zReadingReport.setStartOrNumber((String) ReadableMapUtil.getValueFromMap(data, "startORNumber"));
    zReadingReport.setEndOrNumber((String) ReadableMapUtil.getValueFromMap(data, "endORNumber"));
    zReadingReport.setStartTrxNumber((String) ReadableMapUtil.getValueFromMap(data, "startTrxNumber"));
    zReadingReport.setEndTrxNumber((String) ReadableMapUtil.getValueFromMap(data, "endTrxNumber"));


    // The transaction counts and refundAmount are read separately from the lessRefund value above.
    // Every value is copied as given, and nothing is recomputed or checked against other fields.
    zReadingReport.setTotalTrxCount(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(data, "totalTrxCount", 0));
    zReadingReport.setSalesTrxCount(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(data, "salesTrxCount", 0));
    zReadingReport.setRefundTrxCount(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(data, "refundTrxCount", 0));
    zReadingReport.setRefundAmount((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "refundAmount", 0.0d));

    zReadingReport.setChangeItemTrx(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(data, "changeItemTrx", 0));
    zReadingReport.setChangeItemAmount((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "changeItemAmount", 0.0d));

    zReadingReport.setOldGross((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "oldGross", 0.0d));
    zReadingReport.setNewGross((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(data, "newGross", 0.0d));

    return zReadingReport;

  }
}
