/*
 * Connects SelectQuantityFragment's annotated view fields to the views in its inflated layout, and
 * later detaches them. bind looks up each required id in source through the Finder, casts the view
 * to the field's declared type and stores it on the target. The done button also gets a click
 * listener that forwards to onQuantityDoneClick. unbind clears the same twelve fields so the
 * target holds no views after unbinding.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSHorizontalNumberPicker;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

import mehdi.sakout.fancybuttons.FancyButton;

public class SelectQuantityFragment$$ViewBinder<T extends SelectQuantityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_purchasing, "field 'activity_purchasing'");
    target.activity_purchasing = finder.<LinearLayout>castView(view, R.id.activity_purchasing, "field 'activity_purchasing'");
    view = finder.findRequiredView(source, R.id.tv_store_item_group_description, "field 'tv_store_item_group_description'");
    target.tv_store_item_group_description = finder.<BSKerningTextView>castView(view, R.id.tv_store_item_group_description, "field 'tv_store_item_group_description'");
    view = finder.findRequiredView(source, R.id.iv_item_image, "field 'iv_item_image'");
    target.iv_item_image = finder.<ImageView>castView(view, R.id.iv_item_image, "field 'iv_item_image'");
    view = finder.findRequiredView(source, R.id.tv_fragment_title, "field 'tv_fragment_title'");
    target.tv_fragment_title = finder.<BSKerningTextView>castView(view, R.id.tv_fragment_title, "field 'tv_fragment_title'");
    view = finder.findRequiredView(source, R.id.tv_description_label, "field 'tv_description_label'");
    target.tv_description_label = finder.<BSKerningTextView>castView(view, R.id.tv_description_label, "field 'tv_description_label'");
    view = finder.findRequiredView(source, R.id.tv_quantity_label, "field 'tv_quantity_label'");
    target.tv_quantity_label = finder.<BSKerningTextView>castView(view, R.id.tv_quantity_label, "field 'tv_quantity_label'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.<BSKerningTextView>castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_price_label, "field 'tv_price_label'");
    target.tv_price_label = finder.<BSKerningTextView>castView(view, R.id.tv_price_label, "field 'tv_price_label'");
    view = finder.findRequiredView(source, R.id.tv_item_specifications, "field 'tv_item_specifications'");
    target.tv_item_specifications = finder.<BSKerningTextView>castView(view, R.id.tv_item_specifications, "field 'tv_item_specifications'");
    view = finder.findRequiredView(source, R.id.tv_item_specifications_label, "field 'tv_item_specifications_label'");
    target.tv_item_specifications_label = finder.<BSKerningTextView>castView(view, R.id.tv_item_specifications_label, "field 'tv_item_specifications_label'");
    // The description names both the field and the click method because this one view serves both.
    // The listener is attached to the raw view found here.
    view = finder.findRequiredView(source, R.id.fb_quantity_button_done, "field 'fb_quantity_button_done' and method 'onQuantityDoneClick'");
    target.fb_quantity_button_done = finder.<FancyButton>castView(view, R.id.fb_quantity_button_done, "field 'fb_quantity_button_done'");
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap on done does
    // not reach onQuantityDoneClick once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onQuantityDoneClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.np_quantity_picker, "field 'np_quantity_picker'");
    target.np_quantity_picker = finder.<BSHorizontalNumberPicker>castView(view, R.id.np_quantity_picker, "field 'np_quantity_picker'");
  }

  @Override
  public void unbind(T target) {
    target.activity_purchasing = null;
    target.tv_store_item_group_description = null;
    target.iv_item_image = null;
    target.tv_fragment_title = null;
    target.tv_description_label = null;
    target.tv_quantity_label = null;
    target.tv_price = null;
    target.tv_price_label = null;
    target.tv_item_specifications = null;
    target.tv_item_specifications_label = null;
    target.fb_quantity_button_done = null;
    target.np_quantity_picker = null;
  }
}
