/*
 * Converts a React Native bridge map describing one receipt into a TransactionHBSModel by reading
 * each key and passing it to the matching setter. Scalar text fields go through ReadableMapUtil's
 * defaulting lookup and are turned into strings, flags are cast to Boolean, and the channel is
 * parsed into an int. Nested arrays and maps are walked index by index into string lists,
 * purchased items with their promotions, payment entries, tax summary rows and an optional
 * delivery or contact block. The single static entry point builds a new model on each call and
 * keeps no state between calls.
 */
package com.dorvidor.rn.printer.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.dorvidor.rn.printer.model.BaseTransactionModel;
import com.dorvidor.rn.printer.model.TransactionHBSModel;

import java.util.ArrayList;
import java.util.List;

import static com.dorvidor.rn.printer.util.ReadableMapUtil.getValueFromMap;
import static com.dorvidor.rn.printer.util.ReadableMapUtil.getValueFromMapWithDefaultValue;

/**
 * Stateless holder for the parsing routine; it has no fields, so concurrent calls on different
 * maps do not interact.
 */
public class TransactionHBSModelUtil {

    /**
     * Builds and returns a new model from reactNativeMap. The map must not be null, because hasKey
     * is called on it directly further down. Most text keys are read with an empty-string default
     * argument and then toString(), so any value type, numeric or textual, ends up as its string
     * form.
     */
    public static TransactionHBSModel parseMapToModel(ReadableMap reactNativeMap) {
        TransactionHBSModel model = new TransactionHBSModel();

        model.setStoreName(getValueFromMapWithDefaultValue(reactNativeMap, "storeName", "").toString());
        model.setAddress(getValueFromMapWithDefaultValue(reactNativeMap, "address", "").toString());
        model.setPhone(getValueFromMapWithDefaultValue(reactNativeMap, "phone", "").toString());
        model.setReceiptId(getValueFromMapWithDefaultValue(reactNativeMap, "receiptId", "").toString());
        model.setReceiptDate(getValueFromMapWithDefaultValue(reactNativeMap, "receiptDate", "").toString());
        // The Boolean cast is unchecked at compile time: if the stored value is not a Boolean, for
        // example a string "true", this line throws ClassCastException and the whole parse fails.
        model.setEnableCashback((Boolean) getValueFromMapWithDefaultValue(reactNativeMap, "enableCashback", false));
        model.setEnablePrintCashback((Boolean) getValueFromMapWithDefaultValue(reactNativeMap, "enablePrintCashback", false));
        model.setCashbackUrl(getValueFromMapWithDefaultValue(reactNativeMap, "cashbackUrl", "").toString());
        model.setServiceChargeTitle(getValueFromMapWithDefaultValue(reactNativeMap, "serviceChargeTitle", "").toString());
        model.setTaxTitle(getValueFromMapWithDefaultValue(reactNativeMap, "taxTitle", "").toString());
        model.setRoundingTitle(getValueFromMapWithDefaultValue(reactNativeMap, "roundingTitle", "").toString());
        model.setRounding(getValueFromMapWithDefaultValue(reactNativeMap, "rounding", "").toString());
        // Unlike its neighbours, this key is read with no default and no toString(). If the lookup
        // yields null, null is stored, because casting null to String succeeds; a non-String value
        // would throw ClassCastException.
        model.setRegisterNumber((String) getValueFromMap(reactNativeMap, "registerNumber"));
        model.setTotalTitle(getValueFromMapWithDefaultValue(reactNativeMap, "totalTitle", "").toString());
        model.setMinNumber(getValueFromMapWithDefaultValue(reactNativeMap, "minNumber", "").toString());
        model.setCashierInfo(getValueFromMapWithDefaultValue(reactNativeMap, "cashierInfo", "").toString());
        model.setReceiptNumber(getValueFromMapWithDefaultValue(reactNativeMap, "receiptNumber", "").toString());
        model.setSubtotalTitle(getValueFromMapWithDefaultValue(reactNativeMap, "subtotalTitle", "").toString());
        model.setDiscountTitle(getValueFromMapWithDefaultValue(reactNativeMap, "discountTitle", "").toString());
        model.setLoyaltyEarned(getValueFromMapWithDefaultValue(reactNativeMap, "loyaltyEarned", "").toString());
        model.setLoyaltyBalance(getValueFromMapWithDefaultValue(reactNativeMap, "loyaltyBalance", "").toString());
        model.setLoyaltySpent(getValueFromMapWithDefaultValue(reactNativeMap, "loyaltySpent", "").toString());
        model.setFooterLabelString(getValueFromMapWithDefaultValue(reactNativeMap, "footerLabelString", "").toString());
        model.setDorvidorPoweredInfo(getValueFromMapWithDefaultValue(reactNativeMap, "dorvidorPoweredInfo", "").toString());
        model.setOrderNo(getValueFromMapWithDefaultValue(reactNativeMap, "orderNo", "").toString());
        model.setReceipt(getValueFromMapWithDefaultValue(reactNativeMap, "receipt", "").toString());
        model.setCustomerInfo(getValueFromMapWithDefaultValue(reactNativeMap, "customerInfo", "").toString());
        model.setReceiptTitle(getValueFromMapWithDefaultValue(reactNativeMap, "receiptTitle", "").toString());
        model.setOrderNoName(getValueFromMapWithDefaultValue(reactNativeMap, "orderNoName", "").toString());
        model.setServiceCharge(getValueFromMapWithDefaultValue(reactNativeMap, "serviceCharge", "").toString());
        model.setEarnedTitle(getValueFromMapWithDefaultValue(reactNativeMap, "earnedTitle", "").toString());
        model.setSpentTitle(getValueFromMapWithDefaultValue(reactNativeMap, "spentTitle", "").toString());
        model.setBalanceTitle(getValueFromMapWithDefaultValue(reactNativeMap, "balanceTitle", "").toString());
        model.setCashBackTxt(getValueFromMapWithDefaultValue(reactNativeMap, "cashBackTxt", "").toString());
        model.setReasonString(getValueFromMapWithDefaultValue(reactNativeMap, "reasonString", "").toString());
        model.setNoteString(getValueFromMapWithDefaultValue(reactNativeMap, "noteString", "").toString());
        model.setShowTaxSummary((Boolean) getValueFromMapWithDefaultValue(reactNativeMap, "showTaxSummary", false));
        model.setShowReceiptStoreCredit((Boolean) getValueFromMapWithDefaultValue(reactNativeMap, "showReceiptStoreCredit", false));
        model.setShowPurchasedItemsDiscount((Boolean) getValueFromMapWithDefaultValue(reactNativeMap, "showPurchasedItemsDiscount", false));
        model.setQrCodeAboveInfo(getValueFromMapWithDefaultValue(reactNativeMap, "qrCodeAboveInfo", "").toString());
        model.setQrCodeUnderInfo(getValueFromMapWithDefaultValue(reactNativeMap, "qrCodeUnderInfo", "").toString());
        // The key read here is "isReceiptTitleBig", not "receiptTitleBig", and its default
        // argument is true, while every other flag in this method defaults to false.
        model.setReceiptTitleBig((Boolean) getValueFromMapWithDefaultValue(reactNativeMap, "isReceiptTitleBig", true));
        model.setReceiptTitlePH(getValueFromMapWithDefaultValue(reactNativeMap, "receiptTitlePH", "").toString());
        // The key is "defaultLoyaltyRatio" although the setter ends in Number. The default 0.00
        // autoboxes to Double, so the cast always holds for the default; a stored value of another
        // boxed type, such as Integer, would fail the cast.
        model.setDefaultLoyaltyRatioNumber((Double) getValueFromMapWithDefaultValue(reactNativeMap, "defaultLoyaltyRatio", 0.00));


        // When this array is absent or null the setter is skipped, so the model keeps its own
        // initial value for the field instead of receiving an empty list; the next three arrays
        // behave the same way.
        ReadableArray taxSummaryTitleString = (ReadableArray) getValueFromMap(reactNativeMap, "taxSummaryTitleString");
        if (taxSummaryTitleString != null){
            ArrayList<String> titleArray = new ArrayList<>();
            // Elements are copied in order with getString, so index 0 of the input becomes the
            // first title; a size-3 array yields a 3-element list.
            for (int index = 0; index < taxSummaryTitleString.size(); index++) {
                titleArray.add(taxSummaryTitleString.getString(index));
            }
            model.setTaxSummaryTitleString(titleArray);
        }

        // Column widths are kept as strings exactly as sent; nothing here converts them to numbers
        // or checks that their count matches the column titles.
        ReadableArray columnWidths = (ReadableArray) getValueFromMap(reactNativeMap, "columnWidths");
        if (columnWidths != null){
            ArrayList<String> widthArray = new ArrayList<>();
            for (int index = 0; index < columnWidths.size(); index++) {
                widthArray.add(columnWidths.getString(index));
            }
            model.setColumnWidths(widthArray);
        }

        ReadableArray columnTitleString = (ReadableArray) getValueFromMap(reactNativeMap, "columnTitleString");
        if (columnTitleString != null) {
            ArrayList<String> titleArray = new ArrayList<>();
            for (int index = 0; index < columnTitleString.size(); index++) {
                titleArray.add(columnTitleString.getString(index));
            }
            model.setColumnTitleString(titleArray);
        }

        model.setPreOrderDate(getValueFromMapWithDefaultValue(reactNativeMap, "preOrderDate", "").toString());
        model.setShippingType(getValueFromMapWithDefaultValue(reactNativeMap, "shippingType", "").toString());
        // The value is stringified, parsed as a double, then truncated to int, so both a JS number
        // 2.0 ("2.0" → 2.0 → 2) and the Integer default 0 ("0" → 0.0 → 0) work. A fractional 2.7
        // becomes 2, and a non-numeric string throws NumberFormatException.
        model.setChannel( Double.valueOf( getValueFromMapWithDefaultValue( reactNativeMap, "channel", 0).toString() ).intValue() );
        model.setShowDeliveryOrContactInfo((Boolean) getValueFromMapWithDefaultValue(reactNativeMap, "showDeliveryOrContactInfo",false));
        model.setShippingFeeValue(getValueFromMapWithDefaultValue(reactNativeMap, "shippingFeeValue", "").toString());
        model.setShippingFeeName(getValueFromMapWithDefaultValue(reactNativeMap, "shippingFeeName", "").toString());

        // salesChannel overrides channel when a takeaway charge is present
        if ( reactNativeMap.hasKey("salesChannel") && reactNativeMap.hasKey("takeawayCharge") ){
            // This must run after the plain channel assignment above so that it replaces it. Both
            // keys only need to be present; their values are not checked before parsing, and the
            // same string-to-double-to-int conversion applies.
            model.setChannel( Double.valueOf( getValueFromMapWithDefaultValue( reactNativeMap, "salesChannel", 0).toString() ).intValue() );
            model.setTakeawayCharge(getValueFromMapWithDefaultValue(reactNativeMap, "takeawayCharge", "").toString());
        }

        // The presence check and the null check are both needed: hasKey guards getMap against a
        // missing key, and the null check covers a key whose value yields no map. In either case
        // no DeliveryOrContactInfo is set on the model.
        if ( reactNativeMap.hasKey( "deliveryOrContactInfo" ) ){
            ReadableMap deliveryOrContactInfoMap = reactNativeMap.getMap( "deliveryOrContactInfo" );
            if ( deliveryOrContactInfoMap != null){
                TransactionHBSModel.DeliveryOrContactInfo deliveryOrContactInfo = new TransactionHBSModel.DeliveryOrContactInfo();

                // Each sub-field falls back to the empty-string default argument independently, so
                // a partial map such as one with only "name" still produces a complete object.
                deliveryOrContactInfo.setName( getValueFromMapWithDefaultValue( deliveryOrContactInfoMap, "name", "" ).toString() );
                deliveryOrContactInfo.setPhone( getValueFromMapWithDefaultValue( deliveryOrContactInfoMap, "phone", "" ).toString() );
                deliveryOrContactInfo.setAddress( getValueFromMapWithDefaultValue( deliveryOrContactInfoMap, "address", "" ).toString() );
                deliveryOrContactInfo.setNotes( getValueFromMapWithDefaultValue( deliveryOrContactInfoMap, "notes", "" ).toString() );
                deliveryOrContactInfo.setNotesName( getValueFromMapWithDefaultValue( deliveryOrContactInfoMap, "notesName", "" ).toString() );
                deliveryOrContactInfo.setShippingToName( getValueFromMapWithDefaultValue( deliveryOrContactInfoMap, "shippingToName", "" ).toString() );

                model.setDeliveryOrContactInfo( deliveryOrContactInfo);
            }

        }

        // Same copy-or-skip rule as the other title arrays: a missing array leaves the model's
        // field untouched.
        ReadableArray receiptStoreCreditTitleString = (ReadableArray) getValueFromMap(reactNativeMap, "receiptStoreCreditTitleString");
        if (receiptStoreCreditTitleString != null){
            ArrayList<String> titleArray = new ArrayList<>();
            for (int index = 0; index < receiptStoreCreditTitleString.size(); index++) {
                titleArray.add(receiptStoreCreditTitleString.getString(index));
            }
            model.setReceiptStoreCreditTitleString(titleArray);
        }

        // Unlike the title arrays, this list is always created and always passed to the model, so
        // a receipt without items gets an empty list rather than an untouched field.
        List<BaseTransactionModel.PurchasedItem> purchasedItems = new ArrayList<>();
        ReadableArray rnPurchasedItems = (ReadableArray) getValueFromMap(reactNativeMap, "purchasedItems");
        if (rnPurchasedItems != null) {
            for (int index = 0; index < rnPurchasedItems.size(); index++) {
                // A null entry is not added at all, so the output list can be shorter than the
                // input array; with inputs [item, null, item] the model receives two items and the
                // positions shift.
                ReadableMap rnPurchasedItem = rnPurchasedItems.getMap(index);
                BaseTransactionModel.PurchasedItem purchasedItem = new BaseTransactionModel.PurchasedItem();
                if (rnPurchasedItem != null) {
                    purchasedItem.setItemName(getValueFromMapWithDefaultValue(rnPurchasedItem, "itemName", "").toString());
                    purchasedItem.setPrice(getValueFromMapWithDefaultValue(rnPurchasedItem, "price", "").toString());
                    purchasedItem.setQuantity(getValueFromMapWithDefaultValue(rnPurchasedItem, "quantity", "").toString());
                    purchasedItem.setSubTotal(getValueFromMapWithDefaultValue(rnPurchasedItem, "subTotal", "").toString());
                    purchasedItem.setOptions(getValueFromMapWithDefaultValue(rnPurchasedItem, "options", "").toString());
                    purchasedItem.setNotes(getValueFromMapWithDefaultValue(rnPurchasedItem, "notes", "").toString());
                    purchasedItem.setDiscount(getValueFromMapWithDefaultValue(rnPurchasedItem, "discount", "").toString());
                    purchasedItem.setTotal(getValueFromMapWithDefaultValue(rnPurchasedItem, "total", "").toString());
                    purchasedItem.setSn(getValueFromMapWithDefaultValue(rnPurchasedItem, "sn", "").toString());
                    purchasedItem.setItemType(getValueFromMapWithDefaultValue(rnPurchasedItem, "itemType", "").toString());
                    purchasedItem.setItemDiscountValue(getValueFromMapWithDefaultValue(rnPurchasedItem, "itemDiscountValue", "").toString());
                    purchasedItem.setItemDiscountName(getValueFromMapWithDefaultValue(rnPurchasedItem, "itemDiscountName", "").toString());
                    // The Boolean cast has the same ClassCastException risk as the top-level
                    // flags, but here a failure on any one item aborts the whole method.
                    purchasedItem.setEnableTakeaway( (Boolean) getValueFromMapWithDefaultValue( rnPurchasedItem, "enableTakeaway", false ) );
                    purchasedItem.setTakeawayCharge( getValueFromMapWithDefaultValue( rnPurchasedItem, "takeawayCharge", "" ).toString() );
                    purchasedItem.setTakeawayTxt( getValueFromMapWithDefaultValue( rnPurchasedItem, "takeawayTxt", "" ).toString() );

                    // Created for every non-null item, so each stored item carries a non-null
                    // promotions list, which is empty when the "promotions" key is missing or
                    // null.
                    List<BaseTransactionModel.Promotions> promotionsList = new ArrayList<>();

                    if (rnPurchasedItem.hasKey("promotions")){
                        ReadableArray promotionsArray = rnPurchasedItem.getArray("promotions");

                        if (promotionsArray != null) {
                            for (int i = 0; i < promotionsArray.size(); i++) {
                                ReadableMap reactNativeMapPromotions = promotionsArray.getMap(i);
                                // Null promotion entries are skipped the same way null items are,
                                // and the order of the remaining entries is kept.
                                if (reactNativeMapPromotions != null){

                                    BaseTransactionModel.Promotions promotions = new BaseTransactionModel.Promotions();

                                    promotions.setPromotionName(ReadableMapUtil.getValueFromMapWithDefaultValue(reactNativeMapPromotions, "promotionName", "").toString());
                                    promotions.setDiscount(ReadableMapUtil.getValueFromMapWithDefaultValue(reactNativeMapPromotions, "discount", "").toString());

                                    promotionsList.add(promotions);
                                }
                            }
                        }
                    }

                    purchasedItem.setPromotions(promotionsList);
                    purchasedItems.add(purchasedItem);
                }
            }
        }

        // Item-level amounts are stored separately from these receipt-level totals; this method
        // does not sum items or cross-check the two.
        model.setPurchasedItems(purchasedItems);
        model.setSubtotal(getValueFromMapWithDefaultValue(reactNativeMap, "subtotal", "").toString());
        model.setDiscount(getValueFromMapWithDefaultValue(reactNativeMap, "discount", "").toString());
        model.setTax(getValueFromMapWithDefaultValue(reactNativeMap, "tax", "").toString());
        model.setTotal(getValueFromMapWithDefaultValue(reactNativeMap, "total", "").toString());
        model.setShowVatSummary((Boolean) getValueFromMapWithDefaultValue(reactNativeMap, "showVatSummary", false));


        // Payment entries become a list that is always set on the model, even when "payment" is
        // absent, in which case it is empty.
        List<TransactionHBSModel.PaymentType> paymentTypes = new ArrayList<>();
        ReadableArray rnPaymentTypes = (ReadableArray) getValueFromMap(reactNativeMap, "payment");
        if (rnPaymentTypes != null) {
            for (int index = 0; index < rnPaymentTypes.size(); index++) {
                ReadableMap rnPaymentType = rnPaymentTypes.getMap(index);
                TransactionHBSModel.PaymentType paymentType = new TransactionHBSModel.PaymentType();
                // Each payment entry is read directly, with no null check before the lookup as the
                // purchased items have, and every field, amounts included, is stored in string
                // form.
                paymentType.setPaymentMethodId(getValueFromMapWithDefaultValue(rnPaymentType, "paymentMethodId", "").toString());
                paymentType.setPaymentMethodName(getValueFromMapWithDefaultValue(rnPaymentType, "paymentMethodName", "").toString());
                paymentType.setChangeTitle(getValueFromMapWithDefaultValue(rnPaymentType, "changeTitle", "").toString());
                paymentType.setChangeValue(getValueFromMapWithDefaultValue(rnPaymentType, "changeValue", "").toString());
                paymentType.setCashTendered(getValueFromMapWithDefaultValue(rnPaymentType, "cashTendered", "").toString());
                paymentType.setAmount(getValueFromMapWithDefaultValue(rnPaymentType, "amount", "").toString());
                paymentType.setRoundedAmount(getValueFromMapWithDefaultValue(rnPaymentType, "roundedAmount", "").toString());
                paymentType.setSubType(getValueFromMapWithDefaultValue(rnPaymentType, "subType", "").toString());
                paymentTypes.add(paymentType);
            }
        }
        model.setPayment(paymentTypes);
        // These identity fields are plain strings with empty-string defaults; nothing here decides
        // which ones apply to which country.
        model.setCountry(getValueFromMapWithDefaultValue(reactNativeMap, "country", "").toString());
        model.setGstIdNo(getValueFromMapWithDefaultValue(reactNativeMap, "gstIdNo", "").toString());
        model.setCompanyName(getValueFromMapWithDefaultValue(reactNativeMap, "companyName", "").toString());
        model.setGstIdNo(getValueFromMapWithDefaultValue(reactNativeMap, "gstIdNo", "").toString());
        model.setSstIdNo(getValueFromMapWithDefaultValue(reactNativeMap, "sstIdNo", "").toString());
        model.setSstEffective(getValueFromMapWithDefaultValue(reactNativeMap, "sstEffective", "").toString());
        // Same Boolean cast rule as the other flags: a missing key yields false, while a
        // non-Boolean value throws.
        model.setShowBarcode((Boolean) getValueFromMapWithDefaultValue(reactNativeMap, "showBarcode", false));

        model.setBrn(getValueFromMapWithDefaultValue(reactNativeMap, "brn", "").toString());

        // The tax summary list is always set, empty when the key is missing or its array is null.
        // It is read with hasKey and getArray rather than the shared lookup helper.
        List<TransactionHBSModel.TaxSummary> taxSummaryItems = new ArrayList<>();
        if (reactNativeMap.hasKey("taxSummaryItems")){
            ReadableArray rnTaxSummaryItems = reactNativeMap.getArray("taxSummaryItems");
            if (rnTaxSummaryItems != null) {
                for (int i = 0; i < rnTaxSummaryItems.size(); i++) {
                    ReadableMap rnTaxSummaryItem = rnTaxSummaryItems.getMap(i);
                    TransactionHBSModel.TaxSummary taxSummary = new TransactionHBSModel.TaxSummary();
                    // Title, amount and tax are stored as strings, so the result follows the input
                    // exactly: an input of [{title, amount, tax}] gives a one-row list in the same
                    // order.
                    taxSummary.setTitle(getValueFromMapWithDefaultValue(rnTaxSummaryItem, "title", "").toString());
                    taxSummary.setAmount(getValueFromMapWithDefaultValue(rnTaxSummaryItem, "amount", "").toString());
                    taxSummary.setTax(getValueFromMapWithDefaultValue(rnTaxSummaryItem, "tax", "").toString());
                    taxSummaryItems.add(taxSummary);
                }
            }
        }
        model.setTaxSummaryItems(taxSummaryItems);

        // The returned model is new on every call; repeated calls with the same map produce
        // separate, equal-content objects.
        return model;
    }

}
