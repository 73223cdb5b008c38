/*
 * A StoreItem that sorts by id and can take on another item's values through copy. This turns a
 * plain StoreItem into one usable with sorting.
 */
package com.almero.humiditrak.ui.custom;

import ralrovo.purchasing.models.StoreItem;

public class UIStoreItem extends StoreItem implements Comparable<UIStoreItem>{

    @Override
    public int compareTo(UIStoreItem o) {
        // Orders by ascending id. It returns 0 for equal ids, or when reading an id throws, after
        // printing the stack trace.
        int ret_value = 0;
        try {
            if(this.getId() > o.getId())
                ret_value = 1;
            else if(this.getId() < o.getId())
                ret_value = -1;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return ret_value;
    }

    /**
     * Sets each listed property of si onto this item through its setter. The id is included, so
     * the result sorts where si would.
     */
    public void copy(StoreItem si){
        this.setId(si.getId());
        this.setItemGroups(si.getItemGroups());
        this.setName(si.getName());
        this.setPrice(si.getPrice());
        this.setQty(si.getQty());
        this.setReorderable(si.isReorderable());
        this.setShort_description(si.getShort_description());
        this.setSku(si.getSku());
        this.setUrl(si.getUrl());
        this.setVendorId(si.getVendorId());
        this.setItemUrl(si.getItemUrl());
        this.setExtId(si.getExtId());
        this.setDescriptionUrl(si.getDescriptionUrl());
        this.setSpecsUrl(si.getSpecsUrl());
    }
}
