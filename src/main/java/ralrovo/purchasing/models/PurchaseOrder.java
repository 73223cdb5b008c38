/*
 * Carries an order between the app and the store. The app fills the ids, items, addresses, payment
 * profile and shipping option through setters. Replies bring back salesTax and total, which have
 * getters but no setters. vendorId and containerId can be set but not read.
 */
package ralrovo.purchasing.models;

import java.util.List;

/**
 * An order of store items for a container, with its addresses, payment and shipping; tax
 * and total are filled by the vendor.
 */
public class PurchaseOrder {

    private String vendorId = null;
    private String containerId = null;
    private List<StoreItem> storeItems = null;
    private Address address = null;
    /**
     * Held apart from address; both are Address objects, so what each holds is up to the caller.
     */
    private Address billing = null;
    private PaymentProfile paymentProfile = null;
    private ShippingOption shippingOption = null;
    /**
     * Kept as the text the store sends. It is null until an order comes back from a reply such as
     * getTaxes.
     */
    private String salesTax = null;
    private String total = null;

    public PurchaseOrder() {

    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public List<StoreItem> getStoreItems() {
        return storeItems;
    }

    public void setStoreItems(List<StoreItem> storeItems) {
        this.storeItems = storeItems;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Address getBilling() {
        return billing;
    }

    public void setBilling(Address billing) {
        this.billing = billing;
    }

    public PaymentProfile getPaymentProfile() {
        return paymentProfile;
    }

    public void setPaymentProfile(PaymentProfile paymentProfile) {
        this.paymentProfile = paymentProfile;
    }

    public ShippingOption getShippingOption() {
        return shippingOption;
    }

    public void setShippingOption(ShippingOption shippingOption) {
        this.shippingOption = shippingOption;
    }

    public String getSalesTax() {
        return salesTax;
    }

    public String getTotal() {
        return total;
    }
}
