/*
 * Binds a ViewHolderShop's view fields through ButterKnife. bind requires R.id.tv_shop and
 * R.id.tv_underline in source, casts each view to the type of the target field and assigns it;
 * unbind nulls both fields, releasing the holder's references to the row views.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class InstrumentLeftMenuAdapter$ViewHolderShop$$ViewBinder<T extends InstrumentLeftMenuAdapter.ViewHolderShop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_shop, "field 'tv_shop'");
    target.tv_shop = finder.castView(view, R.id.tv_shop, "field 'tv_shop'");
    view = finder.findRequiredView(source, R.id.tv_underline, "field 'tv_underline'");
    target.tv_underline = finder.castView(view, R.id.tv_underline, "field 'tv_underline'");
  }

  @Override public void unbind(T target) {
    target.tv_shop = null;
    target.tv_underline = null;
  }
}
