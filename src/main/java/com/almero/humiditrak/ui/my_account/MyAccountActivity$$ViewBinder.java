/*
 * ButterKnife binder that fills MyAccountActivity's three view fields from the source by id and
 * wires the back arrow's click to onBack. unbind nulls the same three fields.
 */
package com.almero.humiditrak.ui.my_account;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class MyAccountActivity$$ViewBinder<T extends MyAccountActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // findRequiredView fails with the quoted description if the id is absent from the layout.
    target.menu_include = finder.findRequiredView(source, R.id.menu_include, "field 'menu_include'");

    View view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
    target.iv_toolbar_back = finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");

    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // cannot finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack(v);
      }
    });

    // castView fails if the found view is not a BSKerningTextView.
    target.tv_toolbar_title = finder.castView(finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'"),
        R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
  }

  @Override
  public void unbind(final T target) {
    target.menu_include = null;
    target.iv_toolbar_back = null;
    target.tv_toolbar_title = null;
  }
}
