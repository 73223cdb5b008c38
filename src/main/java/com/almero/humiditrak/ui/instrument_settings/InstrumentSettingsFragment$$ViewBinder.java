/*
 * Connects the settings fragment's views to its code for ButterKnife. bind looks up each required
 * view in source, stores rl_container in the target's field, and attaches click listeners to four
 * rows and to ll_scroll. Each listener forwards the clicked view to the matching handler on the
 * fragment. unbind runs when the fragment releases its views.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class InstrumentSettingsFragment$$ViewBinder<T extends com.almero.humiditrak.ui.instrument_settings.InstrumentSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source, and the quoted description is used
    // in that error message. castView then converts the view to the field's declared type,
    // RelativeLayout.
    view = finder.findRequiredView(source, com.almero.humiditrak.R.id.rl_container, "field 'rl_container'");
    target.rl_container = finder.castView(view, com.almero.humiditrak.R.id.rl_container, "field 'rl_container'");
    view = finder.findRequiredView(source, com.almero.humiditrak.R.id.ll_scroll, "method 'onScroll'");
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // handled, so a rapid double tap calls onScroll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onScroll(v);
      }
    });
    view = finder.findRequiredView(source, com.almero.humiditrak.R.id.rl_set_temperature, "method 'onSetTemperature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onSetTemperature(v);
      }
    });
    view = finder.findRequiredView(source, com.almero.humiditrak.R.id.rl_set_humidity, "method 'onSetHumidity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onSetHumidity(v);
      }
    });
    view = finder.findRequiredView(source, com.almero.humiditrak.R.id.rl_set_low_battery_level, "method 'onSetLowBatteryLevel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onSetLowBatteryLevel(v);
      }
    });
    view = finder.findRequiredView(source, com.almero.humiditrak.R.id.rl_impact_alert_settings, "method 'onImpactAlertSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onImpactAlertSettings(v);
      }
    });
  }

  /**
   * Only the bound field is cleared here. The click listeners stay on their views and keep a
   * reference to target until those views are gone.
   */
  @Override public void unbind(T target) {
    target.rl_container = null;
  }
}
