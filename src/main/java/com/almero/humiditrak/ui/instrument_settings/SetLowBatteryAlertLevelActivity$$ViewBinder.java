/*
 * Finds each required view of the low-battery screen by id in the given source, casts it and
 * stores it on the activity. It also attaches debounced click handlers: the level row calls
 * onLowBattery and the back icon calls onBack. bind has to run before the activity reads any of
 * these fields, and unbind clears the same nine fields so the activity stops holding the views.
 * The quoted strings only describe the binding in the error ButterKnife raises when a view is
 * absent or of another type.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;

public class SetLowBatteryAlertLevelActivity$$ViewBinder<T extends SetLowBatteryAlertLevelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id here is required; a layout without one of them makes bind fail rather than leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar'");
    target.rl_toolbar = (RelativeLayout) finder.castView(view, R.id.rl_toolbar, "field 'rl_toolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = (BSKerningTextView) finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    view = finder.findRequiredView(source, R.id.low_battery_top_separator, "field 'low_battery_top_separator'");
    target.low_battery_top_separator = (BSUnderline) finder.castView(view, R.id.low_battery_top_separator, "field 'low_battery_top_separator'");
    view = finder.findRequiredView(source, R.id.tv_low_battery, "field 'tv_low_battery'");
    target.tv_low_battery = (BSKerningTextView) finder.castView(view, R.id.tv_low_battery, "field 'tv_low_battery'");
    view = finder.findRequiredView(source, R.id.tv_minimum_data, "field 'tv_minimum_data'");
    target.tv_minimum_data = (BSKerningTextView) finder.castView(view, R.id.tv_minimum_data, "field 'tv_minimum_data'");
    view = finder.findRequiredView(source, R.id.low_battery_bottom_separator, "field 'low_battery_bottom_separator'");
    target.low_battery_bottom_separator = (BSUnderline) finder.castView(view, R.id.low_battery_bottom_separator, "field 'low_battery_bottom_separator'");
    // One lookup serves both the field assignment and the click handler for the level row.
    view = finder.findRequiredView(source, R.id.rl_low_battery, "field 'rl_low_battery' and method 'onLowBattery'");
    target.rl_low_battery = (RelativeLayout) finder.castView(view, R.id.rl_low_battery, "field 'rl_low_battery'");
    // The debouncing listener swallows taps that follow too quickly, so a double tap calls
    // onLowBattery once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLowBattery(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_low_battery_instruction, "field 'tv_low_battery_instruction'");
    target.tv_low_battery_instruction = (TextView) finder.castView(view, R.id.tv_low_battery_instruction, "field 'tv_low_battery_instruction'");
    // The back icon is looked up only for its click handler. No field receives it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  /**
   * Clears the nine fields set in bind; the click listeners remain attached to the views.
   */
  @Override public void unbind(T target) {
    target.ll_container = null;
    target.rl_toolbar = null;
    target.tv_toolbar_title = null;
    target.low_battery_top_separator = null;
    target.tv_low_battery = null;
    target.tv_minimum_data = null;
    target.low_battery_bottom_separator = null;
    target.rl_low_battery = null;
    target.tv_low_battery_instruction = null;
  }
}
