/*
 * A mutable data holder for one kitchen ticket: order-level texts, flags and a Double total, plus
 * two lists of PurchasedItem rows, one for purchased items and one for takeaway items. It extends
 * BaseModel and adds no logic beyond plain getters and setters, so any consistency between fields,
 * such as between the takeaway flag and the takeaway list, must be kept by whoever fills it.
 * PurchasedItem adds one behaviour, newInstance, which builds a field-by-field copy of a row.
 */
package com.dorvidor.rn.printer.model;

import java.util.List;

public class KitchenTicketHBSModel extends BaseModel {

    private String orderTypeName;
    private String bixOrderNumber;
    private String bixReceiptDate;
    private String orderNumberTitle;
    private String orderNumber;
    private String takeawayTitle;
    /**
     * Wrapper Boolean rather than boolean, so it starts as null. Code that unboxes it, as in if
     * (getIsTakeaway()), throws a NullPointerException until setTakeaway has been called.
     */
    private Boolean isTakeaway;
    private String noteTitle;
    private String note;
    private String receiptDate;
    private String pickUpId;
    private String tableId;
    /**
     * The order total is a Double, while PurchasedItem.total is an Integer, so the two are not
     * summed or compared here.
     */
    private Double total;
    private Boolean isBeepOrder;
    private Boolean isOpenOrder;

    /**
     * Both lists are stored and returned as the same reference with no copy, so adding to a list
     * obtained from a getter changes this model. Both stay null until set.
     */
    private List<PurchasedItem> purchasedItems;
    private List<PurchasedItem> takeawayItems;

    /**
     * The getter is named getIsTakeaway but the setter is named setTakeaway. Tools that derive
     * property names from JavaBeans accessor names therefore see the property "isTakeaway" as
     * read-only and "takeaway" as write-only. The same pattern applies to
     * getIsBeepOrder/setBeepOrder and getIsOpenOrder/setOpenOrder here, and to getIsUnitPrice and
     * getIsQuantityPositive in PurchasedItem.
     */
    public Boolean getIsTakeaway() {
        return isTakeaway;
    }

    public void setTakeaway(Boolean takeaway) {
        isTakeaway = takeaway;
    }

    public String getTakeawayTitle() {
        return takeawayTitle;
    }

    public void setTakeawayTitle(String takeawayTitle) {
        this.takeawayTitle = takeawayTitle;
    }

    public String getOrderNumberTitle() {
        return orderNumberTitle;
    }

    public void setOrderNumberTitle(String orderNumberTitle) {
        this.orderNumberTitle = orderNumberTitle;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public String getBixOrderNumber() {
        return bixOrderNumber;
    }

    public void setBixOrderNumber(String bixOrderNumber) {
        this.bixOrderNumber = bixOrderNumber;
    }

    public String getBixReceiptDate() {
        return bixReceiptDate;
    }

    public void setBixReceiptDate(String bixReceiptDate) {
        this.bixReceiptDate = bixReceiptDate;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Boolean getIsBeepOrder() {
        return isBeepOrder;
    }

    public void setBeepOrder(Boolean beepOrder) {
        isBeepOrder = beepOrder;
    }

    public Boolean getIsOpenOrder() {
        return isOpenOrder;
    }

    public void setOpenOrder(Boolean openOrder) {
        isOpenOrder = openOrder;
    }

    public List<PurchasedItem> getPurchasedItems() {
        return purchasedItems;
    }

    public void setPurchasedItems(List<PurchasedItem> purchasedItems) {
        this.purchasedItems = purchasedItems;
    }

    public List<PurchasedItem> getTakeawayItems() {
        return takeawayItems;
    }

    public void setTakeawayItems(List<PurchasedItem> takeawayItems) {
        this.takeawayItems = takeawayItems;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public String getPickUpId() {
        return pickUpId;
    }

    public void setPickUpId(String pickUpId) {
        this.pickUpId = pickUpId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    /**
     * A static nested class, so a row can be created without an enclosing ticket and holds no
     * reference to one. It also carries its own bixOrderNumber and bixReceiptDate fields, separate
     * from the ticket's fields of the same names.
     */
    public static class PurchasedItem {
        private String bixOrderNumber;
        private String bixReceiptDate;

        private Integer index;
        /**
         * quantityStr, quantity and isQuantityPositive are set independently, and nothing here
         * keeps them in agreement.
         */
        private String quantityStr;
        private Integer quantity;
        private Boolean isQuantityPositive;
        private String notesTitle;//备注标题
        private String notes;//备注
        private Boolean isUnitPrice;
        private String options;
        /**
         * previousTotal and total are stored side by side with no relation enforced. Each is a
         * nullable Integer.
         */
        private Integer previousTotal;
        private Integer total;
        private String title;
        private Integer itemChannel;

        public String getBixOrderNumber() {
            return bixOrderNumber;
        }

        public void setBixOrderNumber(String bixOrderNumber) {
            this.bixOrderNumber = bixOrderNumber;
        }

        public String getBixReceiptDate() {
            return bixReceiptDate;
        }

        public void setBixReceiptDate(String bixReceiptDate) {
            this.bixReceiptDate = bixReceiptDate;
        }

        public Integer getPreviousTotal() {
            return previousTotal;
        }

        public void setPreviousTotal(Integer previousTotal) {
            this.previousTotal = previousTotal;
        }

        public Integer getIndex() {
            return index;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public Boolean getIsUnitPrice() {
            return isUnitPrice;
        }

        public void setUnitPrice(Boolean unitPrice) {
            isUnitPrice = unitPrice;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNotesTitle() {
            return notesTitle;
        }

        public void setNotesTitle(String notesTitle) {
            this.notesTitle = notesTitle;
        }

        public Boolean getIsQuantityPositive() {
            return isQuantityPositive;
        }

        public void setQuantityPositive(Boolean quantityPositive) {
            isQuantityPositive = quantityPositive;
        }

        public String getQuantityStr() {
            return quantityStr;
        }

        public void setQuantityStr(String quantityStr) {
            this.quantityStr = quantityStr;
        }

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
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

        /**
         * An instance method, not a factory, so it needs an existing row to copy from. Each field
         * is one of String, Integer or Boolean, and all three types are immutable, so sharing the
         * references gives a copy that is independent in practice. For example, calling
         * setQuantity(2) on the copy leaves the source row's quantity unchanged.
         */
        public PurchasedItem newInstance() {
            PurchasedItem purchasedItem = new PurchasedItem();
            purchasedItem.setBixOrderNumber(bixOrderNumber);
            purchasedItem.setBixReceiptDate(bixReceiptDate);
            purchasedItem.setIndex(index);
            purchasedItem.setQuantityStr(quantityStr);
            purchasedItem.setQuantity(quantity);
            // This goes through setQuantityPositive, because the setter's name drops the "Is" that
            // the getter and the field carry.
            purchasedItem.setQuantityPositive(isQuantityPositive);
            purchasedItem.setNotesTitle(notesTitle);
            purchasedItem.setNotes(notes);
            purchasedItem.setUnitPrice(isUnitPrice);
            purchasedItem.setOptions(options);
            purchasedItem.setPreviousTotal(previousTotal);
            purchasedItem.setTotal(total);
            purchasedItem.setTitle(title);
            // itemChannel is the one field copied by direct assignment instead of through a
            // setter. Direct access works here because the code runs inside PurchasedItem itself.
            purchasedItem.itemChannel = itemChannel;
            return purchasedItem;
        }
    }
}
