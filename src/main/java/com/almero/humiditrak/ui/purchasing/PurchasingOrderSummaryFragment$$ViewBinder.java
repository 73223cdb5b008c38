/*
 * Wires the order summary fragment to its inflated layout. bind looks up each required view by id,
 * casts it to the type of the matching fragment field and stores it there. It also puts debounced
 * click listeners on the modify-order row and the buy button, which forward taps to the fragment's
 * handlers. unbind clears the same twelve fields, so the fragment no longer refers to the views.
 * bind must run after the layout is inflated, because every lookup here is required.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class PurchasingOrderSummaryFragment$$ViewBinder<T extends PurchasingOrderSummaryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source, and its message names the field. A
    // layout without any one of these ids therefore fails at bind time instead of leaving a null
    // field for later.
    view = finder.findRequiredView(source, R.id.activity_purchasing, "field 'activity_purchasing'");
    target.activity_purchasing = finder.castView(view, R.id.activity_purchasing, "field 'activity_purchasing'");
    view = finder.findRequiredView(source, R.id.iv_item_image, "field 'iv_item_image'");
    target.iv_item_image = finder.castView(view, R.id.iv_item_image, "field 'iv_item_image'");
    view = finder.findRequiredView(source, R.id.tv_fragment_title, "field 'tv_fragment_title'");
    target.tv_fragment_title = finder.castView(view, R.id.tv_fragment_title, "field 'tv_fragment_title'");
    view = finder.findRequiredView(source, R.id.tv_item_description, "field 'tv_item_description'");
    target.tv_item_description = finder.castView(view, R.id.tv_item_description, "field 'tv_item_description'");
    view = finder.findRequiredView(source, R.id.tv_billing_info, "field 'tv_billing_info'");
    target.tv_billing_info = finder.castView(view, R.id.tv_billing_info, "field 'tv_billing_info'");
    view = finder.findRequiredView(source, R.id.tv_shipping_info, "field 'tv_shipping_info'");
    target.tv_shipping_info = finder.castView(view, R.id.tv_shipping_info, "field 'tv_shipping_info'");
    view = finder.findRequiredView(source, R.id.tv_bill_to_label, "field 'tv_bill_to_label'");
    target.tv_bill_to_label = finder.castView(view, R.id.tv_bill_to_label, "field 'tv_bill_to_label'");
    view = finder.findRequiredView(source, R.id.tv_ship_to_label, "field 'tv_ship_to_label'");
    target.tv_ship_to_label = finder.castView(view, R.id.tv_ship_to_label, "field 'tv_ship_to_label'");
    // This description names both the field and the click method because one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.rl_modify_order, "field 'rl_modify_order' and method 'onModifyClick'");
    target.rl_modify_order = finder.castView(view, R.id.rl_modify_order, "field 'rl_modify_order'");
    ((android.view.View) view)
        .setOnClickListener(new DebouncingOnClickListener() {
          // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so
          // a fast double tap reaches onModifyClick once.
          @Override public void doClick(android.view.View p0) {
            target.onModifyClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.tv_modify_order_label, "field 'tv_modify_order_label'");
    target.tv_modify_order_label = finder.castView(view, R.id.tv_modify_order_label, "field 'tv_modify_order_label'");
    view = finder.findRequiredView(source, R.id.iv_modify_order_arrow, "field 'iv_modify_order_arrow'");
    target.iv_modify_order_arrow = finder.castView(view, R.id.iv_modify_order_arrow, "field 'iv_modify_order_arrow'");
    view = finder.findRequiredView(source, R.id.fb_btn_buy, "field 'fb_btn_buy' and method 'buyButtonPressed'");
    target.fb_btn_buy = finder.castView(view, R.id.fb_btn_buy, "field 'fb_btn_buy'");
    ((android.view.View) view)
        .setOnClickListener(new DebouncingOnClickListener() {
          // Debouncing matters most here: a quick double tap on buy gives one buyButtonPressed
          // call rather than two order requests.
          @Override public void doClick(android.view.View p0) {
            target.buyButtonPressed(p0);
          }
        });
  }

  /**
   * Only the fields are nulled. The listeners set in bind stay on the views and keep a reference
   * to target for as long as those views exist.
   */
  @Override public void unbind(T target) {
    target.activity_purchasing = null;
    target.iv_item_image = null;
    target.tv_fragment_title = null;
    target.tv_item_description = null;
    target.tv_billing_info = null;
    target.tv_shipping_info = null;
    target.tv_bill_to_label = null;
    target.tv_ship_to_label = null;
    target.rl_modify_order = null;
    target.tv_modify_order_label = null;
    target.iv_modify_order_arrow = null;
    target.fb_btn_buy = null;
  }
}
