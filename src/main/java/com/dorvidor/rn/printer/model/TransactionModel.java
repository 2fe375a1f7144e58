/*
 * Holds one transaction as plain data for rendering: store and receipt header text, cart lines,
 * amounts, payments, tax identifiers and display switches. Nested types carry the items,
 * promotions, payments, the customer, the order contact, delivery and per-rate tax lines. Each
 * field has a setter that stores the value or reference exactly as passed, with no check, default
 * or copy, so the code that fills the model decides every value and keeps hold of the lists it
 * hands in. The class and each nested type implement Serializable, so a filled model can be
 * written out as one object graph, provided the List objects passed in are themselves
 * serializable.
 */
package com.dorvidor.rn.printer.model;

import java.io.Serializable;
import java.util.List;

/**
 * The transaction as the customer-facing display shows it, filled from the JS map by
 * TransactionModelUtil. Amounts are boxed so that a value the map did not carry stays null, which
 * the display shows as a fixed zero string. A new model has every field null.
 */
public class TransactionModel implements Serializable {

    /**
     * This and most other header text fields have a setter but no getter, so within this class
     * they can be written but not read back.
     */
    private String business;
    private String storeName;
    private String address;
    private String phone;
    private String currency;
    private String receiptId;
    private String receiptDate;
    /**
     * These are Boolean rather than boolean, so each switch has three states: null when never set,
     * true and false. Unboxing a null one into a boolean throws NullPointerException, so readers
     * should compare with Boolean.TRUE or check for null first.
     */
    private Boolean enableCashback;
    private Boolean enablePrintCashback;
    private String cashbackUrl;
    private String reasonString;
    private String noteString;
    /**
     * Stays null unless set, and nothing in this class relates it to the loyalty amounts kept on
     * the customer.
     */
    private Double defaultLoyaltyRatio;
    private String registerId;
    private String cashier;
    /**
     * Holds the same list object the caller passed, so adding to or removing from that list
     * afterwards changes this model. It stays null, not empty, until set.
     */
    private List<PurchasedItem> purchasedItems;
    /**
     * The four totals are stored independently. Nothing here checks that, say, a subtotal of 100.0
     * minus a discount of 10.0 plus a tax of 5.4 equals a total of 95.4, so that agreement is up
     * to whoever fills the model. As doubles they are binary floating point, and a sum can differ
     * from the expected decimal in the last place.
     */
    private Double subtotal;
    private Double discount;
    private Double tax;
    private Double total;
    /**
     * Set only through its setter and never read in this class; it is a separate value from the
     * roundedAmount kept on each PaymentType.
     */
    private Double roundedAmount;
    private List<PaymentType> payments;
    private Boolean thaiVatRegisted;
    private String country;
    private String gstIdNo;
    private String minNo;
    private String transactionType;
    private Boolean open;
    private String companyName;
    private Customer customer;
    private String preOrderDate;
    private String shippingType;
    /**
     * The only primitive field of the outer class, so it starts at 0 rather than null, and an
     * unset channel can't be told apart from a channel set to 0.
     */
    private int channel;
    private ContactDetail contactDetail;
    private DeliveryInformation deliveryInformation;
    private String sstIdNo;
    /**
     * These two are independent three-state Booleans, and nothing here stops both from being true
     * at once.
     */
    private Boolean gstEffective;
    private Boolean sstEffective;
    /**
     * The rate and the charge are set separately and nothing here derives one from the other, so
     * they agree only if the caller set them to agree.
     */
    private Double serviceChargeRate;
    private Double serviceCharge;
    private Boolean showStoreName;
    private Boolean showNotes;
    private Boolean showBarcode;
    private String taxNameOnReceipt;
    private Boolean poweredBy;
    private String comment;
    private Boolean cancelled;
    private String brn;
    private String pickUpId;
    private String tableId;
    private String extraInformation;
    /**
     * Stays null, not an empty list, until set; each TaxSummary in it holds its own title, amount
     * and tax.
     */
    private List<TaxSummary> taxSummaryList;

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public void setEnableCashback(Boolean enableCashback) {
        this.enableCashback = enableCashback;
    }

    public void setEnablePrintCashback(Boolean enablePrintCashback) {
        this.enablePrintCashback = enablePrintCashback;
    }

