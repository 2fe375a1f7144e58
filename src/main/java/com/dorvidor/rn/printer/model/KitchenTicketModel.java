/*
 * Carries one kitchen ticket as plain fields with getters and setters: order details, totals and
 * the items to prepare. The Boolean fields are boxed and stay null until set, so a caller must
 * check them for null before using them in a condition. The int and double fields read 0 when they
 * are never set.
 */
package com.dorvidor.rn.printer.model;

import java.util.List;

/**
 * Kitchen ticket as KitchenTicketModelUtil reads it from the bridge, with no defaults: any field
 * left out stays null.
 */
public class KitchenTicketModel {

    private Boolean openOrder;
    private String pickUpId;
    private String receiptDate;
    private String tableId;
    private String note;
    private String shippingType;
    /**
     * Held as an int, unlike the display strings on receipt models, so an unset total reads 0.
     */
    private int total;
    private int totalQuantity;
    private Boolean beepOrder;
    /**
     * Stored and returned by reference, with no copy made.
     */
    private List<PurchasedItem> purchasedItems;

    public Boolean getOpenOrder() {
        return openOrder;
    }

    public void setOpenOrder(Boolean openOrder) {
        this.openOrder = openOrder;
    }

    public String getPickUpId() {
        return pickUpId;
    }

    public void setPickUpId(String pickUpId) {
        this.pickUpId = pickUpId;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getShippingType() {
        return shippingType;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public Boolean getBeepOrder() {
        return beepOrder;
    }

    public void setBeepOrder(Boolean beepOrder) {
        this.beepOrder = beepOrder;
    }

    public List<PurchasedItem> getPurchasedItems() {
        return purchasedItems;
    }

    public void setPurchasedItems(List<PurchasedItem> purchasedItems) {
        this.purchasedItems = purchasedItems;
    }

    /**
     * One item to prepare. quantity is a double, so a value such as 0.5 fits, while the ticket's
     * totalQuantity is an int.
     */
    public static class PurchasedItem {
        private String itemName;
        private String options;
        private String notes;
        private double quantity;
        /**
         * Boxed, so it can be null, true or false. A bare if on getIsUnitPrice() throws
         * NullPointerException when it is null.
         */
        private Boolean isUnitPrice;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        /**
         * Named getIsUnitPrice, so JavaBeans introspection reports a property called isUnitPrice.
         */
        public Boolean getIsUnitPrice() {
            return isUnitPrice;
        }

        public void setIsUnitPrice(Boolean isUnitPrice) {
            this.isUnitPrice = isUnitPrice;
        }
    }
}
