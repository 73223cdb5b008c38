/*
 * Holds one row of store items that share a group id. Rows compare equal by group id alone, so
 * list lookups such as indexOf or remove match on the group.
 */
package com.almero.humiditrak.ui.custom;

import ralrovo.purchasing.models.StoreItem;
import ralrovo.purchasing.models.StoreItemGroup;

import java.util.ArrayList;

public class StoreItemRowData {
	public static final String TAG = StoreItemRowData.class.getSimpleName();
	public int groupId;
	public StoreItemGroup itemGroup;
	public ArrayList<StoreItem> storeItems;

	public StoreItemRowData(int groupId) {
		this.groupId = groupId;
		storeItems = new ArrayList<StoreItem>();
	}

	/**
	 * Afterwards storeItems is null and groupId is -1, so the row cannot take new items.
	 */
	public void clearNestedData() {
		storeItems.clear();
		storeItems.trimToSize();
		storeItems = null;
		groupId = -1;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof StoreItemRowData) {
			return groupId == ((StoreItemRowData) o).groupId;
		}
		return false;
	}
}
