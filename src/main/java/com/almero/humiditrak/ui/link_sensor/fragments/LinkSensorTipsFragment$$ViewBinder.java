/*
 * Binds LinkSensorTipsFragment to its layout: the next button and subtext are found by id and
 * stored in the fragment, button clicks reach onStartBtnClick through a debouncing listener, and
 * unbind nulls both fields.
 */
package com.almero.humiditrak.ui.link_sensor.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class LinkSensorTipsFragment$$ViewBinder<T extends LinkSensorTipsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails if the layout lacks btn_next, so the layout and the fragment must keep the
    // same ids.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onStartBtnClick'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sub_text, "field 'tv_sub_text'");
    target.tv_sub_text = finder.castView(view, R.id.tv_sub_text, "field 'tv_sub_text'");
  }

  @Override public void unbind(T target) {
    target.btn_next = null;
    target.tv_sub_text = null;
  }
}
