/*
 * Looks up three views through the ButterKnife finder: the root LinearLayout, the address
 * AmazingListView and the BSUnderline above the list. Each is cast and stored in the matching
 * fragment field, and unbind sets all three back to null.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.foound.widget.AmazingListView;

public class PurchasingSelectAddressFragment$$ViewBinder<T extends PurchasingSelectAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_purchasing, "field 'activity_purchasing'");
    target.activity_purchasing = (LinearLayout) finder.castView(view, R.id.activity_purchasing, "field 'activity_purchasing'");
    view = finder.findRequiredView(source, R.id.lv_addresses, "field 'lv_addresses'");
    target.lv_addresses = (AmazingListView) finder.castView(view, R.id.lv_addresses, "field 'lv_addresses'");
    // The layout id ul_address_list_top_underline is bound to the field named
    // ul_address_top_underline; the id and the field name differ.
    view = finder.findRequiredView(source, R.id.ul_address_list_top_underline, "field 'ul_address_top_underline'");
    target.ul_address_top_underline = (BSUnderline) finder.castView(view, R.id.ul_address_list_top_underline, "field 'ul_address_top_underline'");
  }

  @Override public void unbind(T target) {
    target.activity_purchasing = null;
    target.lv_addresses = null;
    target.ul_address_top_underline = null;
  }
}
