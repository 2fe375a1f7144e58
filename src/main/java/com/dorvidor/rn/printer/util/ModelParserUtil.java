/*
 * Splits a list into consecutive chunks of at most size items, for example 7 items with size 3
 * give chunks of 3, 3 and 1.
 */
package com.dorvidor.rn.printer.util;

import java.util.ArrayList;
import java.util.List;

public class ModelParserUtil {

    public static <T> List<List<T>> getBulkPurchasedItems(List<T> purchasedItemList, final int size) {
        int listSize = purchasedItemList.size();
        int bulkNum = (int) Math.ceil(listSize / (double) size);
        List<List<T>> bulkList = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < bulkNum; i++) {
            List<T> bulkItem = new ArrayList<>(size);
            int count = 0;
            // A null element halts copying because index never moves past it. The current chunk
            // and every later chunk stay short or empty, yet bulkNum chunks are still returned.
            while (count < size && index < listSize && purchasedItemList.get(index) != null) {
                bulkItem.add(purchasedItemList.get(index++));
                count++;
            }
            bulkList.add(bulkItem);
        }
        return bulkList;
    }
}
