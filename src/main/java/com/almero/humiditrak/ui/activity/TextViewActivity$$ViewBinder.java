/*
 * Binds the views of a TextViewActivity layout into the activity's fields, wires the back icon's
 * click to onBack, and clears the fields again on unbind. bind looks up each id through the Finder
 * and casts the view to the field's type. findRequiredView fails with the given description when
 * an id is absent, so bind must run against a view tree that holds all five ids. unbind drops the
 * references so the activity no longer holds those views.
 */
package com.almero.humiditrak.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class TextViewActivity$$ViewBinder<T extends TextViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar'");
    target.rl_toolbar = finder.castView(view, R.id.rl_toolbar, "field 'rl_toolbar'");
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    target.rl_container = finder.castView(view, R.id.rl_container, "field 'rl_container'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    // The description names both the field and the onBack method because this one view serves both
    // uses, so a missing id reports both.
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
    target.iv_toolbar_back = finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
    // DebouncingOnClickListener ignores a click that arrives while one is already being handled,
    // so a fast double tap calls onBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textview, "field 'textView'");
    target.textView = finder.castView(view, R.id.textview, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.rl_toolbar = null;
    target.rl_container = null;
    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
    target.textView = null;
  }
}
