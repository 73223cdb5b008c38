/*
 * Connects a header holder's two fields to views in an inflated layout. bind looks up each id as a
 * required view, casts it to the field's type and stores it on the target. unbind sets both fields
 * back to null so the holder stops referencing the views.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSUnderline;

public class StoreItemsListAdapter$HeaderViewHolder$$ViewBinder<T extends StoreItemsListAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only describes the failure if the id is absent or the view cannot be
    // cast.
    view = (View) finder.findRequiredView(source, R.id.tv_store_item_group_description, "field 'tv_store_item_group_description'");
    target.tv_store_item_group_description = (TextView) finder.castView(view, R.id.tv_store_item_group_description, "field 'tv_store_item_group_description'");
    view = (View) finder.findRequiredView(source, R.id.ul_store_item_group_underline, "field 'ul_store_item_group_underline'");
    target.ul_store_item_group_underline = (BSUnderline) finder.castView(view, R.id.ul_store_item_group_underline, "field 'ul_store_item_group_underline'");
  }

  @Override public void unbind(T target) {
    target.tv_store_item_group_description = null;
    target.ul_store_item_group_underline = null;
  }
}
