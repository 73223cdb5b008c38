/*
 * On start, fetches the nested shop configuration from the branding manager under the shop-view
 * key and hands it to the fragment's applyBranding. The three fields hold the collaborators given
 * to the constructor and are not replaced afterwards.
 */
package com.almero.humiditrak.ui.shop;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.shop.base.IShopFragment;
import com.almero.humiditrak.ui.shop.base.IShopPresenter;

public class ShopPresenter implements IShopPresenter {

    IShopFragment shopFragment;
    AppContext mAppContext;
    BrandingManager mBrandingManager;

    public ShopPresenter(IShopFragment shopFragment, AppContext context, BrandingManager manager) {
        this.shopFragment = shopFragment;
        this.mAppContext = context;
        this.mBrandingManager = manager;
    }

    @Override
    public void onStart() {

        // The cast requires the nested configuration stored under this key to be a
        // ShopBrandingConfiguration; any other type throws ClassCastException here.
        ShopBrandingConfiguration cfg = (ShopBrandingConfiguration)this.mBrandingManager.getBrandingConfiguration().getNestedBrandingFragmentConfiguration(BrandingStrings.USER_INTERFACE_SHOP_VIEW);
        this.shopFragment.applyBranding(cfg);
    }
}
