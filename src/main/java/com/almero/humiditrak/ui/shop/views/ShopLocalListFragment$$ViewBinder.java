/*
 * Binds ShopLocalListFragment's recyclerView field to the view with that id on bind, throwing if
 * it is absent, and nulls the field on unbind.
 */
package com.almero.humiditrak.ui.shop.views;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class ShopLocalListFragment$$ViewBinder<T extends com.almero.humiditrak.ui.shop.views.ShopLocalListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override public void unbind(T target) {
        target.recyclerView = null;
    }
}
