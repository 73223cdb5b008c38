/*
 * A plain data holder for one item the store lists. It is read from getStoreItems replies and also
 * sent back in a PurchaseOrder's storeItems. Every field has a getter and a setter, and nothing is
 * computed or checked, so each value is exactly what was received or last set.
 */
package ralrovo.purchasing.models;

import java.util.List;

/**
 * An item of the vendor's store. The app extends it for its lists.
 */
public class StoreItem {

    /**
     * 0 until set, so an item built in code carries no store id.
     */
    private int id;
    private String name = null;
    /**
     * Kept as the text the store sends, not as a number, so no rounding or currency handling
     * happens here.
     */
    private String price = null;
    private int qty;
    /**
     * False unless it is set or the store sends true.
     */
    private boolean reorderable;
    private String short_description = null;
    private String sku = null;
    private String url = null;
    private String vendorId = null;
    private String itemUrl = null;
    private String extId = null;
    private String descriptionUrl = null;
    private String specsUrl = null;
    /**
     * Null when absent, so code that walks the groups must allow for that.
     */
    private List<StoreItemGroup> itemGroups = null;

    public StoreItem() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public boolean isReorderable() {
        return reorderable;
    }

    public void setReorderable(boolean reorderable) {
        this.reorderable = reorderable;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getExtId() {
        return extId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }

    public String getSpecsUrl() {
        return specsUrl;
    }

    public void setSpecsUrl(String specsUrl) {
        this.specsUrl = specsUrl;
    }

    /**
     * Returns the list itself, so changes made to it change this item.
     */
    public List<StoreItemGroup> getItemGroups() {
        return itemGroups;
    }

    /**
     * Stores the given list without copying it.
     */
    public void setItemGroups(List<StoreItemGroup> itemGroups) {
        this.itemGroups = itemGroups;
    }
}
