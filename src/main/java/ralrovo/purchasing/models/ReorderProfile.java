/*
 * Holds what to reorder for a container and how many. The app sets the item, quantity and owner
 * ids. id and expDate have getters only and come from the store's replies.
 */
package ralrovo.purchasing.models;

import java.io.Serializable;
import java.util.Date;

/**
 * What to reorder for a container, and when its pack expires. Stored with the container's
 * tag, so it is Serializable.
 */
public class ReorderProfile implements Serializable {

    /**
     * A fixed value keeps stored instances readable after edits that leave the fields compatible.
     * Changing it makes older stored profiles fail to deserialise.
     */
    private static final long serialVersionUID = 1;

    private int id;
    private int itemId;
    private int qty;
    private Date expDate = null;
    private String containerId = null;
    private String username = null;
    private String vendorId = null;

    public ReorderProfile() {

    }

    public int getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
    }

    public int getQty() {
        return qty;
    }

    public Date getExpDate() {
        return expDate;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }
}
