/*
 * Connects the billing address fragment's fields to the views of an inflated layout, and clears
 * them again later. bind looks up each required view by resource id through the Finder, casts it
 * to the field's declared type and stores it on the target. Two of the views also get click
 * listeners that forward to handler methods on the fragment. unbind sets every bound field back to
 * null, so the fragment keeps no view references afterwards. The description string passed with
 * each lookup appears in the error raised when a view is missing or has the wrong type.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSAutoDeleteEditText;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * The type parameter lets one binder serve the fragment or any subclass of it, since every
 * assignment goes through fields declared on BillingAddressFragment.
 */
public class BillingAddressFragment$$ViewBinder<T extends BillingAddressFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for each id. target must already exist, because
   * fields are written straight into it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines follows one pattern. findRequiredView fails instead of returning null
    // when the id is absent, and castView checks the view against the field's type. So once bind
    // returns, every field set here is non-null.
    view = (View) finder.findRequiredView(source, R.id.activity_purchasing, "field 'activity_purchasing'");
    target.activity_purchasing = (RelativeLayout) finder.castView(view, R.id.activity_purchasing, "field 'activity_purchasing'");
    view = (View) finder.findRequiredView(source, R.id.ll_fragment_dynamic_content, "field 'll_fragment_dynamic_content'");
    target.ll_fragment_dynamic_content = (LinearLayout) finder.castView(view, R.id.ll_fragment_dynamic_content, "field 'll_fragment_dynamic_content'");
    view = (View) finder.findRequiredView(source, R.id.et_first_name, "field 'et_first_name'");
    target.et_first_name = (EditText) finder.castView(view, R.id.et_first_name, "field 'et_first_name'");
    view = (View) finder.findRequiredView(source, R.id.et_last_name, "field 'et_last_name'");
    target.et_last_name = (EditText) finder.castView(view, R.id.et_last_name, "field 'et_last_name'");
    view = (View) finder.findRequiredView(source, R.id.et_address_one, "field 'et_address_one'");
    target.et_address_one = (EditText) finder.castView(view, R.id.et_address_one, "field 'et_address_one'");
    view = (View) finder.findRequiredView(source, R.id.et_address_two, "field 'et_address_two'");
    target.et_address_two = (EditText) finder.castView(view, R.id.et_address_two, "field 'et_address_two'");
    view = (View) finder.findRequiredView(source, R.id.et_city, "field 'et_city'");
    target.et_city = (EditText) finder.castView(view, R.id.et_city, "field 'et_city'");
    // This description names both the field and onStateClicked because the same view serves both,
    // so a failed lookup reports each use.
    view = (View) finder.findRequiredView(source, R.id.tv_state, "field 'tv_state' and method 'onStateClicked'");
    target.tv_state = (BSAutoDeleteEditText) finder.castView(view, R.id.tv_state, "field 'tv_state'");
    // DebouncingOnClickListener drops clicks that arrive before an earlier one has been handled,
    // so a rapid double tap on the state field reaches onStateClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStateClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_zipcode, "field 'et_zipcode'");
    target.et_zipcode = (EditText) finder.castView(view, R.id.et_zipcode, "field 'et_zipcode'");
    view = (View) finder.findRequiredView(source, R.id.tv_saved_addresses_label, "field 'tv_saved_addresses_label'");
    target.tv_saved_addresses_label = (BSKerningTextView) finder.castView(view, R.id.tv_saved_addresses_label, "field 'tv_saved_addresses_label'");
    view = (View) finder.findRequiredView(source, R.id.tv_first_name_label, "field 'tv_first_name_label'");
    target.tv_first_name_label = (BSKerningTextView) finder.castView(view, R.id.tv_first_name_label, "field 'tv_first_name_label'");
    view = (View) finder.findRequiredView(source, R.id.tv_last_name_label, "field 'tv_last_name_label'");
    target.tv_last_name_label = (BSKerningTextView) finder.castView(view, R.id.tv_last_name_label, "field 'tv_last_name_label'");
    view = (View) finder.findRequiredView(source, R.id.tv_address_one_label, "field 'tv_address_one_label'");
    target.tv_address_one_label = (BSKerningTextView) finder.castView(view, R.id.tv_address_one_label, "field 'tv_address_one_label'");
    view = (View) finder.findRequiredView(source, R.id.tv_address_two_label, "field 'tv_address_two_label'");
    target.tv_address_two_label = (BSKerningTextView) finder.castView(view, R.id.tv_address_two_label, "field 'tv_address_two_label'");
    view = (View) finder.findRequiredView(source, R.id.tv_city_label, "field 'tv_city_label'");
    target.tv_city_label = (BSKerningTextView) finder.castView(view, R.id.tv_city_label, "field 'tv_city_label'");
    view = (View) finder.findRequiredView(source, R.id.tv_state_label, "field 'tv_state_label'");
    target.tv_state_label = (BSKerningTextView) finder.castView(view, R.id.tv_state_label, "field 'tv_state_label'");
    view = (View) finder.findRequiredView(source, R.id.tv_zipcode_label, "field 'tv_zipcode_label'");
    target.tv_zipcode_label = (BSKerningTextView) finder.castView(view, R.id.tv_zipcode_label, "field 'tv_zipcode_label'");
    view = (View) finder.findRequiredView(source, R.id.tv_default_switch_label, "field 'tv_default_switch_label'");
    target.tv_default_switch_label = (BSKerningTextView) finder.castView(view, R.id.tv_default_switch_label, "field 'tv_default_switch_label'");
    view = (View) finder.findRequiredView(source, R.id.sb_default_switch, "field 'sb_default_switch'");
    target.sb_default_switch = (SwitchButton) finder.castView(view, R.id.sb_default_switch, "field 'sb_default_switch'");
    // The whole saved-addresses row is clickable. A tap anywhere on it goes to
    // onSavedAddressesClicked, with the same debouncing as the state field.
    view = (View) finder.findRequiredView(source, R.id.rl_saved_addresses, "field 'rl_saved_addresses' and method 'onSavedAddressesClicked'");
    target.rl_saved_addresses = (RelativeLayout) finder.castView(view, R.id.rl_saved_addresses, "field 'rl_saved_addresses'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSavedAddressesClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sb_use_shipping_switch, "field 'sb_use_shipping_switch'");
    target.sb_use_shipping_switch = (SwitchButton) finder.castView(view, R.id.sb_use_shipping_switch, "field 'sb_use_shipping_switch'");
    view = (View) finder.findRequiredView(source, R.id.tv_use_shipping_label, "field 'tv_use_shipping_label'");
    target.tv_use_shipping_label = (BSKerningTextView) finder.castView(view, R.id.tv_use_shipping_label, "field 'tv_use_shipping_label'");
    view = (View) finder.findRequiredView(source, R.id.rl_use_shipping, "field 'rl_use_shipping'");
    target.rl_use_shipping = (RelativeLayout) finder.castView(view, R.id.rl_use_shipping, "field 'rl_use_shipping'");
  }

  /**
   * Clears the same fields bind set, in the same order. The click listeners set in bind are not
   * removed here; they stay on the views, and only the fragment's references are cleared.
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
    target.sb_use_shipping_switch = null;
    target.tv_use_shipping_label = null;
    target.rl_use_shipping = null;
  }
}
