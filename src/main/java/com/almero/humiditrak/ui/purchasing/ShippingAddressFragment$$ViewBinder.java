/*
 * Connects the shipping address fragment's annotated view fields to views in its inflated layout,
 * and wires two click handlers. bind looks up each required view by resource id in source, casts
 * it to the field's declared type and stores it on target. unbind sets the same twenty fields back
 * to null. bind must run once the layout exists and before the fragment reads any field; unbind
 * then releases those references.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

/**
 * The type bound T lets the binder write the fragment's package-private fields directly and call
 * its two click handlers without casts.
 */
public class ShippingAddressFragment$$ViewBinder<T extends com.almero.humiditrak.ui.purchasing.ShippingAddressFragment> implements ButterKnife.ViewBinder<T> {

  @Override 
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup. Each click listener is therefore attached right
    // after its own lookup, before the next findRequiredView overwrites view.
    View view;
    // findRequiredView fails with an error quoting this description when the layout has no view
    // with this id. A missing view therefore shows up at bind time instead of as a later null
    // field.
    view = finder.findRequiredView(source, R.id.activity_purchasing, "field 'activity_purchasing'");
    // castView converts the found view to the field's declared type. A type mismatch is reported
    // with the same field description instead of as a bare class cast error.
    target.activity_purchasing = finder.castView(view, R.id.activity_purchasing, "field 'activity_purchasing'");
    view = finder.findRequiredView(source, R.id.ll_fragment_dynamic_content, "field 'll_fragment_dynamic_content'");
    target.ll_fragment_dynamic_content = finder.castView(view, R.id.ll_fragment_dynamic_content, "field 'll_fragment_dynamic_content'");
    view = finder.findRequiredView(source, R.id.et_first_name, "field 'et_first_name'");
    target.et_first_name = finder.castView(view, R.id.et_first_name, "field 'et_first_name'");
    view = finder.findRequiredView(source, R.id.et_last_name, "field 'et_last_name'");
    target.et_last_name = finder.castView(view, R.id.et_last_name, "field 'et_last_name'");
    view = finder.findRequiredView(source, R.id.et_address_one, "field 'et_address_one'");
    target.et_address_one = finder.castView(view, R.id.et_address_one, "field 'et_address_one'");
    view = finder.findRequiredView(source, R.id.et_address_two, "field 'et_address_two'");
    target.et_address_two = finder.castView(view, R.id.et_address_two, "field 'et_address_two'");
    view = finder.findRequiredView(source, R.id.et_city, "field 'et_city'");
    target.et_city = finder.castView(view, R.id.et_city, "field 'et_city'");
    // The state view is both a bound field and a click source, so its description names both the
    // field and onStateClicked.
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state' and method 'onStateClicked'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a quick double tap opens the state picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onStateClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_zipcode, "field 'et_zipcode'");
    target.et_zipcode = finder.castView(view, R.id.et_zipcode, "field 'et_zipcode'");
    view = finder.findRequiredView(source, R.id.tv_saved_addresses_label, "field 'tv_saved_addresses_label'");
    target.tv_saved_addresses_label = finder.castView(view, R.id.tv_saved_addresses_label, "field 'tv_saved_addresses_label'");
    view = finder.findRequiredView(source, R.id.tv_first_name_label, "field 'tv_first_name_label'");
    target.tv_first_name_label = finder.castView(view, R.id.tv_first_name_label, "field 'tv_first_name_label'");
    view = finder.findRequiredView(source, R.id.tv_last_name_label, "field 'tv_last_name_label'");
    target.tv_last_name_label = finder.castView(view, R.id.tv_last_name_label, "field 'tv_last_name_label'");
    view = finder.findRequiredView(source, R.id.tv_address_one_label, "field 'tv_address_one_label'");
    target.tv_address_one_label = finder.castView(view, R.id.tv_address_one_label, "field 'tv_address_one_label'");
    view = finder.findRequiredView(source, R.id.tv_address_two_label, "field 'tv_address_two_label'");
    target.tv_address_two_label = finder.castView(view, R.id.tv_address_two_label, "field 'tv_address_two_label'");
    view = finder.findRequiredView(source, R.id.tv_city_label, "field 'tv_city_label'");
    target.tv_city_label = finder.castView(view, R.id.tv_city_label, "field 'tv_city_label'");
    view = finder.findRequiredView(source, R.id.tv_state_label, "field 'tv_state_label'");
    target.tv_state_label = finder.castView(view, R.id.tv_state_label, "field 'tv_state_label'");
    view = finder.findRequiredView(source, R.id.tv_zipcode_label, "field 'tv_zipcode_label'");
    target.tv_zipcode_label = finder.castView(view, R.id.tv_zipcode_label, "field 'tv_zipcode_label'");
    view = finder.findRequiredView(source, R.id.tv_default_switch_label, "field 'tv_default_switch_label'");
    target.tv_default_switch_label = finder.castView(view, R.id.tv_default_switch_label, "field 'tv_default_switch_label'");
    view = finder.findRequiredView(source, R.id.sb_default_switch, "field 'sb_default_switch'");
    target.sb_default_switch = finder.castView(view, R.id.sb_default_switch, "field 'sb_default_switch'");
    // The saved addresses row is bound the same way and forwards its clicks to
    // onSavedAddressesClicked.
    view = finder.findRequiredView(source, R.id.rl_saved_addresses, "field 'rl_saved_addresses' and method 'onSavedAddressesClicked'");
    target.rl_saved_addresses = finder.castView(view, R.id.rl_saved_addresses, "field 'rl_saved_addresses'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSavedAddressesClicked(p0);
      }
    });
  }

  /**
   * unbind clears only the fields; the click listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.activity_purchasing = null;
    target.ll_fragment_dynamic_content = null;
    target.et_first_name = null;
    target.et_last_name = null;
    target.et_address_one = null;
    target.et_address_two = null;
    target.et_city = null;
    target.tv_state = null;
    target.et_zipcode = null;
    target.tv_saved_addresses_label = null;
    target.tv_first_name_label = null;
    target.tv_last_name_label = null;
    target.tv_address_one_label = null;
    target.tv_address_two_label = null;
    target.tv_city_label = null;
    target.tv_state_label = null;
    target.tv_zipcode_label = null;
    target.tv_default_switch_label = null;
    target.sb_default_switch = null;
    target.rl_saved_addresses = null;
  }
}
