/*
 * Connects the views of the calibration start layout to eight fields of CalibrationStartFragment
 * and routes taps on the customize link, the calibrate button and the learn-more link to the
 * fragment's handlers. bind runs the lookups one after another and casts each view to its field's
 * type; unbind nulls the same eight fields.
 */
package com.almero.humiditrak.ui.calibration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class CalibrationStartFragment$$ViewBinder<T extends CalibrationStartFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView throw, with the quoted description naming the field, or
   * field and method, in the message; fields bound before the failure stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root layout is bound too, because the fragment passes it to fixLayout during initView.
    view = finder.findRequiredView(source, R.id.activity_calibration, "field 'activity_calibration'");
    target.activity_calibration = finder.castView(view, R.id.activity_calibration, "field 'activity_calibration'");
    view = finder.findRequiredView(source, R.id.iv_timeline, "field 'iv_timeline'");
    target.iv_timeline = finder.castView(view, R.id.iv_timeline, "field 'iv_timeline'");
    view = finder.findRequiredView(source, R.id.tv_last_calibration_label, "field 'tv_last_calibration_label'");
    target.tv_last_calibration_label = finder.castView(view, R.id.tv_last_calibration_label, "field 'tv_last_calibration_label'");
    view = finder.findRequiredView(source, R.id.tv_last_calibration_data, "field 'tv_last_calibration_data'");
    target.tv_last_calibration_data = finder.castView(view, R.id.tv_last_calibration_data, "field 'tv_last_calibration_data'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_customize, "field 'tv_customize' and method 'onCustomizeClick'");
    target.tv_customize = finder.castView(view, R.id.tv_customize, "field 'tv_customize'");
    // Each click listener is attached to the raw found view, so the handler receives that view as
    // its argument; the debouncing wrapper ignores a tap that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCustomizeClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_calibrate, "field 'btn_calibrate' and method 'onCalibrateClick'");
    target.btn_calibrate = finder.castView(view, R.id.btn_calibrate, "field 'btn_calibrate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCalibrateClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_learn_more, "field 'tv_learn_more' and method 'onLearnMore'");
    target.tv_learn_more = finder.castView(view, R.id.tv_learn_more, "field 'tv_learn_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLearnMore(clicked);
      }
    });
  }

  /**
   * Clears exactly the fields bind set, releasing references to the destroyed view tree.
   */
  @Override public void unbind(T target) {
    target.activity_calibration = null;
    target.iv_timeline = null;
    target.tv_last_calibration_label = null;
    target.tv_last_calibration_data = null;
    target.tv_status = null;
    target.tv_customize = null;
    target.btn_calibrate = null;
    target.tv_learn_more = null;
  }
}
