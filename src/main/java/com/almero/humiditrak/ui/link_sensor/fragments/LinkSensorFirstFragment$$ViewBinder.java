/*
 * Binds LinkSensorFirstFragment to its layout: the start button, title and subtext are looked up
 * by id and stored in the fragment's fields, button clicks reach onStartBtnClick through a
 * debouncing listener, and unbind clears the three fields. A missing id makes bind fail on that
 * lookup.
 */
package com.almero.humiditrak.ui.link_sensor.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class LinkSensorFirstFragment$$ViewBinder<T extends LinkSensorFirstFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_start, "field 'btn_start' and method 'onStartBtnClick'");
    target.btn_start = finder.castView(view, R.id.btn_start, "field 'btn_start'");
    // A rapid repeat tap is dropped, so the host is not asked twice to switch views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_text, "field 'tv_title_text'");
    target.tv_title_text = finder.castView(view, R.id.tv_title_text, "field 'tv_title_text'");
    view = finder.findRequiredView(source, R.id.tv_sub_text, "field 'tv_sub_text'");
    target.tv_sub_text = finder.castView(view, R.id.tv_sub_text, "field 'tv_sub_text'");
  }

  @Override public void unbind(T target) {
    target.btn_start = null;
    target.tv_title_text = null;
    target.tv_sub_text = null;
  }
}
