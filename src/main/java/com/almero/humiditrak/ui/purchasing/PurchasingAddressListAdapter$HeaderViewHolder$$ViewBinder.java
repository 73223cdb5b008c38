/*
 * Binds the header view holder's group description text and underline to its fields by required
 * lookup, and clears both references on unbind.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSUnderline;

public class PurchasingAddressListAdapter$HeaderViewHolder$$ViewBinder<T extends PurchasingAddressListAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both lookups are required, so a header layout without either id fails here instead of leaving
   * a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_store_item_group_description, "field 'tv_store_item_group_description'");
    target.tv_store_item_group_description = (TextView) finder.castView(view, R.id.tv_store_item_group_description, "field 'tv_store_item_group_description'");
    view = finder.findRequiredView(source, R.id.ul_store_item_group_underline, "field 'ul_store_item_group_underline'");
    target.ul_store_item_group_underline = (BSUnderline) finder.castView(view, R.id.ul_store_item_group_underline, "field 'ul_store_item_group_underline'");
  }

  /**
   * Only the field references are cleared; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.tv_store_item_group_description = null;
    target.ul_store_item_group_underline = null;
  }
}
