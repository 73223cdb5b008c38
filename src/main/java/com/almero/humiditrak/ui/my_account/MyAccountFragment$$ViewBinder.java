/*
 * ButterKnife binder that finds MyAccountFragment's container layout and web view by id and casts
 * each to its field type. unbind nulls both fields.
 */
package com.almero.humiditrak.ui.my_account;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class MyAccountFragment$$ViewBinder<T extends MyAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description when the id is missing; castView fails on
    // a type mismatch.
    target.ll_my_account_container = finder.castView(finder.findRequiredView(source, R.id.ll_my_account_container,
        "field 'll_my_account_container'"), R.id.ll_my_account_container, "field 'll_my_account_container'");
    target.wv_my_account = finder.castView(finder.findRequiredView(source, R.id.wv_my_account,
        "field 'wv_my_account'"), R.id.wv_my_account, "field 'wv_my_account'");
  }

  @Override
  public void unbind(final T target) {
    target.ll_my_account_container = null;
    target.wv_my_account = null;
  }
}
