/*
 * Binds ShopActivity's three toolbar views from the inflated source and releases them again. bind
 * looks each view up by id as required, casts the back image and the title label to their field
 * types, and routes debounced clicks on the back image to onBack. unbind nulls the same three
 * fields, so the activity no longer holds those views.
 */
package com.almero.humiditrak.ui.shop;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class ShopActivity$$ViewBinder<T extends ShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_include, "field 'menu_include'");
    target.menu_include = view;
    // The description string names both the field and the click method, so a missing view produces
    // an error message that identifies both.
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
    target.iv_toolbar_back = finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // handled, so rapid taps on the back image reach onBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
  }

  @Override public void unbind(T target) {
    target.menu_include = null;
    target.iv_toolbar_back = null;
    target.tv_toolbar_title = null;
  }
}
