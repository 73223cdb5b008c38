/*
 * Connects the edit-order fragment to its inflated layout, fills the fragment's view fields by
 * resource id and sends taps on the five value rows to the fragment's click handlers. bind must
 * run on a freshly inflated view before the fragment touches any of these fields, and unbind
 * clears the same twelve fields when that view is torn down. The binding order follows the screen
 * from top to bottom. It pairs each label with its value and ends with the total line.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

/**
 * T is bounded to PurchasingEditOrderFragment so the binder can write the fragment's non-private
 * fields and call its handlers directly, without reflection.
 */
public class PurchasingEditOrderFragment$$ViewBinder<T extends com.almero.humiditrak.ui.purchasing.PurchasingEditOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches, normally the view the fragment inflated.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent from the layout, so a renamed or removed view stops binding at that point rather than
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.activity_purchasing, "field 'activity_purchasing'");
    target.activity_purchasing = finder.<RelativeLayout>castView(view, R.id.activity_purchasing, "field 'activity_purchasing'");
    view = finder.findRequiredView(source, R.id.tv_item_description_label, "field 'tv_item_description_label'");
    target.tv_item_description_label = finder.<BSKerningTextView>castView(view, R.id.tv_item_description_label, "field 'tv_item_description_label'");
    // For clickable rows the description names both the field and the handler, because one missing
    // view breaks both bindings.
    view = finder.findRequiredView(source, R.id.tv_item_description, "field 'tv_item_description' and method 'onItemClick'");
    target.tv_item_description = finder.<BSKerningTextView>castView(view, R.id.tv_item_description, "field 'tv_item_description'");
    // DebouncingOnClickListener drops further taps that arrive before its debounce resets, so a
    // quick double tap asks the presenter for the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is captured by the listener, so each tap reaches the fragment instance that was
        // bound, even after unbind has cleared its fields.
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shipping_address_label, "field 'tv_shipping_address_label'");
    target.tv_shipping_address_label = finder.<BSKerningTextView>castView(view, R.id.tv_shipping_address_label, "field 'tv_shipping_address_label'");
    view = finder.findRequiredView(source, R.id.tv_shipping_address, "field 'tv_shipping_address' and method 'onShippingClick'");
    target.tv_shipping_address = finder.<BSKerningTextView>castView(view, R.id.tv_shipping_address, "field 'tv_shipping_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShippingClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_billing_address_label, "field 'tv_billing_address_label'");
    target.tv_billing_address_label = finder.<BSKerningTextView>castView(view, R.id.tv_billing_address_label, "field 'tv_billing_address_label'");
    view = finder.findRequiredView(source, R.id.tv_billing_address, "field 'tv_billing_address' and method 'onBillingClick'");
    target.tv_billing_address = finder.<BSKerningTextView>castView(view, R.id.tv_billing_address, "field 'tv_billing_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillingClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_payment_info_label, "field 'tv_payment_info_label'");
    target.tv_payment_info_label = finder.<BSKerningTextView>castView(view, R.id.tv_payment_info_label, "field 'tv_payment_info_label'");
    view = finder.findRequiredView(source, R.id.tv_payment_info, "field 'tv_payment_info' and method 'onPaymentClick'");
    target.tv_payment_info = finder.<BSKerningTextView>castView(view, R.id.tv_payment_info, "field 'tv_payment_info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shipping_option_label, "field 'tv_shipping_option_label'");
    target.tv_shipping_option_label = finder.<BSKerningTextView>castView(view, R.id.tv_shipping_option_label, "field 'tv_shipping_option_label'");
    view = finder.findRequiredView(source, R.id.tv_shipping_option, "field 'tv_shipping_option' and method 'onShippingOptionClick'");
    target.tv_shipping_option = finder.<BSKerningTextView>castView(view, R.id.tv_shipping_option, "field 'tv_shipping_option'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShippingOptionClick(p0);
      }
    });
    // The total line is bound as a field only; it has no click handler.
    view = finder.findRequiredView(source, R.id.tv_total_and_tax, "field 'tv_total_and_tax'");
    target.tv_total_and_tax = finder.<BSKerningTextView>castView(view, R.id.tv_total_and_tax, "field 'tv_total_and_tax'");
  }

  /**
   * Drops the fragment's references to the views so the old view tree can be released. The
   * listeners set in bind stay on those views and are not removed here.
   */
  @Override public void unbind(T target) {
    target.activity_purchasing = null;
    target.tv_item_description_label = null;
    target.tv_item_description = null;
    target.tv_shipping_address_label = null;
    target.tv_shipping_address = null;
    target.tv_billing_address_label = null;
    target.tv_billing_address = null;
    target.tv_payment_info_label = null;
    target.tv_payment_info = null;
    target.tv_shipping_option_label = null;
    target.tv_shipping_option = null;
    target.tv_total_and_tax = null;
  }
}
