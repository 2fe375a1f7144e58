/*
 * Converts a transaction map received across the React Native bridge into a TransactionModel for
 * receipt printing. A single static method reads the top-level fields, then walks the
 * purchasedItems array (with each item's nested promotions), the payments array and the optional
 * taxSummaryArray, and fills the customer, contact detail and delivery information sub-objects.
 * Plain text and flag fields mostly go through ReadableMapUtil. Most numeric fields are read
 * directly from the map behind a hasKey check, so an absent number skips its setter and leaves the
 * model's own default in place. The method keeps no state, and each call builds and returns a
 * fresh model.
 */
package com.dorvidor.rn.printer.util;

import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.dorvidor.rn.printer.model.TransactionModel;

import java.util.ArrayList;
import java.util.List;

public class TransactionModelUtil {

  /**
   * Builds the model in one pass over the map, in the order the fields appear below. Nested arrays
   * become lists of TransactionModel inner types, and each list is attached to the model only
   * after it is fully filled. Four keys are read with the ReadableMap getters and no hasKey guard:
   * purchasedItems, subtotal, total and payments. A missing value for any of them is not given a
   * default here.
   */
  static public TransactionModel parseMapToModel(ReadableMap transactionMap) {
    TransactionModel model = new TransactionModel();
    model.setBusiness((String)ReadableMapUtil.getValueFromMap(transactionMap, "business"));
    model.setStoreName((String)ReadableMapUtil.getValueFromMap(transactionMap, "storeName"));
    model.setAddress((String)ReadableMapUtil.getValueFromMap(transactionMap, "address"));
    model.setPhone((String)ReadableMapUtil.getValueFromMap(transactionMap, "phone"));
    model.setCurrency((String)ReadableMapUtil.getValueFromMap(transactionMap, "currency"));
    model.setReceiptId((String)ReadableMapUtil.getValueFromMap(transactionMap,"receiptId"));
    model.setReceiptDate((String)ReadableMapUtil.getValueFromMap(transactionMap,"receiptDate"));
    model.setEnableCashback((Boolean)ReadableMapUtil.getValueFromMap(transactionMap, "enableCashback"));
    model.setEnablePrintCashback((Boolean)ReadableMapUtil.getValueFromMap(transactionMap, "enablePrintCashback"));
    model.setCashbackUrl((String)ReadableMapUtil.getValueFromMap(transactionMap, "cashbackUrl"));
    model.setReasonString((String)ReadableMapUtil.getValueFromMap(transactionMap, "reasonString"));
    model.setNoteString((String)ReadableMapUtil.getValueFromMap(transactionMap, "noteString"));
    // The setter runs only when hasKey succeeds, so a transaction without defaultLoyaltyRatio
    // never calls setDefaultLoyaltyRatio instead of failing the read. registerId below follows the
    // same pattern.
    if (transactionMap.hasKey("defaultLoyaltyRatio")) {
      model.setDefaultLoyaltyRatio(transactionMap.getDouble("defaultLoyaltyRatio"));
    }

    if (transactionMap.hasKey("registerId")) {
      model.setRegisterId(transactionMap.getString("registerId"));
    }

    model.setCashier((String)ReadableMapUtil.getValueFromMap(transactionMap, "cashier"));

    // Items keep the order of the purchasedItems array, and the result of getArray is used for
    // size() with no null or hasKey check.
    List<TransactionModel.PurchasedItem> listPurchasedItem = new ArrayList<>();
    ReadableArray purchasedItemArray = transactionMap.getArray("purchasedItems");
    for(int i = 0; i < purchasedItemArray.size(); i++) {
      ReadableMap purchasedItemMap = purchasedItemArray.getMap(i);
      TransactionModel.PurchasedItem item = new TransactionModel.PurchasedItem();

      // A missing title becomes an empty string rather than leaving the name unset. The other item
      // fields are simply skipped when absent.
      if (purchasedItemMap.hasKey("title")) {
        item.setItemName(purchasedItemMap.getString("title"));
      } else {
        item.setItemName("");
      }
      if (purchasedItemMap.hasKey("unitPrice")) {
        // Even when the key is present, a NoSuchKeyException thrown by the read is caught, and the
        // price falls back to 0.0 instead of aborting the whole parse.
        try {
          item.setPrice(purchasedItemMap.getDouble("unitPrice"));
        } catch (NoSuchKeyException e) {
          item.setPrice(0.0);
        }
      }
      if (purchasedItemMap.hasKey("quantity")) {
        item.setQuantity(purchasedItemMap.getDouble("quantity"));
      }
      if (purchasedItemMap.hasKey("subTotal")) {
        item.setSubtotal(purchasedItemMap.getDouble("subTotal"));
      }
      if (purchasedItemMap.hasKey("options")) {
        item.setOptions(purchasedItemMap.getString("options"));
      }
      if (purchasedItemMap.hasKey("notes")) {
        item.setNotes(purchasedItemMap.getString("notes"));
      }
      if (purchasedItemMap.hasKey("discount")) {
        item.setDiscount(purchasedItemMap.getDouble("discount"));
      }
      if (purchasedItemMap.hasKey("total")) {
        item.setTotal(purchasedItemMap.getDouble("total"));
      }

      if (purchasedItemMap.hasKey("sn")) {
        item.setSn(purchasedItemMap.getString("sn"));
      }
      // itemType goes through ReadableMapUtil and is cast to String, so a non-string value here
      // raises a ClassCastException.
      item.setItemType((String)ReadableMapUtil.getValueFromMap(purchasedItemMap, "itemType"));

      // setPromotions is called on every item. An item with no promotions key gets an empty list
      // rather than none.
      List<TransactionModel.Promotions> promotionsList = new ArrayList<>();
      if (purchasedItemMap.hasKey("promotions")) {
        ReadableArray promotionsArray = purchasedItemMap.getArray("promotions");

        for(int j = 0; j < promotionsArray.size(); j++ ) {
          ReadableMap promotionsMap = promotionsArray.getMap(j);
          TransactionModel.Promotions promotions = new TransactionModel.Promotions();
          // discount is optional per promotion, but promotionName is read without a check, so each
          // promotion entry is expected to carry a name.
          if (promotionsMap.hasKey("discount")) {
            promotions.setDiscount(promotionsMap.getDouble("discount"));
          }
          promotions.setPromotionName(promotionsMap.getString("promotionName"));

          promotionsList.add(promotions);
        }
      }

      item.setPromotions(promotionsList);

      listPurchasedItem.add(item);
    }
    model.setPurchasedItems(listPurchasedItem);

    // subtotal and total are read without hasKey, unlike discount, tax and roundedAmount, which
    // are set only when present.
    model.setSubtotal(transactionMap.getDouble("subtotal"));
    if (transactionMap.hasKey("discount")) {
      model.setDiscount(transactionMap.getDouble("discount"));
    }
    if (transactionMap.hasKey("tax")) {
      model.setTax(transactionMap.getDouble("tax"));
    }
    model.setTotal(transactionMap.getDouble("total"));
    if (transactionMap.hasKey("roundedAmount")) {
      model.setRoundedAmount(transactionMap.getDouble("roundedAmount"));
    }
    // Payments keep the array order. The 0.0 passed for cashTendered, amount and roundedAmount and
    // the "" passed for subType are the fallback values handed to ReadableMapUtil, and the results
    // are cast to Double and String. A result of any other type fails the cast.
    List<TransactionModel.PaymentType> listPaymentTypes = new ArrayList<>();
    ReadableArray paymentArray = transactionMap.getArray("payments");
    for(int i = 0; i < paymentArray.size(); i++) {
      ReadableMap paymentMap = paymentArray.getMap(i);
      TransactionModel.PaymentType paymentType = new TransactionModel.PaymentType();
      if (paymentMap.hasKey("paymentMethodId")) {
        // paymentMethodId is set only when present and is read with getInt.
        paymentType.setPaymentMethodId(paymentMap.getInt("paymentMethodId"));
      }
      paymentType.setPaymentMethodName((String)ReadableMapUtil.getValueFromMap(paymentMap, "paymentMethodName"));
      paymentType.setCashTendered((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(paymentMap,"cashTendered", 0.0));
      paymentType.setAmount((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(paymentMap,"amount", 0.0));
      paymentType.setRoundedAmount((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(paymentMap,"roundedAmount", 0.0));
      paymentType.setSubType((String)ReadableMapUtil.getValueFromMapWithDefaultValue(paymentMap,"subType", ""));
      listPaymentTypes.add(paymentType);
    }
    model.setPayments(listPaymentTypes);
    model.setThaiVatRegisted((Boolean)ReadableMapUtil.getValueFromMap(transactionMap, "isThaiVatRegisted"));
    model.setCountry((String)ReadableMapUtil.getValueFromMap(transactionMap, "country"));
    model.setGstIdNo((String)ReadableMapUtil.getValueFromMap(transactionMap, "gstIdNo"));
    model.setMinNo((String)ReadableMapUtil.getValueFromMap(transactionMap, "minNo"));
    model.setTransactionType((String)ReadableMapUtil.getValueFromMap(transactionMap, "transactionType"));
    model.setOpen((Boolean)ReadableMapUtil.getValueFromMap(transactionMap, "isOpen"));
    model.setCompanyName((String)ReadableMapUtil.getValueFromMap(transactionMap, "companyName"));
    // A Customer object is always attached, even when the map has no customer key or it maps to
    // null. In that case none of its setters run.
    TransactionModel.Customer customer = new TransactionModel.Customer();
    ReadableMap customerMap = null;
    if (transactionMap.hasKey("customer")) {
      customerMap = transactionMap.getMap("customer");
      if(customerMap!= null) {
        customer.setTaxIdNo((String)ReadableMapUtil.getValueFromMap(customerMap, "taxIdNo"));
        customer.setFirstName((String)ReadableMapUtil.getValueFromMap(customerMap, "firstName"));
        customer.setLastName((String)ReadableMapUtil.getValueFromMap(customerMap, "lastName"));
        customer.setPhone((String)ReadableMapUtil.getValueFromMap(customerMap, "phone"));
        customer.setStoreCredit((Boolean)ReadableMapUtil.getValueFromMap(customerMap, "isStoreCredit"));
        if (customerMap.hasKey("loyaltyEarned")) {
          customer.setLoyaltyEarned(customerMap.getDouble("loyaltyEarned"));
        }
        if (customerMap.hasKey("loyaltyBalance")) {
          customer.setLoyaltyBalance(customerMap.getDouble("loyaltyBalance"));
        }
        if (customerMap.hasKey("loyaltySpent")) {
          customer.setLoyaltySpent(customerMap.getDouble("loyaltySpent"));
        }
        customer.setAddress((String)ReadableMapUtil.getValueFromMap(customerMap, "address"));
        customer.setCityAndState((String)ReadableMapUtil.getValueFromMap(customerMap, "cityAndState"));
      }
    }
    model.setCustomer(customer);

    // preOrderDate and shippingType are requested with an empty-string fallback and converted with
    // toString. A non-string result is stored as its text form, so a Double 5.0 would be stored as
    // "5.0".
    model.setPreOrderDate(ReadableMapUtil.getValueFromMapWithDefaultValue(transactionMap,"preOrderDate", "").toString());
    model.setShippingType(ReadableMapUtil.getValueFromMapWithDefaultValue(transactionMap,"shippingType", "").toString());
    // the channel may arrive as a floating-point number, so it is parsed as a double first
    model.setChannel(Double.valueOf(ReadableMapUtil.getValueFromMapWithDefaultValue(transactionMap, "channel", 0).toString()).intValue());
    // Unlike customer and deliveryInformation, a ContactDetail is created only when the sub-map is
    // present and non-null; otherwise setContactDetail is never called. Inside it, name, phone and
    // email are each turned into text with an empty-string fallback.
    if (transactionMap.hasKey("contactDetail")){
      ReadableMap contactDetailMap = transactionMap.getMap("contactDetail");
      if(contactDetailMap != null){
        TransactionModel.ContactDetail contactDetail = new TransactionModel.ContactDetail();
        contactDetail.setName(ReadableMapUtil.getValueFromMapWithDefaultValue(contactDetailMap, "name", "").toString());
        contactDetail.setPhone(ReadableMapUtil.getValueFromMapWithDefaultValue(contactDetailMap, "phone", "").toString());
        contactDetail.setEmail(ReadableMapUtil.getValueFromMapWithDefaultValue(contactDetailMap, "email", "").toString());
        model.setContactDetail(contactDetail);
      }
    }
    // Like the customer, delivery information is always attached and stays unfilled when the key
    // is missing or null. shippingFee is set only when present.
    TransactionModel.DeliveryInformation deliveryInformation = new TransactionModel.DeliveryInformation();
    ReadableMap deliveryInformationMap = null;
    if (transactionMap.hasKey("deliveryInformation")) {
      deliveryInformationMap = transactionMap.getMap("deliveryInformation");
      if(deliveryInformationMap!= null) {
        deliveryInformation.setName((String)ReadableMapUtil.getValueFromMap(deliveryInformationMap, "name"));
        deliveryInformation.setPhone((String)ReadableMapUtil.getValueFromMap(deliveryInformationMap, "phone"));
        deliveryInformation.setAddress((String)ReadableMapUtil.getValueFromMap(deliveryInformationMap, "address"));
        deliveryInformation.setAddressDetail((String)ReadableMapUtil.getValueFromMap(deliveryInformationMap, "addressDetail"));
        deliveryInformation.setComments((String)ReadableMapUtil.getValueFromMap(deliveryInformationMap, "comments"));
        if (deliveryInformationMap.hasKey("shippingFee")) {
          deliveryInformation.setShippingFee(deliveryInformationMap.getDouble("shippingFee"));
        }
      }
    }
    model.setDeliveryInformation(deliveryInformation);

    model.setGstIdNo((String)ReadableMapUtil.getValueFromMap(transactionMap, "gstIdNo"));
    model.setSstIdNo((String)ReadableMapUtil.getValueFromMap(transactionMap, "sstIdNo"));
    model.setGstEffective((Boolean)ReadableMapUtil.getValueFromMap(transactionMap, "gstEffective"));
    model.setSstEffective((Boolean)ReadableMapUtil.getValueFromMap(transactionMap, "sstEffective"));
    // serviceChargeRate is requested with a 0.0 fallback and cast to Double, so the value that
    // comes back must be a Double or the cast fails.
    if (transactionMap.hasKey("serviceChargeRate")) {
      model.setServiceChargeRate((Double)ReadableMapUtil.getValueFromMapWithDefaultValue(transactionMap,"serviceChargeRate", 0.0));
    }
    if (transactionMap.hasKey("serviceCharge")) {
      model.setServiceCharge(transactionMap.getDouble("serviceCharge"));
    }
    model.setShowStoreName((Boolean)ReadableMapUtil.getValueFromMap(transactionMap, "showStoreName"));
    model.setShowNotes((Boolean)ReadableMapUtil.getValueFromMap(transactionMap, "showNotes"));
    model.setShowBarcode((Boolean)ReadableMapUtil.getValueFromMap(transactionMap, "showBarcode"));
    model.setTaxNameOnReceipt((String)ReadableMapUtil.getValueFromMap(transactionMap, "taxNameOnReceipt"));
    model.setPoweredBy((Boolean)ReadableMapUtil.getValueFromMap(transactionMap, "poweredBy"));
    model.setComment((String)ReadableMapUtil.getValueFromMap(transactionMap, "comment"));
    model.setCancelled((Boolean)ReadableMapUtil.getValueFromMap(transactionMap, "isCancelled"));
    model.setBrn((String)ReadableMapUtil.getValueFromMap(transactionMap, "brn"));
    model.setPickUpId((String)ReadableMapUtil.getValueFromMap(transactionMap, "pickUpId"));
    model.setTableId((String)ReadableMapUtil.getValueFromMap(transactionMap, "tableId"));
    model.setExtraInformation((String)ReadableMapUtil.getValueFromMap(transactionMap, "extraInformation"));

    //region get tax information
    List<TransactionModel.TaxSummary> taxSummaryList = new ArrayList<>();
    // With no taxSummaryArray the model still receives an empty list. Within each entry, title,
    // amount and tax are read unguarded, so every entry is expected to carry all three.
    if (transactionMap.hasKey("taxSummaryArray"))
    {
      ReadableArray taxSummaryArray = transactionMap.getArray("taxSummaryArray");
      for(int i = 0; i < taxSummaryArray.size(); i++) {
        ReadableMap taxSummaryMap = taxSummaryArray.getMap(i);
        TransactionModel.TaxSummary summary = new TransactionModel.TaxSummary();
        summary.setTitle(taxSummaryMap.getString("title"));
        summary.setAmount(taxSummaryMap.getDouble("amount"));
        summary.setTax(taxSummaryMap.getDouble("tax"));
        taxSummaryList.add(summary);
      }
    }
    model.setTaxSummaryList(taxSummaryList);
    //endregion

    return model;
  }
}
