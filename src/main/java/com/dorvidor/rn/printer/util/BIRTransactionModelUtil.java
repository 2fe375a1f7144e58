/*
 * Converts a React Native ReadableMap that describes a receipt into a BIRTransactionModel, reading
 * each key through ReadableMapUtil and handing it to the matching setter. Some keys are read with
 * a fallback value and the rest without one; of the fallback reads, the flags and the loyalty
 * ratio are cast, and the others are turned into text with toString(). Nested arrays are copied
 * into Java lists in their original order: string arrays for column layout and info lines, maps
 * for purchased items with their promotions, and maps for payments. The method keeps no state
 * between calls, so each call builds a fresh model from its one input map.
 */
package com.dorvidor.rn.printer.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.dorvidor.rn.printer.model.BIRTransactionModel;
import com.dorvidor.rn.printer.model.BaseTransactionModel;

import java.util.ArrayList;
import java.util.List;

public class BIRTransactionModelUtil {

    /**
     * Builds the model in one pass and checks only arrays and array entries for null; a value of
     * the wrong JavaScript type makes one of the (String), (Boolean), (Double) or (ReadableArray)
     * casts throw ClassCastException, which reaches the caller uncaught.
     */
    public static BIRTransactionModel parseMapToModel(ReadableMap map) {
        BIRTransactionModel transactionModel = new BIRTransactionModel();
        // These keys use the plain lookup and a String cast, so the model takes whatever the
        // lookup returns for the key, with no fallback chosen here.
        transactionModel.setStoreName((String) ReadableMapUtil.getValueFromMap(map, "storeName"));
        transactionModel.setAddress((String) ReadableMapUtil.getValueFromMap(map, "address"));
        transactionModel.setPhone((String) ReadableMapUtil.getValueFromMap(map, "phone"));
        transactionModel.setReceiptDate((String) ReadableMapUtil.getValueFromMap(map, "receiptDate"));

        // Each string array is copied element by element in order, e.g. ["3","1","1"] becomes a
        // List holding "3","1","1"; when the lookup yields null the setter is skipped and the
        // model keeps the value it already held.
        ReadableArray columnWidths = (ReadableArray) ReadableMapUtil.getValueFromMap(map, "columnWidths");
        if (columnWidths != null) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < columnWidths.size(); i++) {
                list.add(columnWidths.getString(i));
            }
            transactionModel.setColumnWidths(list);
        }
        // Column titles follow the same copy and null-skip rule as the column widths.
        ReadableArray columnTitleString = (ReadableArray) ReadableMapUtil.getValueFromMap(map, "columnTitleString");
        if (columnTitleString != null) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < columnTitleString.size(); i++) {
                list.add(columnTitleString.getString(i));
            }
            transactionModel.setColumnTitleString(list);
        }
        // The birSCPWDInfoFormat lines use the same rule, so an absent array leaves the model's
        // own value in place.
        ReadableArray infoFormat = (ReadableArray) ReadableMapUtil.getValueFromMap(map, "birSCPWDInfoFormat");
        if (infoFormat != null) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < infoFormat.size(); i++) {
                list.add(infoFormat.getString(i));
            }
            transactionModel.setBirSCPWDInfoFormat(list);
        }

        // isReceiptTitleBig falls back to true, so the title flag is on unless the caller sends
        // false; the cashback, barcode and purchased-item discount flags below fall back to false.
        transactionModel.setReceiptTitleBig((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "isReceiptTitleBig", true));
        // toString() accepts any value type, so a non-string value sent for receiptTitlePH or
        // receiptId is stored as its text form instead of failing a String cast.
        transactionModel.setReceiptTitlePH(ReadableMapUtil.getValueFromMapWithDefaultValue(map, "receiptTitlePH", "").toString());
        // The loyalty ratio falls back to 0.0 and is cast to Double, so the caller must send it as
        // a number; a string value fails the cast.
        transactionModel.setDefaultLoyaltyRatioNumber((Double) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "defaultLoyaltyRatio", 0.0));
        transactionModel.setEnableCashback((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "enableCashback", false));
        transactionModel.setEnablePrintCashback((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "enablePrintCashback", false));
        transactionModel.setShowBarcode((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "showBarcode", false));
        transactionModel.setShowPurchasedItemsDiscount((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "showPurchasedItemsDiscount", false));
        transactionModel.setReceiptId(ReadableMapUtil.getValueFromMapWithDefaultValue(map, "receiptId", "").toString());

        // The cashback link, cashback text and the two QR caption strings are read with an
        // empty-string fallback and converted with toString().
        transactionModel.setCashbackUrl(ReadableMapUtil.getValueFromMapWithDefaultValue(map, "cashbackUrl", "").toString());
        transactionModel.setCashBackTxt(ReadableMapUtil.getValueFromMapWithDefaultValue(map, "cashBackTxt", "").toString());
        transactionModel.setQrCodeAboveInfo(ReadableMapUtil.getValueFromMapWithDefaultValue(map, "qrCodeAboveInfo", "").toString());
        transactionModel.setQrCodeUnderInfo(ReadableMapUtil.getValueFromMapWithDefaultValue(map, "qrCodeUnderInfo", "").toString());

        // From here down to the VAT summary flag every field is a plain String cast with no
        // fallback; amounts are kept as the strings sent, and nothing in this method parses or
        // sums them.
        transactionModel.setBirCompanyName((String) ReadableMapUtil.getValueFromMap(map, "birCompanyName"));
        transactionModel.setCustomerInfo((String) ReadableMapUtil.getValueFromMap(map, "customerInfo"));
        transactionModel.setReceiptNumber((String) ReadableMapUtil.getValueFromMap(map, "receiptNumber"));
        transactionModel.setOrderNumber((String) ReadableMapUtil.getValueFromMap(map, "orderNumber"));

        transactionModel.setMinNumber((String) ReadableMapUtil.getValueFromMap(map, "minNumber"));
        transactionModel.setSerialNumber((String) ReadableMapUtil.getValueFromMap(map, "serialNumber"));
        transactionModel.setReasonString((String) ReadableMapUtil.getValueFromMap(map, "reasonString"));
        transactionModel.setCashierInfo((String) ReadableMapUtil.getValueFromMap(map, "cashierInfo"));

        transactionModel.setRegisterNumber((String) ReadableMapUtil.getValueFromMap(map, "registerNumber"));
        transactionModel.setNoteString((String) ReadableMapUtil.getValueFromMap(map, "noteString"));
        transactionModel.setMiddleOrderTableTitleWithContent((String) ReadableMapUtil.getValueFromMap(map, "middleOrderTableTitleWithContent"));

        // Each title and its amount, such as less12vatTitle and less12vat, are separate keys and
        // separate fields, so one can be set while the other is missing.
        transactionModel.setReceiptTitle((String) ReadableMapUtil.getValueFromMap(map, "receiptTitle"));
        transactionModel.setSubtotalTitle((String) ReadableMapUtil.getValueFromMap(map, "subtotalTitle"));
        transactionModel.setDiscountTitle((String) ReadableMapUtil.getValueFromMap(map, "discountTitle"));
        transactionModel.setLess12vatTitle((String) ReadableMapUtil.getValueFromMap(map, "less12vatTitle"));
        transactionModel.setLess12vat((String) ReadableMapUtil.getValueFromMap(map, "less12vat"));
        transactionModel.setAdhocDiscountTitle((String) ReadableMapUtil.getValueFromMap(map, "adhocDiscountTitle"));
        transactionModel.setAdhocDiscount((String) ReadableMapUtil.getValueFromMap(map, "adhocDiscount"));
        transactionModel.setSeniorDiscountTitle((String) ReadableMapUtil.getValueFromMap(map, "seniorDiscountTitle"));
        transactionModel.setSeniorDiscount((String) ReadableMapUtil.getValueFromMap(map, "seniorDiscount"));
        transactionModel.setPwdDiscountTitle((String) ReadableMapUtil.getValueFromMap(map, "pwdDiscountTitle"));
        transactionModel.setPwdDiscount((String) ReadableMapUtil.getValueFromMap(map, "pwdDiscount"));
        transactionModel.setVatOf12Title((String) ReadableMapUtil.getValueFromMap(map, "vatOf12Title"));
        transactionModel.setVatOf12((String) ReadableMapUtil.getValueFromMap(map, "vatOf12"));
        transactionModel.setServiceChargeTitle((String) ReadableMapUtil.getValueFromMap(map, "serviceChargeTitle"));
        transactionModel.setRoundingTitle((String) ReadableMapUtil.getValueFromMap(map, "roundingTitle"));
        transactionModel.setRounding((String) ReadableMapUtil.getValueFromMap(map, "rounding"));
        transactionModel.setTotalTitle((String) ReadableMapUtil.getValueFromMap(map, "totalTitle"));
        transactionModel.setAmountOutstandingTitle((String) ReadableMapUtil.getValueFromMap(map, "amountOutstandingTitle"));
        transactionModel.setAmountOutstanding((String) ReadableMapUtil.getValueFromMap(map, "amountOutstanding"));
        transactionModel.setVatableSalesTitle((String) ReadableMapUtil.getValueFromMap(map, "vatableSalesTitle"));
        transactionModel.setVatableSales((String) ReadableMapUtil.getValueFromMap(map, "vatableSales"));
        transactionModel.setVatAmountTitle((String) ReadableMapUtil.getValueFromMap(map, "vatAmountTitle"));
        transactionModel.setVatAmount((String) ReadableMapUtil.getValueFromMap(map, "vatAmount"));
        transactionModel.setVatExemptSalesTitle((String) ReadableMapUtil.getValueFromMap(map, "vatExemptSalesTitle"));
        transactionModel.setVatExemptSales((String) ReadableMapUtil.getValueFromMap(map, "vatExemptSales"));
        transactionModel.setZeroRatedSalesTitle((String) ReadableMapUtil.getValueFromMap(map, "zeroRatedSalesTitle"));
        transactionModel.setZeroRatedSales((String) ReadableMapUtil.getValueFromMap(map, "zeroRatedSales"));
        transactionModel.setOnlineChannelNotesTitle((String) ReadableMapUtil.getValueFromMap(map, "onlineChannelNotesTitle"));
        transactionModel.setOnlineChannelNotesContent((String) ReadableMapUtil.getValueFromMap(map, "onlineChannelNotesContent"));
        transactionModel.setOnlinePickUpNoteTitle((String) ReadableMapUtil.getValueFromMap(map, "onlinePickUpNoteTitle"));
        transactionModel.setOnlineOrderNoteContent((String) ReadableMapUtil.getValueFromMap(map, "onlineOrderNoteContent"));
        transactionModel.setPreOrderNotes((String) ReadableMapUtil.getValueFromMap(map, "preOrderNotes"));

        transactionModel.setFooterLabelString((String) ReadableMapUtil.getValueFromMap(map, "footerLabelString"));
        transactionModel.setBirAccrInfo((String) ReadableMapUtil.getValueFromMap(map, "birAccrInfo"));
        transactionModel.setAccrNumber((String) ReadableMapUtil.getValueFromMap(map, "accrNumber"));
        transactionModel.setPtuNumber((String) ReadableMapUtil.getValueFromMap(map, "ptuNumber"));
        transactionModel.setDateIssueNumber((String) ReadableMapUtil.getValueFromMap(map, "dateIssueNumber"));
        transactionModel.setValidUntilInfo((String) ReadableMapUtil.getValueFromMap(map, "validUntilInfo"));
        transactionModel.setVatRegisterFooterInfo((String) ReadableMapUtil.getValueFromMap(map, "vatRegisterFooterInfo"));
        transactionModel.setDorvidorPoweredInfo((String) ReadableMapUtil.getValueFromMap(map, "dorvidorPoweredInfo"));
        transactionModel.setBeepCashbackAmount((String) ReadableMapUtil.getValueFromMap(map, "beepCashbackAmount"));
        transactionModel.setStoreCreditAmount((String) ReadableMapUtil.getValueFromMap(map, "storeCreditAmount"));
        transactionModel.setLoyaltyEarned((String) ReadableMapUtil.getValueFromMap(map, "loyaltyEarned"));
        transactionModel.setLoyaltySpent((String) ReadableMapUtil.getValueFromMap(map, "loyaltySpent"));
        transactionModel.setLoyaltyBalance((String) ReadableMapUtil.getValueFromMap(map, "loyaltyBalance"));
        // showVatSummary is the only key in this run that is read with a fallback, which is false.
        transactionModel.setShowVatSummary((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "showVatSummary", false));

        // The item list is created before the array is read and is passed to the model even when
        // purchasedItems is absent, so the model always receives a non-null list that may be
        // empty.
        List<BaseTransactionModel.PurchasedItem> purchasedItemList = new ArrayList<BaseTransactionModel.PurchasedItem>();
        ReadableArray purchasedItems = (ReadableArray) ReadableMapUtil.getValueFromMap(map, "purchasedItems");

        if (purchasedItems != null) {
            for (int i = 0; i < purchasedItems.size(); i++) {
                // A PurchasedItem is built for every index but only added inside the null check,
                // so an entry whose map is null is dropped; an array of three entries with one
                // null gives two items.
                ReadableMap item = purchasedItems.getMap(i);
                BaseTransactionModel.PurchasedItem purchasedItem = new BaseTransactionModel.PurchasedItem();
                if (item != null) {
                    // Every item field uses an empty-string fallback and toString(), so numeric
                    // prices or quantities sent from JavaScript are stored as text.
                    purchasedItem.setItemName(ReadableMapUtil.getValueFromMapWithDefaultValue(item, "itemName", "").toString());
                    purchasedItem.setPrice(ReadableMapUtil.getValueFromMapWithDefaultValue(item, "price", "").toString());
                    purchasedItem.setQuantity(ReadableMapUtil.getValueFromMapWithDefaultValue(item, "quantity", "").toString());
                    purchasedItem.setSubTotal(ReadableMapUtil.getValueFromMapWithDefaultValue(item, "subTotal", "").toString());
                    purchasedItem.setOptions(ReadableMapUtil.getValueFromMapWithDefaultValue(item, "options", "").toString());
                    purchasedItem.setNotes(ReadableMapUtil.getValueFromMapWithDefaultValue(item, "notes", "").toString());
                    purchasedItem.setDiscount(ReadableMapUtil.getValueFromMapWithDefaultValue(item, "discount", "").toString());
                    purchasedItem.setTotal(ReadableMapUtil.getValueFromMapWithDefaultValue(item, "total", "").toString());

                    purchasedItem.setSn(ReadableMapUtil.getValueFromMapWithDefaultValue(item, "sn", "").toString());
                    purchasedItem.setItemType(ReadableMapUtil.getValueFromMapWithDefaultValue(item, "itemType", "").toString());
                    purchasedItem.setItemDiscountValue(ReadableMapUtil.getValueFromMapWithDefaultValue(item, "itemDiscountValue", "").toString());
                    purchasedItem.setItemDiscountName(ReadableMapUtil.getValueFromMapWithDefaultValue(item, "itemDiscountName", "").toString());

                    // Promotions are collected per item; an item with no promotions key, or with a
                    // null array under it, still gets an empty list from the setter below.
                    List<BaseTransactionModel.Promotions> promotionsList = new ArrayList<BaseTransactionModel.Promotions>();
                    // hasKey guards the direct getArray call, which reads the key on the item map
                    // itself rather than through ReadableMapUtil's fallback lookup.
                    if (item.hasKey("promotions")) {
                        ReadableArray promotions = item.getArray("promotions");
                        if (promotions != null) {
                            for (int j = 0; j < promotions.size(); j++) {
                                ReadableMap promotion = promotions.getMap(j);
                                // Null promotion entries are skipped, so the list keeps only
                                // parsed promotions, in their array order.
                                if (promotion != null) {
                                    BaseTransactionModel.Promotions parsedPromotion = new BaseTransactionModel.Promotions();
                                    parsedPromotion.setPromotionName(ReadableMapUtil.getValueFromMapWithDefaultValue(promotion, "promotionName", "").toString());
                                    parsedPromotion.setDiscount(ReadableMapUtil.getValueFromMapWithDefaultValue(promotion, "discount", "").toString());
                                    promotionsList.add(parsedPromotion);
                                }
                            }
                        }
                    }
                    purchasedItem.setPromotions(promotionsList);

                    purchasedItemList.add(purchasedItem);
                }
            }
        }
        transactionModel.setPurchasedItems(purchasedItemList);
        // Subtotal, discount and total are read on their own with an empty-string fallback;
        // nothing here checks them against the items' subtotals or totals.
        transactionModel.setSubtotal(ReadableMapUtil.getValueFromMapWithDefaultValue(map, "subtotal", "").toString());
        transactionModel.setDiscount(ReadableMapUtil.getValueFromMapWithDefaultValue(map, "discount", "").toString());
        transactionModel.setTotal(ReadableMapUtil.getValueFromMapWithDefaultValue(map, "total", "").toString());
        // Unlike purchasedItems, the payment list is only set when the array is present, so a
        // missing payment key leaves the model's payment field as it was.
        ReadableArray payment = (ReadableArray) ReadableMapUtil.getValueFromMap(map, "payment");

        if (payment != null) {
            List<BIRTransactionModel.PaymentType> list = new ArrayList<BIRTransactionModel.PaymentType>();

            for (int i = 0; i < payment.size(); i++) {
                // As with items, an entry whose map is null is dropped before list.add, so the
                // payment list can be shorter than the array.
                ReadableMap paymentMap = payment.getMap(i);
                BIRTransactionModel.PaymentType paymentType = new BIRTransactionModel.PaymentType();
                if (paymentMap != null) {
                    // paymentMethodId is read with getInt only when the key is present; a payment
                    // without it keeps whatever id PaymentType starts with.
                    if (paymentMap.hasKey("paymentMethodId")) {
                        paymentType.setPaymentMethodId(paymentMap.getInt("paymentMethodId"));
                    }

                    // The remaining payment fields, including cash tendered and rounded amount,
                    // are stored as text through toString() with an empty-string fallback.
                    paymentType.setPaymentMethodName(ReadableMapUtil.getValueFromMapWithDefaultValue(paymentMap, "paymentMethodName", "").toString());
                    paymentType.setCashTendered(ReadableMapUtil.getValueFromMapWithDefaultValue(paymentMap, "cashTendered", "").toString());
                    paymentType.setAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(paymentMap, "amount", "").toString());
                    paymentType.setRoundedAmount(ReadableMapUtil.getValueFromMapWithDefaultValue(paymentMap, "roundedAmount", "").toString());
                    paymentType.setSubType(ReadableMapUtil.getValueFromMapWithDefaultValue(paymentMap, "subType", "").toString());
                    list.add(paymentType);
                }
            }
            transactionModel.setPayment(list);
        }
        // companyName and serviceCharge are read with a fallback, while serviceChargeTitle was
        // read earlier as a plain cast, so the title and its value follow different rules for an
        // absent key.
        transactionModel.setCompanyName(ReadableMapUtil.getValueFromMapWithDefaultValue(map, "companyName", "").toString());
        transactionModel.setServiceCharge(ReadableMapUtil.getValueFromMapWithDefaultValue(map, "serviceCharge", "").toString());

        // Every list in the returned model is a new ArrayList filled in this call.
        return transactionModel;
    }
}
