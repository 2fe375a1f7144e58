/*
 * Converts a React Native bridge map for a kitchen ticket into a KitchenTicketHBSModel. Scalar
 * header fields are read first through ReadableMapUtil with defaults. Then the purchasedItems and
 * takeawayItems arrays are each mapped into separate lists of the same PurchasedItem type. The
 * per-item mapping is identical for both arrays, so a field added to one loop must be added to the
 * other.
 */
package com.dorvidor.rn.printer.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.dorvidor.rn.printer.model.KitchenTicketHBSModel;

import java.util.ArrayList;
import java.util.List;

public class KitchenTicketHBSModelUtil {

    /**
     * Missing keys fall back to defaults: false for flags, "" for strings, 0.0 for the order total
     * and 0 for item integers. The fallback covers absent keys and JS nulls; a value of another
     * type still fails the cast.
     */
    public static KitchenTicketHBSModel parseMapToModel(ReadableMap map) {
        // A new model is built on every call. A list that is not set below keeps whatever value
        // KitchenTicketHBSModel starts with.
        KitchenTicketHBSModel model = new KitchenTicketHBSModel();
        model.setOpenOrder((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "isOpenOrder", false));
        model.setPickUpId((String) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "pickUpId", ""));
        model.setBixReceiptDate((String) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "bixReceiptDate", ""));
        model.setBixOrderNumber((String) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "bixOrderNumber", ""));
        model.setReceiptDate((String) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "receiptDate", ""));
        model.setOrderNumber((String) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "orderNumber", ""));
        model.setOrderNumberTitle((String) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "orderNumberTitle", ""));
        model.setOrderTypeName((String) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "orderTypeName", ""));
        model.setNoteTitle((String) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "noteTitle", ""));
        model.setTableId((String) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "tableId", ""));
        model.setNote((String) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "note", ""));
        // The default is written 0.0 so that it boxes as Double and matches the cast. A plain 0
        // would box as Integer.
        model.setTotal((Double) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "total", 0.0));
        model.setBeepOrder((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "isBeepOrder", false));
        model.setTakeawayTitle((String) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "takeawayTitle", ""));
        model.setTakeaway((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(map, "isTakeaway", false));

        // Only a non-null array replaces the model's list; otherwise setPurchasedItems is never
        // called.
        ReadableArray purchasedItems = map.getArray("purchasedItems");
        if (purchasedItems != null) {
            List<KitchenTicketHBSModel.PurchasedItem> tmpPurchasedItems = new ArrayList<>();
            for (int i = 0; i < purchasedItems.size(); i++) {
                // Each element is read as a map and passed to the same default-aware helpers as
                // the header.
                ReadableMap itemMap = purchasedItems.getMap(i);
                KitchenTicketHBSModel.PurchasedItem purchasedItem = new KitchenTicketHBSModel.PurchasedItem();
                purchasedItem.setTitle((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "title", ""));
                purchasedItem.setBixOrderNumber((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "bixOrderNumber", ""));
                purchasedItem.setBixReceiptDate((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "bixReceiptDate", ""));
                purchasedItem.setOptions((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "options", ""));
                purchasedItem.setNotesTitle((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "notesTitle", ""));
                purchasedItem.setNotes((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "notes", ""));
                purchasedItem.setQuantityStr((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "quantityStr", ""));
                // Item total, quantity, previousTotal and index go through the integer helper
                // instead of a cast. Here total is an int, while the ticket total is a Double.
                purchasedItem.setTotal(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(itemMap, "total", 0));
                purchasedItem.setQuantity(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(itemMap, "quantity", 0));
                purchasedItem.setPreviousTotal(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(itemMap, "previousTotal", 0));
                purchasedItem.setUnitPrice((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "isUnitPrice", false));
                purchasedItem.setQuantityPositive((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "isQuantityPositive", false));
                // The index value is copied as given; the list order follows the array order, not
                // this index.
                purchasedItem.setIndex(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(itemMap, "index", 0));
                tmpPurchasedItems.add(purchasedItem);
            }
            model.setPurchasedItems(tmpPurchasedItems);
        }

        // Unlike purchasedItems, this array is read only after hasKey confirms the key, and again
        // only a non-null array is used.
        if (map.hasKey("takeawayItems")) {
            ReadableArray takeawayItems = map.getArray("takeawayItems");
            if (takeawayItems != null) {
                List<KitchenTicketHBSModel.PurchasedItem> takeaways = new ArrayList<>();
                for (int i = 0; i < takeawayItems.size(); i++) {
                    ReadableMap itemMap = takeawayItems.getMap(i);
                    KitchenTicketHBSModel.PurchasedItem purchasedItem = new KitchenTicketHBSModel.PurchasedItem();
                    purchasedItem.setTitle((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "title", ""));
                    purchasedItem.setBixOrderNumber((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "bixOrderNumber", ""));
                    purchasedItem.setBixReceiptDate((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "bixReceiptDate", ""));
                    purchasedItem.setOptions((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "options", ""));
                    purchasedItem.setNotesTitle((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "notesTitle", ""));
                    purchasedItem.setNotes((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "notes", ""));
                    purchasedItem.setQuantityStr((String) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "quantityStr", ""));
                    purchasedItem.setTotal(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(itemMap, "total", 0));
                    purchasedItem.setQuantity(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(itemMap, "quantity", 0));
                    purchasedItem.setPreviousTotal(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(itemMap, "previousTotal", 0));
                    purchasedItem.setUnitPrice((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "isUnitPrice", false));
                    purchasedItem.setQuantityPositive((Boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(itemMap, "isQuantityPositive", false));
                    purchasedItem.setIndex(ReadableMapUtil.getIntegerValueFromMapWithDefaultValue(itemMap, "index", 0));
                    takeaways.add(purchasedItem);
                }

                // Takeaway items are stored apart from purchased items even though they share the
                // item type.
                model.setTakeawayItems(takeaways);
            }
        }
        return model;
    }
}
