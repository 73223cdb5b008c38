/*
 * Wires SettingsActivity's layout to the activity through ButterKnife. bind finds each required
 * view in the source by resource id, stores the views the activity keeps as fields, and attaches
 * debounced click listeners that forward to the activity's handler methods. unbind clears those
 * same fields. Because T is bound to SettingsActivity and this class sits in the same package, it
 * can assign the activity's protected and package-private fields directly. bind must run after the
 * content view exists, since every lookup is required and fails when an id is absent.
 */
package com.almero.humiditrak.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class SettingsActivity$$ViewBinder<T extends com.almero.humiditrak.ui.activity.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails when the id is missing from source, and its quoted
    // description names the field or method, so the failure says which binding broke. castView
    // then checks the found view against the field's declared type.
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = (TextView) finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    view = finder.findRequiredView(source, R.id.tv_set_low_battery_level_tips, "field 'tv_set_low_battery_level_tips'");
    target.tv_set_low_battery_level_tips = (TextView) finder.castView(view, R.id.tv_set_low_battery_level_tips, "field 'tv_set_low_battery_level_tips'");
    view = finder.findRequiredView(source, R.id.tv_impact_alert_settings_tips, "field 'tv_impact_alert_settings_tips'");
    target.tv_impact_alert_settings_tips = (TextView) finder.castView(view, R.id.tv_impact_alert_settings_tips, "field 'tv_impact_alert_settings_tips'");
    view = finder.findRequiredView(source, R.id.tv_update_sensor, "field 'tv_update_sensor'");
    target.tv_update_sensor = (TextView) finder.castView(view, R.id.tv_update_sensor, "field 'tv_update_sensor'");
    // This row is both stored and clickable, so its description names the field and the handler
    // together. The listener is attached to the same view that was just cast.
    view = finder.findRequiredView(source, R.id.rl_update_sensor, "field 'rl_update_sensor' and method 'onUpdateSensor'");
    target.rl_update_sensor = (RelativeLayout) finder.castView(view, R.id.rl_update_sensor, "field 'rl_update_sensor'");
    // DebouncingOnClickListener passes a click to doClick only when no other debounced click is
    // being handled, so a double tap does not open two screens or two notices.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateSensor(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_delete, "field 'rl_delete' and method 'onDelete'");
    target.rl_delete = (RelativeLayout) finder.castView(view, R.id.rl_delete, "field 'rl_delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update_sensor_seperator_line, "field 'update_sensor_seperator_line'");
    // The separator is stored as a plain View, so no cast is needed.
    target.update_sensor_seperator_line = view;
    // The motion row's handler takes no arguments, so doClick drops the clicked view p0.
    view = finder.findRequiredView(source, R.id.rl_motion_settings, "field 'motion' and method 'onMTASettings'");
    target.motion = (RelativeLayout) finder.castView(view, R.id.rl_motion_settings, "field 'motion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTASettings();
      }
    });
    // From here on the rows are only click targets. The activity keeps no field for them, so
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set_temperature, "method 'onSetTemperature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetTemperature(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set_humidity, "method 'onSetHumidity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetHumidity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set_low_battery_level, "method 'onSetLowBatteryLevel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetLowBatteryLevel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set_impact_level, "method 'onSetImpactAlertLevel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetImpactAlertLevel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_impact_alert_settings, "method 'onImpactAlertSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImpactAlertSettings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_restore_recommended_defaults, "method 'onRestoreRecommendedDefaults'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreRecommendedDefaults(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_blink_sensor, "method 'OnBlinkSensorClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBlinkSensorClick(p0);
      }
    });

  }

  @Override
  public void unbind(T target) {
    // Only the fields set in bind are cleared. The click listeners stay attached to their views
    // and still hold target.
    target.ll_container = null;
    target.tv_toolbar_title = null;
    target.tv_set_low_battery_level_tips = null;
    target.tv_impact_alert_settings_tips = null;
    target.tv_update_sensor = null;
    target.rl_update_sensor = null;
    target.rl_delete = null;
    target.update_sensor_seperator_line = null;
    target.motion = null;
  }
}
