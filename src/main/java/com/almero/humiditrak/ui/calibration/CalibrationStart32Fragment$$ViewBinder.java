/*
 * Binds six views of the 32% start layout onto CalibrationStart32Fragment's fields through
 * ButterKnife and hooks two of them to click handlers. Each view is looked up by id in source and
 * cast to its field's type. A missing view or a wrong type fails the bind, and the quoted field or
 * method name appears in the message. unbind nulls the fields so the fragment stops referring to
 * the old views.
 */
package com.almero.humiditrak.ui.calibration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class CalibrationStart32Fragment$$ViewBinder<T extends CalibrationStart32Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_timeline, "field 'iv_timeline'");
    target.iv_timeline = finder.castView(view, R.id.iv_timeline, "field 'iv_timeline'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    // btn_start_32 is stored in its field and also gets a debouncing click listener that calls
    // onStart75Click, the fragment's handler for this button.
    view = finder.findRequiredView(source, R.id.btn_start_32, "field 'btn_start_32' and method 'onStart75Click'");
    target.btn_start_32 = finder.castView(view, R.id.btn_start_32, "field 'btn_start_32'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStart75Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cal_kit, "field 'iv_cal_kit'");
    target.iv_cal_kit = finder.castView(view, R.id.iv_cal_kit, "field 'iv_cal_kit'");
    view = finder.findRequiredView(source, R.id.tv_learn_more, "field 'tv_learn_more' and method 'onLearnMore'");
    target.tv_learn_more = finder.castView(view, R.id.tv_learn_more, "field 'tv_learn_more'");
    // Taps on the learn-more text are forwarded to onLearnMore through the same kind of debouncing
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLearnMore(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_calibration_multiple_sensor_tip, "field 'tv_calibration_multiple_sensor_tip'");
    target.tv_calibration_multiple_sensor_tip = finder.castView(view, R.id.tv_calibration_multiple_sensor_tip, "field 'tv_calibration_multiple_sensor_tip'");
  }

  /**
   * Listeners set in bind stay on the views; only the six field references are cleared.
   */
  @Override public void unbind(T target) {
    target.iv_timeline = null;
    target.tv_status = null;
    target.btn_start_32 = null;
    target.iv_cal_kit = null;
    target.tv_learn_more = null;
    target.tv_calibration_multiple_sensor_tip = null;
  }
}
