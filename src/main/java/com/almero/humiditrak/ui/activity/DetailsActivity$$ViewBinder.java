/*
 * Connects DetailsActivity's view fields and click handlers to the inflated layout. bind looks up
 * each required view by resource id through the Finder, casts it and assigns it to the target's
 * field. For the avatar, purchase-date, back, scroll and toolbar views it also attaches a click
 * listener that forwards to the matching method on the target. unbind clears the ten field
 * references but leaves the listeners attached. bind has to run after the layout is set, because
 * findRequiredView searches the given source and fails with the description string when an id is
 * missing.
 */
package com.almero.humiditrak.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class DetailsActivity$$ViewBinder<T extends DetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view variable is reused for every lookup, so each listener must be set right after
   * its own findRequiredView and before the next lookup replaces the variable.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    target.rl_container = finder.castView(view, R.id.rl_container, "field 'rl_container'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    // The avatar view gets both a field and a click handler, so its description names both. Any
    // lookup error will then point at both uses.
    view = finder.findRequiredView(source, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar' and method 'onAvatar'");
    target.ctm_cirle_image_view_avatar = finder.castView(view, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar'");
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps into a single doClick.
    // The avatar popup or date picker therefore opens once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onAvatar(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_instrument_name, "field 'et_instrument_name'");
    target.et_instrument_name = finder.castView(view, R.id.et_instrument_name, "field 'et_instrument_name'");
    view = finder.findRequiredView(source, R.id.et_brand, "field 'et_brand'");
    target.et_brand = finder.castView(view, R.id.et_brand, "field 'et_brand'");
    view = finder.findRequiredView(source, R.id.et_model, "field 'et_model'");
    target.et_model = finder.castView(view, R.id.et_model, "field 'et_model'");
    view = finder.findRequiredView(source, R.id.et_serial, "field 'et_serial'");
    target.et_serial = finder.castView(view, R.id.et_serial, "field 'et_serial'");
    view = finder.findRequiredView(source, R.id.tv_purchase_date, "field 'tv_purchase_date' and method 'onPurchase'");
    target.tv_purchase_date = finder.castView(view, R.id.tv_purchase_date, "field 'tv_purchase_date'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPurchase(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_estimated_value, "field 'et_estimated_value'");
    target.et_estimated_value = finder.castView(view, R.id.et_estimated_value, "field 'et_estimated_value'");
    view = finder.findRequiredView(source, R.id.sv_details, "field 'sv_details'");
    target.sv_details = finder.castView(view, R.id.sv_details, "field 'sv_details'");
    // The back arrow, scroll area and toolbar get only a listener and no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBack(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_scroll, "method 'onScroll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onScroll(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_toolbar, "method 'onToolbar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onToolbar(v);
      }
    });
  }

  /**
   * Nulls only the fields set in bind. The click listeners stay on the views and still refer to
   * the target.
   */
  @Override public void unbind(T target) {
    target.rl_container = null;
    target.tv_toolbar_title = null;
    target.ctm_cirle_image_view_avatar = null;
    target.et_instrument_name = null;
    target.et_brand = null;
    target.et_model = null;
    target.et_serial = null;
    target.tv_purchase_date = null;
    target.et_estimated_value = null;
    target.sv_details = null;
  }
}
