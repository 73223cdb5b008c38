/*
 * Connects a SensorUpdateActivity's views to its fields and click handlers, and later drops those
 * references. bind looks up each view by id in the source through the Finder, casts it to the
 * field's type and stores it on the target. The back image and the contact-support button also get
 * click listeners that call the activity's onBack and onContactSupportClick. unbind sets the same
 * thirteen fields to null, so it belongs after bind once the views are no longer needed.
 */
package com.almero.humiditrak.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.CircleProgressView;

public class SensorUpdateActivity$$ViewBinder<T extends SensorUpdateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView/castView pair resolves one id to one field, and the quoted description
   * names the field in the error reported when the view is absent or of the wrong type. A layout
   * missing any of these ids therefore stops binding at that view, and no later field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    target.rl_container = (LinearLayout) finder.castView(view, R.id.rl_container, "field 'rl_container'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = (TextView) finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    // This view backs both a field and a click method, so its description names both for the error
    // message.
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
    target.iv_toolbar_back = (ImageView) finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
    // A debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onBack(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_update_sensor_header, "field 'tv_update_sensor_header'");
    target.tv_update_sensor_header = (TextView) finder.castView(view, R.id.tv_update_sensor_header, "field 'tv_update_sensor_header'");
    view = finder.findRequiredView(source, R.id.tv_update_sensor_action, "field 'tv_update_sensor_action'");
    target.tv_update_sensor_action = (TextView) finder.castView(view, R.id.tv_update_sensor_action, "field 'tv_update_sensor_action'");
    view = finder.findRequiredView(source, R.id.tv_update_sensor_info, "field 'tv_update_sensor_info'");
    target.tv_update_sensor_info = (TextView) finder.castView(view, R.id.tv_update_sensor_info, "field 'tv_update_sensor_info'");
    view = finder.findRequiredView(source, R.id.fl_update_sensor_progress, "field 'fl_update_sensor_progress'");
    target.fl_update_sensor_progress = (FrameLayout) finder.castView(view, R.id.fl_update_sensor_progress, "field 'fl_update_sensor_progress'");
    view = finder.findRequiredView(source, R.id.iv_update_sensor_frown, "field 'iv_update_sensor_frown'");
    target.iv_update_sensor_frown = (ImageView) finder.castView(view, R.id.iv_update_sensor_frown, "field 'iv_update_sensor_frown'");
    view = finder.findRequiredView(source, R.id.iv_update_sensor_update, "field 'iv_update_sensor_update'");
    target.iv_update_sensor_update = (ImageView) finder.castView(view, R.id.iv_update_sensor_update, "field 'iv_update_sensor_update'");
    view = finder.findRequiredView(source, R.id.iv_update_sensor_check, "field 'iv_update_sensor_check'");
    target.iv_update_sensor_check = (ImageView) finder.castView(view, R.id.iv_update_sensor_check, "field 'iv_update_sensor_check'");
    view = finder.findRequiredView(source, R.id.iv_update_sensor_low_battery, "field 'iv_update_sensor_low_battery'");
    target.iv_update_sensor_low_battery = (ImageView) finder.castView(view, R.id.iv_update_sensor_low_battery, "field 'iv_update_sensor_low_battery'");
    view = finder.findRequiredView(source, R.id.iv_update_sensor_progress, "field 'iv_update_sensor_progress'");
    // The cast targets the app's own CircleProgressView, so the layout must declare that class for
    // this id or castView fails.
    target.iv_update_sensor_progress = (CircleProgressView) finder.castView(view, R.id.iv_update_sensor_progress, "field 'iv_update_sensor_progress'");
    view = finder.findRequiredView(source, R.id.btn_contact_support, "field 'btn_contact_support' and method 'onContactSupportClick'");
    target.btn_contact_support = (Button) finder.castView(view, R.id.btn_contact_support, "field 'btn_contact_support'");
    // This forwards to the support chat handler with the same debouncing, which keeps a double tap
    // from opening the conversation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onContactSupportClick(clicked);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.rl_container = null;
    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
    target.tv_update_sensor_header = null;
    target.tv_update_sensor_action = null;
    target.tv_update_sensor_info = null;
    target.fl_update_sensor_progress = null;
    target.iv_update_sensor_frown = null;
    target.iv_update_sensor_update = null;
    target.iv_update_sensor_check = null;
    target.iv_update_sensor_low_battery = null;
    target.iv_update_sensor_progress = null;
    target.btn_contact_support = null;
  }
}
