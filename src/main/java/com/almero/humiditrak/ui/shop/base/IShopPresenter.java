/*
 * Presenter type for the shop, adding no methods to IBasePresenter.
 */
package com.almero.humiditrak.ui.shop.base;

import com.almero.humiditrak.ui.base.IBasePresenter;

public interface IShopPresenter extends IBasePresenter {
}