    public void setCashbackUrl(String cashbackUrl) {
        this.cashbackUrl = cashbackUrl;
    }

    public void setReasonString(String reasonString) {
        this.reasonString = reasonString;
    }

    public void setNoteString(String noteString) {
        this.noteString = noteString;
    }

    public void setDefaultLoyaltyRatio(Double defaultLoyaltyRatio) {
        this.defaultLoyaltyRatio = defaultLoyaltyRatio;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    /**
     * Returns the stored list itself, or null before setPurchasedItems is called, so changes made
     * through the returned list affect this model.
     */
    public List<PurchasedItem> getPurchasedItems() {
        return purchasedItems;
    }

    /**
     * Keeps the passed list object rather than a copy; passing null clears the items.
     */
    public void setPurchasedItems(List<PurchasedItem> purchasedItems) {
        this.purchasedItems = purchasedItems;
    }

    /**
     * May return null when no subtotal was set, and unboxing that result into a double throws
     * NullPointerException.
     */
    public Double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getTax() {
        return tax;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    /**
     * Follows the same null rule as the other amount getters, so check for null before doing
     * arithmetic on the result.
     */
    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setRoundedAmount(Double roundedAmount) {
        this.roundedAmount = roundedAmount;
    }

    /**
     * Keeps the list object as passed; this class has no getter for payments.
     */
    public void setPayments(List<PaymentType> payments) {
        this.payments = payments;
    }

    public void setThaiVatRegisted(Boolean thaiVatRegisted) {
        this.thaiVatRegisted = thaiVatRegisted;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGstIdNo(String gstIdNo) {
        this.gstIdNo = gstIdNo;
    }

    public void setMinNo(String minNo) {
        this.minNo = minNo;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setPreOrderDate(String preOrderDate) {
        this.preOrderDate = preOrderDate;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    /**
     * Takes a primitive int, so passing a null Integer here throws NullPointerException while
     * unboxing.
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setContactDetail(ContactDetail contactDetail) {
        this.contactDetail = contactDetail;
    }

    public void setDeliveryInformation(DeliveryInformation deliveryInformation) {
        this.deliveryInformation = deliveryInformation;
    }

    public void setSstIdNo(String sstIdNo) {
        this.sstIdNo = sstIdNo;
    }

    public void setGstEffective(Boolean gstEffective) {
        this.gstEffective = gstEffective;
    }

    public void setSstEffective(Boolean sstEffective) {
        this.sstEffective = sstEffective;
    }

    public void setServiceChargeRate(Double serviceChargeRate) {
        this.serviceChargeRate = serviceChargeRate;
    }

    public void setServiceCharge(Double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setShowStoreName(Boolean showStoreName) {
        this.showStoreName = showStoreName;
    }

    public void setShowNotes(Boolean showNotes) {
        this.showNotes = showNotes;
    }

    public void setShowBarcode(Boolean showBarcode) {
        this.showBarcode = showBarcode;
    }

    public void setTaxNameOnReceipt(String taxNameOnReceipt) {
        this.taxNameOnReceipt = taxNameOnReceipt;
    }

    public void setPoweredBy(Boolean poweredBy) {
        this.poweredBy = poweredBy;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCancelled(Boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setBrn(String brn) {
        this.brn = brn;
    }

    public void setPickUpId(String pickUpId) {
        this.pickUpId = pickUpId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setExtraInformation(String extraInformation) {
        this.extraInformation = extraInformation;
    }

    public void setTaxSummaryList(List<TaxSummary> taxSummaryList) {
        this.taxSummaryList = taxSummaryList;
    }

    /**
     * One line of the cart. A product line has a quantity and no item type; "ServiceCharge" is the other type the display shows.
     */
    public static class PurchasedItem implements Serializable {

        /**
         * Price, quantity, subtotal, discount and total are stored as given with no cross-check. A
         * line with price 2.5 and quantity 4 holds whatever subtotal was set, not a 10.0 computed
         * here.
         */
        private String itemName;
        private Double price;
        private Double quantity;
        private Double subtotal;
        private String options;
        private String notes;
        private Double discount;
        private Double total;
        private String sn;
        /**
         * Stored as a plain String, so a null item type and an empty string are different values
         * here.
         */
        private String itemType;
        private List<Promotions> promotions;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        /**
         * Boxed, so a line with no quantity returns null, and unboxing it without a null check
         * throws NullPointerException.
         */
        public Double getQuantity() {
            return quantity;
        }

        public void setQuantity(Double quantity) {
            this.quantity = quantity;
        }

        public Double getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(Double subtotal) {
            this.subtotal = subtotal;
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

        public void setDiscount(Double discount) {
            this.discount = discount;
        }

        public Double getTotal() {
            return total;
        }

        public void setTotal(Double total) {
            this.total = total;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        /**
         * Returns the stored list itself or null; an item with no promotions may hold either null
         * or an empty list, depending on what was set.
         */
        public List<Promotions> getPromotions() {
            return promotions;
        }

        public void setPromotions(List<Promotions> promotions) {
            this.promotions = promotions;
        }
    }

    /**
     * A promotion applied to one purchased item, with the amount it took off.
     */
    public static class Promotions implements Serializable {

        /**
         * Stored per promotion; nothing here sums these into the owning item's discount.
         */
        private Double discount;
        private String promotionName;

        public Double getDiscount() {
            return discount;
        }

        public void setDiscount(Double discount) {
            this.discount = discount;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }
    }

    /**
     * One payment of the transaction.
     */
    public static class PaymentType implements Serializable {

        /**
         * Primitive int, so it starts at 0, and an unset payment method id reads the same as id 0.
         */
        private int paymentMethodId;
        private String paymentMethodName;
        /**
         * cashTendered, amount and roundedAmount are independent values. Change due is not
         * computed here, so for 20.0 tendered on an amount of 17.5 no 2.5 appears in this object.
         */
        private Double cashTendered;
        private Double amount;
        private Double roundedAmount;
        private String subType;

        public void setPaymentMethodId(int paymentMethodId) {
            this.paymentMethodId = paymentMethodId;
        }

        public void setPaymentMethodName(String paymentMethodName) {
            this.paymentMethodName = paymentMethodName;
        }

        public void setCashTendered(Double cashTendered) {
            this.cashTendered = cashTendered;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public void setRoundedAmount(Double roundedAmount) {
            this.roundedAmount = roundedAmount;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }
    }

    /**
     * The customer of the transaction; empty when the map has none.
     */
    public static class Customer implements Serializable {

        private String taxIdNo;
        private String firstName;
        private String lastName;
        private String phone;
        /**
         * A Boolean, so it also has a null state when the customer data carried no value.
         */
        private Boolean storeCredit;
        /**
         * The three loyalty amounts are kept separately, and no balance is derived from earned and
         * spent here.
         */
        private Double loyaltyEarned;
        private Double loyaltyBalance;
        private Double loyaltySpent;
        private String address;
        private String cityAndState;

        public void setTaxIdNo(String taxIdNo) {
            this.taxIdNo = taxIdNo;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setStoreCredit(Boolean storeCredit) {
            this.storeCredit = storeCredit;
        }

        public void setLoyaltyEarned(Double loyaltyEarned) {
            this.loyaltyEarned = loyaltyEarned;
        }

        public void setLoyaltyBalance(Double loyaltyBalance) {
            this.loyaltyBalance = loyaltyBalance;
        }

        public void setLoyaltySpent(Double loyaltySpent) {
            this.loyaltySpent = loyaltySpent;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCityAndState(String cityAndState) {
            this.cityAndState = cityAndState;
        }
    }

    /**
     * Contact of an online order.
     */
    public static class ContactDetail implements Serializable {

        private String name;
        private String phone;
        private String email;

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    /**
     * Delivery address and fee of an online order; empty when the map has none.
     */
    public static class DeliveryInformation implements Serializable {

        private String name;
        private String phone;
        private String address;
        private String addressDetail;
        private String comments;
        /**
         * Boxed like the other amounts, so an order with no fee set holds null rather than 0.0.
         */
        private Double shippingFee;

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setShippingFee(Double shippingFee) {
            this.shippingFee = shippingFee;
        }
    }

    /**
     * One tax rate line: its title, the amount it applies to and the tax.
     */
    public static class TaxSummary implements Serializable {

        /**
         * amount and tax are separate inputs. Nothing here computes the tax from the amount or
         * checks that the lines add up to the transaction tax.
         */
        private String title;
        private Double amount;
        private Double tax;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public void setTax(Double tax) {
            this.tax = tax;
        }
    }
}
