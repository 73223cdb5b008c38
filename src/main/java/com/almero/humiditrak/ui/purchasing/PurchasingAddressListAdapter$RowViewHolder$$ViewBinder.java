/*
 * Binds a row view holder's name, address and city/state/zip labels, its underline and its row
 * layout to fields by required lookup, and unbind clears them. The adapter triggers this through
 * ButterKnife.bind in the holder's constructor, so it runs once for each newly inflated row.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;

public class PurchasingAddressListAdapter$RowViewHolder$$ViewBinder<T extends PurchasingAddressListAdapter.RowViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a row layout missing any of these five ids fails when the holder
   * is constructed.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (BSKerningTextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (BSKerningTextView) finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_city_state_zip, "field 'tv_city_state_zip'");
    target.tv_city_state_zip = (BSKerningTextView) finder.castView(view, R.id.tv_city_state_zip, "field 'tv_city_state_zip'");
    view = finder.findRequiredView(source, R.id.ul_address_underline, "field 'ul_address_underline'");
    target.ul_address_underline = (BSUnderline) finder.castView(view, R.id.ul_address_underline, "field 'ul_address_underline'");
    // rl_address_row is the view whose background the adapter resets on every bind.
    view = finder.findRequiredView(source, R.id.rl_address_row, "field 'rl_address_row'");
    target.rl_address_row = (RelativeLayout) finder.castView(view, R.id.rl_address_row, "field 'rl_address_row'");
  }

  /**
   * Only the five field references are cleared.
   */
  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_address = null;
    target.tv_city_state_zip = null;
    target.ul_address_underline = null;
    target.rl_address_row = null;
  }
}
