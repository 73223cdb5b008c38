/*
 * Binds StoreItemsFragment's layout root and store-item list to its fields by id. Binding fails
 * with the quoted description when a view is missing or of the wrong type, and unbind nulls both
 * fields again.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.foound.widget.AmazingListView;

public class StoreItemsFragment$$ViewBinder<T extends com.almero.humiditrak.ui.purchasing.StoreItemsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_purchasing, "field 'activity_purchasing'");
    target.activity_purchasing = (LinearLayout) finder.castView(view, R.id.activity_purchasing, "field 'activity_purchasing'");
    view = finder.findRequiredView(source, R.id.lv_store_items, "field 'lv_store_items'");
    target.lv_store_items = (AmazingListView) finder.castView(view, R.id.lv_store_items, "field 'lv_store_items'");
  }

  /**
   * Releases both views, so the fragment holds nothing from a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.activity_purchasing = null;
    target.lv_store_items = null;
  }
}
