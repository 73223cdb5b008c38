/*
 * Contract for a shop screen view that can receive and apply shop branding settings.
 */
package com.almero.humiditrak.ui.shop.base;

import com.almero.humiditrak.ui.shop.ShopBrandingConfiguration;
import com.almero.humiditrak.ui.view.IBaseView;

public interface IShopFragment extends IBaseView {

    void applyBranding(ShopBrandingConfiguration shopBrandingConfiguration);
}
