/*
 * Binds the six views of the have-kit layout to CalibrationHaveKitFragment. Taps on the one-point,
 * two-point, buy and learn-more views are routed to the fragment's handlers through debounced
 * listeners. Every id is required: a missing one stops binding with an error quoting the field.
 * unbind clears all six fields.
 */
package com.almero.humiditrak.ui.calibration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class CalibrationHaveKitFragment$$ViewBinder<T extends CalibrationHaveKitFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_one_point, "field 'btn_one_point' and method 'onOnePointClicked'");
    target.btn_one_point = finder.castView(view, R.id.btn_one_point, "field 'btn_one_point'");
    // Debouncing drops a second tap that arrives before the listener re-enables itself, so a quick
    // double tap on a calibration button asks for the next step only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnePointClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_two_point, "field 'btn_two_point' and method 'onTwoPointClicked'");
    target.btn_two_point = finder.castView(view, R.id.btn_two_point, "field 'btn_two_point'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwoPointClicked(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.btn_buy_one, "field 'btn_buy_one' and method 'onBuyOneClicked'");
    target.btn_buy_one = finder.castView(view, R.id.btn_buy_one, "field 'btn_buy_one'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyOneClicked(p0);
      }
    });
    // The timeline and status views get no listener; only the four tappable views are wired.
    view = finder.findRequiredView(source, R.id.iv_timeline, "field 'iv_timeline'");
    target.iv_timeline = finder.castView(view, R.id.iv_timeline, "field 'iv_timeline'");
    view = finder.findRequiredView(source, R.id.tv_learn_more, "field 'tv_learn_more' and method 'onLearnMore'");
    target.tv_learn_more = finder.castView(view, R.id.tv_learn_more, "field 'tv_learn_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLearnMore(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
  }

  @Override
  public void unbind(T target) {
    // Releases every bound view, so the fragment holds none after unbind.
    target.btn_one_point = null;
    target.btn_two_point = null;
    target.btn_buy_one = null;
    target.iv_timeline = null;
    target.tv_learn_more = null;
    target.tv_status = null;
  }
}
