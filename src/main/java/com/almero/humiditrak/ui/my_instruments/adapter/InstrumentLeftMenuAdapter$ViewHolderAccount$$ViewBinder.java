/*
 * Binds a ViewHolderAccount's view fields through ButterKnife. bind looks up R.id.tv_my_account
 * and R.id.tv_underline in source as required views, so a row layout missing either id fails at
 * bind time, and casts each view to its field's type; unbind sets both fields to null so the
 * holder no longer references the views.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class InstrumentLeftMenuAdapter$ViewHolderAccount$$ViewBinder<T extends InstrumentLeftMenuAdapter.ViewHolderAccount> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_my_account, "field 'tv_my_account'");
    target.tv_my_account = finder.castView(view, R.id.tv_my_account, "field 'tv_my_account'");
    view = finder.findRequiredView(source, R.id.tv_underline, "field 'tv_underline'");
    target.tv_underline = finder.castView(view, R.id.tv_underline, "field 'tv_underline'");
  }

  @Override public void unbind(T target) {
    target.tv_my_account = null;
    target.tv_underline = null;
  }
}
