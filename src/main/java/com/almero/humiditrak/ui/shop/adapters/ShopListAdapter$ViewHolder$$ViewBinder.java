/*
 * Binds the four views of one shop list row into a ShopListAdapter.ViewHolder and clears them
 * again. bind looks each view up by id as required and casts it to its field's type; unbind nulls
 * the same four fields.
 */
package com.almero.humiditrak.ui.shop.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class ShopListAdapter$ViewHolder$$ViewBinder<T extends ShopListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_brand, "field 'iv_brand'");
    target.iv_brand = finder.castView(view, R.id.iv_brand, "field 'iv_brand'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle'");
    target.tv_subtitle = finder.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'");
    // castView fails with an error naming fb_shop if the view with this id in the row layout is
    // not a FancyButton.
    view = finder.findRequiredView(source, R.id.fb_shop, "field 'fb_shop'");
    target.fb_shop = finder.castView(view, R.id.fb_shop, "field 'fb_shop'");
  }

  @Override public void unbind(T target) {
    target.iv_brand = null;
    target.tv_title = null;
    target.tv_subtitle = null;
    target.fb_shop = null;
  }
}
