/*
 * Connects the views of the 75% start layout to six fields of CalibrationStart75Fragment and
 * routes taps on the start button and the learn-more link to the fragment's handlers. bind looks
 * up every view by id and casts it to the field's type; unbind nulls the same six fields so the
 * fragment holds no views once they are torn down.
 */
package com.almero.humiditrak.ui.calibration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class CalibrationStart75Fragment$$ViewBinder<T extends CalibrationStart75Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in source; ButterKnife's findRequiredView throws when one is missing, using
   * the quoted text to name the field or method in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_timeline, "field 'iv_timeline'");
    target.iv_timeline = finder.castView(view, R.id.iv_timeline, "field 'iv_timeline'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.btn_start_75, "field 'btn_start_75' and method 'onStart75Click'");
    target.btn_start_75 = finder.castView(view, R.id.btn_start_75, "field 'btn_start_75'");
    // The listener goes on the found view, not the cast field; DebouncingOnClickListener ignores a
    // second tap that arrives right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStart75Click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cal_kit, "field 'iv_cal_kit'");
    target.iv_cal_kit = finder.castView(view, R.id.iv_cal_kit, "field 'iv_cal_kit'");
    view = finder.findRequiredView(source, R.id.tv_learn_more, "field 'tv_learn_more' and method 'onLearnMore'");
    target.tv_learn_more = finder.castView(view, R.id.tv_learn_more, "field 'tv_learn_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLearnMore(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_calibration_multiple_sensor_tip, "field 'tv_calibration_multiple_sensor_tip'");
    target.tv_calibration_multiple_sensor_tip = finder.castView(view, R.id.tv_calibration_multiple_sensor_tip, "field 'tv_calibration_multiple_sensor_tip'");
  }

  @Override public void unbind(T target) {
    target.iv_timeline = null;
    target.tv_status = null;
    target.btn_start_75 = null;
    target.iv_cal_kit = null;
    target.tv_learn_more = null;
    target.tv_calibration_multiple_sensor_tip = null;
  }
}
