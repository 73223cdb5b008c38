/*
 * Connects the seven view fields of a store item row holder to views in an inflated row layout.
 * bind looks up each id as a required view, casts it to the field's declared type and assigns it
 * to the target. unbind clears the same seven fields so the holder no longer points at the views.
 * The row layout must contain the group description and group underline ids as well as the item's
 * own views, because every lookup here is required.
 */
package com.almero.humiditrak.ui.purchasing;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;

public class StoreItemsListAdapter$RowViewHolder$$ViewBinder<T extends StoreItemsListAdapter.RowViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The target is the holder passed from the holder's constructor, and source is the row view
   * whose children are searched.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_store_item_image, "field 'iv_store_item_image'");
    target.iv_store_item_image = (ImageView) finder.castView(view, R.id.iv_store_item_image, "field 'iv_store_item_image'");
    view = (View) finder.findRequiredView(source, R.id.tv_store_item_name, "field 'tv_store_item_name'");
    target.tv_store_item_name = (BSKerningTextView) finder.castView(view, R.id.tv_store_item_name, "field 'tv_store_item_name'");
    view = (View) finder.findRequiredView(source, R.id.tv_store_item_price, "field 'tv_store_item_price'");
    target.tv_store_item_price = (BSKerningTextView) finder.castView(view, R.id.tv_store_item_price, "field 'tv_store_item_price'");
    view = (View) finder.findRequiredView(source, R.id.ul_store_item_underline, "field 'ul_store_item_underline'");
    target.ul_store_item_underline = (BSUnderline) finder.castView(view, R.id.ul_store_item_underline, "field 'ul_store_item_underline'");
    view = (View) finder.findRequiredView(source, R.id.rl_store_item_row, "field 'rl_store_item_row'");
    target.rl_store_item_row = (ConstraintLayout) finder.castView(view, R.id.rl_store_item_row, "field 'rl_store_item_row'");
    view = (View) finder.findRequiredView(source, R.id.tv_store_item_group_description, "field 'tv_store_item_group_description'");
    // The cast is to BSKerningTextView here, while the header holder declares the same id as a
    // plain TextView.
    target.tv_store_item_group_description = (BSKerningTextView) finder.castView(view, R.id.tv_store_item_group_description, "field 'tv_store_item_group_description'");
    view = (View) finder.findRequiredView(source, R.id.ul_store_item_group_underline, "field 'ul_store_item_group_underline'");
    target.ul_store_item_group_underline = (BSUnderline) finder.castView(view, R.id.ul_store_item_group_underline, "field 'ul_store_item_group_underline'");
  }

  /**
   * Clears the same seven fields that bind assigned, leaving the holder with no view references.
   */
  @Override public void unbind(T target) {
    target.iv_store_item_image = null;
    target.tv_store_item_name = null;
    target.tv_store_item_price = null;
    target.ul_store_item_underline = null;
    target.rl_store_item_row = null;
    target.tv_store_item_group_description = null;
    target.ul_store_item_group_underline = null;
  }
}
