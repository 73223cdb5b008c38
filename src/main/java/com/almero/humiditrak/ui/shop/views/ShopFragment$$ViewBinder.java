/*
 * Connects ShopFragment's container layout and WebView fields to the views with matching ids, and
 * clears both fields again on unbind.
 */
package com.almero.humiditrak.ui.shop.views;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class ShopFragment$$ViewBinder<T extends com.almero.humiditrak.ui.shop.views.ShopFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each required lookup throws an exception naming the field when the id is absent from source,
     * so bind needs the inflated shop layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_shop_container, "field 'll_shop_container'");
        target.ll_shop_container = finder.castView(view, R.id.ll_shop_container, "field 'll_shop_container'");
        view = finder.findRequiredView(source, R.id.wv_shop, "field 'wv_shop'");
        target.wv_shop = finder.castView(view, R.id.wv_shop, "field 'wv_shop'");
    }

    @Override public void unbind(T target) {
        target.ll_shop_container = null;
        target.wv_shop = null;
    }
}
