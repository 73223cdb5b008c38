package com.almero.humiditrak.ui.purchasing;

import com.almero.humiditrak.ui.custom.UIStoreItem;

import java.util.List;

/**
 * Receives the store items once UISyncController has them.
 */
public interface StoreItemsCallback {

    void onStoreItemsReady(List<UIStoreItem> storeItems);
}
