package com.almero.humiditrak.ui.shop.base;

import com.almero.humiditrak.ui.shop.ShopBrandingConfiguration;

/**
 * The activity hosting the shop fragments; they pass their branding on to it.
 */
public interface IShopActivity {
    void applyBranding(ShopBrandingConfiguration cfg);

    /**
     * @return the shop address the activity was started with, or null
     */
    String getShopUrl();
}
