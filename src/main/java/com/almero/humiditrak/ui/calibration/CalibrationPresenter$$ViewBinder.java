/*
 * Wires five views of the calibration start layout to CalibrationPresenter's click handlers
 * through ButterKnife. bind looks up each view by id in source and attaches a debouncing click
 * listener that passes the clicked view to the matching presenter method. If an id is missing,
 * findRequiredView fails, and the quoted text names the method in the error.
 */
package com.almero.humiditrak.ui.calibration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class CalibrationPresenter$$ViewBinder<T extends CalibrationPresenter> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for each id, so the listeners are attached in order. Every
   * listener captures target, so each bound view holds a reference to the presenter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "method 'onTitleClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTitleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_customize, "method 'onCustomizeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCustomizeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_start_75, "method 'onStart75Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStart75Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_start_32, "method 'onStart32Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStart32Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel_calibration, "method 'onCancelCalibrationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelCalibrationClick(p0);
      }
    });
  }

  /**
   * Nothing needs clearing here: bind only sets listeners and stores no views in fields of target.
   */
  @Override public void unbind(T target) {
  }
}
