/*
 * Wires the connection fragment's layout into its fields. bind looks up each required view by id
 * in the source, casts it to the field's type and stores it on the target. It also attaches
 * debounced click listeners that forward the cancel, retry and customize buttons to the fragment's
 * handlers. unbind sets the same eleven fields back to null. bind must run before any fragment
 * code touches those fields.
 */
package com.almero.humiditrak.ui.link_sensor.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.waterwave.WaveView;

import mehdi.sakout.fancybuttons.FancyButton;

public class LinkSensorConnectionFragment$$ViewBinder<T extends LinkSensorConnectionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is missing from the layout. The description string names
   * the field, and for buttons also the handler method, so that error points at the failing
   * binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_wave, "field 'rl_wave'");
    target.rl_wave = finder.castView(view, R.id.rl_wave, "field 'rl_wave'");
    view = finder.findRequiredView(source, R.id.ctm_connect_wave, "field 'ctm_connect_wave'");
    target.ctm_connect_wave = finder.castView(view, R.id.ctm_connect_wave, "field 'ctm_connect_wave'");
    view = finder.findRequiredView(source, R.id.tv_connect_status, "field 'tv_connect_status'");
    target.tv_connect_status = finder.castView(view, R.id.tv_connect_status, "field 'tv_connect_status'");
    view = finder.findRequiredView(source, R.id.rl_connect_failed, "field 'rl_connect_failed'");
    target.rl_connect_failed = finder.castView(view, R.id.rl_connect_failed, "field 'rl_connect_failed'");
    view = finder.findRequiredView(source, R.id.rl_connect_succeeded, "field 'rl_connect_succeeded'");
    target.rl_connect_succeeded = finder.castView(view, R.id.rl_connect_succeeded, "field 'rl_connect_succeeded'");
    view = finder.findRequiredView(source, R.id.tv_is_blinking, "field 'tv_is_blinking'");
    target.tv_is_blinking = finder.castView(view, R.id.tv_is_blinking, "field 'tv_is_blinking'");
    view = finder.findRequiredView(source, R.id.tv_fail, "field 'tv_fail'");
    target.tv_fail = finder.castView(view, R.id.tv_fail, "field 'tv_fail'");
    view = finder.findRequiredView(source, R.id.tv_fail_error, "field 'tv_fail_error'");
    target.tv_fail_error = finder.castView(view, R.id.tv_fail_error, "field 'tv_fail_error'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onFailCancel'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not call
    // onFailCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFailCancel(p0);
      }
    });
    // The description names both the field and onFailRetry, because this lookup serves the field
    // binding and the click binding.
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btn_retry' and method 'onFailRetry'");
    target.btn_retry = finder.castView(view, R.id.btn_retry, "field 'btn_retry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFailRetry(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_customize_sensor, "field 'tv_customize_sensor' and method 'onCustomizeSensorClick'");
    target.tv_customize_sensor = finder.castView(view, R.id.tv_customize_sensor, "field 'tv_customize_sensor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCustomizeSensorClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.rl_wave = null;
    target.ctm_connect_wave = null;
    target.tv_connect_status = null;
    target.rl_connect_failed = null;
    target.rl_connect_succeeded = null;
    target.tv_is_blinking = null;
    target.tv_fail = null;
    target.tv_fail_error = null;
    target.btn_cancel = null;
    target.btn_retry = null;
    target.tv_customize_sensor = null;
  }
}
