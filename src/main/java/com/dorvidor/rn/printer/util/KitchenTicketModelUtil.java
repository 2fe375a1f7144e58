/*
 * Builds a KitchenTicketModel from a bridge map with no default values, so each field takes
 * whatever ReadableMapUtil.getValueFromMap returns. Numeric totals arrive as Double and are
 * truncated to int. The purchasedItems array is required, and each item's quantity arrives as a
 * string that is parsed to a double.
 */
package com.dorvidor.rn.printer.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.dorvidor.rn.printer.model.KitchenTicketModel;

import java.util.ArrayList;
import java.util.List;

public class KitchenTicketModelUtil {

    public static KitchenTicketModel parseMapToModel(ReadableMap map) {
        KitchenTicketModel model = new KitchenTicketModel();
        model.setOpenOrder((Boolean) ReadableMapUtil.getValueFromMap(map, "isOpenOrder"));
        model.setPickUpId((String) ReadableMapUtil.getValueFromMap(map, "pickUpId"));
        model.setReceiptDate((String) ReadableMapUtil.getValueFromMap(map, "receiptDate"));
        model.setTableId((String) ReadableMapUtil.getValueFromMap(map, "tableId"));
        model.setNote((String) ReadableMapUtil.getValueFromMap(map, "note"));
        model.setShippingType((String) ReadableMapUtil.getValueFromMap(map, "shippingType"));
        // The total is set only when non-null. intValue truncates toward zero, so 12.9 becomes 12
        // and -1.5 becomes -1.
        Double total = (Double) ReadableMapUtil.getValueFromMap(map, "total");
        if (total != null) {
            model.setTotal(total.intValue());
        }
        Double itemsTotalNumber = (Double) ReadableMapUtil.getValueFromMap(map, "totalQuantity");
        if (itemsTotalNumber != null) {
            model.setTotalQuantity(itemsTotalNumber.intValue());
        }
        model.setBeepOrder((Boolean) ReadableMapUtil.getValueFromMap(map, "isBeepOrder"));
        List<KitchenTicketModel.PurchasedItem> purchasedItemList = new ArrayList<>();
        // Precondition: the map must carry purchasedItems, because size() is called with no null
        // check.
        ReadableArray purchasedItems = map.getArray("purchasedItems");
        for (int i = 0; i < purchasedItems.size(); i++) {
            ReadableMap itemMap = purchasedItems.getMap(i);
            KitchenTicketModel.PurchasedItem purchasedItem = new KitchenTicketModel.PurchasedItem();
            purchasedItem.setItemName((String) ReadableMapUtil.getValueFromMap(itemMap, "title"));
            purchasedItem.setOptions((String) ReadableMapUtil.getValueFromMap(itemMap, "options"));
            purchasedItem.setNotes((String) ReadableMapUtil.getValueFromMap(itemMap, "notes"));
            // Quantity must be a numeric string, for example "2.5" becomes 2.5. A non-numeric
            // string throws NumberFormatException and null throws NullPointerException.
            purchasedItem.setQuantity(Double.parseDouble((String) ReadableMapUtil.getValueFromMap(itemMap, "quantity")));
            purchasedItem.setIsUnitPrice((Boolean) ReadableMapUtil.getValueFromMap(itemMap, "isUnitPrice"));
            purchasedItemList.add(purchasedItem);
        }
        model.setPurchasedItems(purchasedItemList);

        return model;
    }
}
