/*
 * Connects the temperature alert screen's layout views to the activity's fields and click
 * handlers. bind looks up each required view by its resource id, casts it to the declared field
 * type and assigns it to the target activity. The rows that open pickers are looked up only to
 * attach click listeners, so they get no field. unbind clears the assigned fields so the activity
 * no longer refers to the views after it is unbound.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Generic over T so that the same binder also serves subclasses of SetTemperatureAlertActivity
 * that declare no bindings of their own.
 */
public class SetTemperatureAlertActivity$$ViewBinder<T extends SetTemperatureAlertActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind. The fields and handler methods it touches must be non-private on the
   * target, because they are set and called directly rather than through reflection.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view takes two steps. findRequiredView fails when the id is absent from source, and
    // castView fails when the view has another type. The quoted text names the field or method in
    // that failure's message.
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar'");
    target.rl_toolbar = (RelativeLayout) finder.castView(view, R.id.rl_toolbar, "field 'rl_toolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = (BSKerningTextView) finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    view = finder.findRequiredView(source, R.id.tv_minimum, "field 'tv_minimum'");
    target.tv_minimum = (BSKerningTextView) finder.castView(view, R.id.tv_minimum, "field 'tv_minimum'");
    view = finder.findRequiredView(source, R.id.tv_maximum, "field 'tv_maximum'");
    target.tv_maximum = (BSKerningTextView) finder.castView(view, R.id.tv_maximum, "field 'tv_maximum'");
    view = finder.findRequiredView(source, R.id.tv_minimum_data, "field 'tv_minimum_data'");
    target.tv_minimum_data = (BSKerningTextView) finder.castView(view, R.id.tv_minimum_data, "field 'tv_minimum_data'");
    view = finder.findRequiredView(source, R.id.tv_maximum_data, "field 'tv_maximum_data'");
    target.tv_maximum_data = (BSKerningTextView) finder.castView(view, R.id.tv_maximum_data, "field 'tv_maximum_data'");
    view = finder.findRequiredView(source, R.id.tv_calculate_avg_label, "field 'tv_calculate_avg_label'");
    target.tv_calculate_avg_label = (BSKerningTextView) finder.castView(view, R.id.tv_calculate_avg_label, "field 'tv_calculate_avg_label'");
    view = finder.findRequiredView(source, R.id.ctm_sb_calculate_avg, "field 'ctm_sb_calculate_avg'");
    target.ctm_sb_calculate_avg = (SwitchButton) finder.castView(view, R.id.ctm_sb_calculate_avg, "field 'ctm_sb_calculate_avg'");
    view = finder.findRequiredView(source, R.id.tv_calculate_temp_tip, "field 'tv_calculate_temp_tip'");
    target.tv_calculate_temp_tip = (BSKerningTextView) finder.castView(view, R.id.tv_calculate_temp_tip, "field 'tv_calculate_temp_tip'");
    view = finder.findRequiredView(source, R.id.tv_average_interval_label, "field 'tv_average_interval_label'");
    target.tv_average_interval_label = (BSKerningTextView) finder.castView(view, R.id.tv_average_interval_label, "field 'tv_average_interval_label'");
    view = finder.findRequiredView(source, R.id.tv_average_interval_value, "field 'tv_average_interval_value'");
    target.tv_average_interval_value = (BSKerningTextView) finder.castView(view, R.id.tv_average_interval_value, "field 'tv_average_interval_value'");
    view = finder.findRequiredView(source, R.id.tv_notification_limit_label, "field 'tv_notification_limit_label'");
    target.tv_notification_limit_label = (BSKerningTextView) finder.castView(view, R.id.tv_notification_limit_label, "field 'tv_notification_limit_label'");
    view = finder.findRequiredView(source, R.id.tv_notification_limit_value, "field 'tv_notification_limit_value'");
    target.tv_notification_limit_value = (BSKerningTextView) finder.castView(view, R.id.tv_notification_limit_value, "field 'tv_notification_limit_value'");
    // The resource id and the field name are spelled differently here, and both spellings must
    // stay as they are to match the layout and the activity field.
    view = finder.findRequiredView(source, R.id.tv_notification_limit_tip, "field 'tv_notificaton_limit_tip'");
    target.tv_notificaton_limit_tip = (BSKerningTextView) finder.castView(view, R.id.tv_notification_limit_tip, "field 'tv_notificaton_limit_tip'");
    // The back arrow is both stored in a field and wired to onBack, so its lookup description
    // mentions both.
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
    target.iv_toolbar_back = (ImageView) finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
    // ButterKnife's debouncing listener ignores a further click that arrives before the pending
    // one has been handled, so a quick double tap on back runs onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBack(p0);
      }
    });
    // The minimum row is needed only for its click. The view is reused for the listener and is not
    // kept after bind returns.
    view = finder.findRequiredView(source, R.id.rl_minimum, "method 'onMinimum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMinimum(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_maximum, "method 'onMaximum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMaximum(p0);
      }
    });
    // If this row is disabled, onAverageOverLastClicked still runs. The activity itself decides
    // whether to open the picker.
    view = finder.findRequiredView(source, R.id.rl_average_over_last, "method 'onAverageOverLastClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAverageOverLastClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_notification_limit, "method 'onNotificationLimitClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNotificationLimitClicked(p0);
      }
    });
  }

  /**
   * Clears only the fields set in bind. Click listeners stay attached to their views, and the row
   * views were never stored, so nothing else needs clearing.
   */
  @Override public void unbind(T target) {
    target.ll_container = null;
    target.rl_toolbar = null;
    target.tv_toolbar_title = null;
    target.tv_minimum = null;
    target.tv_maximum = null;
    target.tv_minimum_data = null;
    target.tv_maximum_data = null;
    target.tv_calculate_avg_label = null;
    target.ctm_sb_calculate_avg = null;
    target.tv_calculate_temp_tip = null;
    target.tv_average_interval_label = null;
    target.tv_average_interval_value = null;
    target.tv_notification_limit_label = null;
    target.tv_notification_limit_value = null;
    target.tv_notificaton_limit_tip = null;
    target.iv_toolbar_back = null;
  }
}
