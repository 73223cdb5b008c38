/*
 * Wires ConnectCaseIntroFragment to its inflated layout: bind looks up five required views by id,
 * stores each in the matching fragment field and attaches click listeners that forward to the
 * fragment's handlers, and unbind clears the fields. bind must run on a view that already holds
 * the layout, since each lookup fails when its id is missing.
 */
package com.almero.humiditrak.ui.link_sensor.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class ConnectCaseIntroFragment$$ViewBinder<T extends ConnectCaseIntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_connect_case_intro_text, "field 'tv_connect_case_intro_text'");
    target.tv_connect_case_intro_text = finder.castView(view, R.id.tv_connect_case_intro_text, "field 'tv_connect_case_intro_text'");
    view = finder.findRequiredView(source, R.id.iv_connect_case_intro_image, "field 'iv_connect_case_intro_image'");
    target.iv_connect_case_intro_image = finder.castView(view, R.id.iv_connect_case_intro_image, "field 'iv_connect_case_intro_image'");
    view = finder.findRequiredView(source, R.id.fb_lets_go, "field 'fb_lets_go' and method 'onLetsGoBtnClick'");
    target.fb_lets_go = finder.castView(view, R.id.fb_lets_go, "field 'fb_lets_go'");
    // The debouncing listener drops a second tap that arrives before it re-arms, so a double tap
    // does not call onLetsGoBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLetsGoBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fb_learn_more, "field 'fb_learn_more' and method 'onLearnMoreClick'");
    target.fb_learn_more = finder.castView(view, R.id.fb_learn_more, "field 'fb_learn_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLearnMoreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_do_it_later, "field 'tv_do_it_later' and method 'onDoItLaterClick'");
    target.tv_do_it_later = finder.castView(view, R.id.tv_do_it_later, "field 'tv_do_it_later'");
    // Only this handler receives the clicked view; the other two handlers take no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoItLaterClick(p0);
      }
    });
  }

  /**
   * Nulls every bound field, while the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tv_connect_case_intro_text = null;
    target.iv_connect_case_intro_image = null;
    target.fb_lets_go = null;
    target.fb_learn_more = null;
    target.tv_do_it_later = null;
  }
}
