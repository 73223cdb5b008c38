/*
 * Binds the six views of the calibration-complete layout to the fields of
 * CalibrationCompleteFragment. It also wires the complete button to the fragment's click handler.
 * bind looks up each id in the given source, casts the view to the field's type and stores it.
 * unbind clears the same six fields.
 */
package com.almero.humiditrak.ui.calibration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class CalibrationCompleteFragment$$ViewBinder<T extends CalibrationCompleteFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // source, so every bound id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_timeline, "field 'iv_timeline'");
    target.iv_timeline = finder.castView(view, R.id.iv_timeline, "field 'iv_timeline'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_learn_more, "field 'tv_learn_more'");
    target.tv_learn_more = finder.castView(view, R.id.tv_learn_more, "field 'tv_learn_more'");
    view = finder.findRequiredView(source, R.id.iv_calibration_complete, "field 'iv_calibraiton_complete'");
    target.iv_calibraiton_complete = finder.castView(view, R.id.iv_calibration_complete, "field 'iv_calibraiton_complete'");
    view = finder.findRequiredView(source, R.id.tv_calibration_complete_result, "field 'tv_calibration_complete_result'");
    target.tv_calibration_complete_result = finder.castView(view, R.id.tv_calibration_complete_result, "field 'tv_calibration_complete_result'");
    view = finder.findRequiredView(source, R.id.btn_calibration_complete, "field 'btn_calibration_complete' and method 'onCancelCalibrationClick'");
    target.btn_calibration_complete = finder.castView(view, R.id.btn_calibration_complete, "field 'btn_calibration_complete'");
    // The debouncing listener drops a repeated click that arrives before it re-enables itself, so
    // one tap leads to one call of onCancelCalibrationClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelCalibrationClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears each field that bind set, so the fragment holds no views after unbind.
    target.iv_timeline = null;
    target.tv_status = null;
    target.tv_learn_more = null;
    target.iv_calibraiton_complete = null;
    target.tv_calibration_complete_result = null;
    target.btn_calibration_complete = null;
  }
}
