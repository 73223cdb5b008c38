/*
 * Binds a ViewHolderFAQ's view fields through ButterKnife. bind requires R.id.tv_help and
 * R.id.tv_underline to exist in source, casts each view to the declared field type and stores it
 * on the target; unbind nulls the same two fields so the holder drops its view references.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class InstrumentLeftMenuAdapter$ViewHolderFAQ$$ViewBinder<T extends InstrumentLeftMenuAdapter.ViewHolderFAQ> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_help, "field 'tv_help'");
    target.tv_help = finder.castView(view, R.id.tv_help, "field 'tv_help'");
    view = finder.findRequiredView(source, R.id.tv_underline, "field 'tv_underline'");
    target.tv_underline = finder.castView(view, R.id.tv_underline, "field 'tv_underline'");
  }

  @Override public void unbind(T target) {
    target.tv_help = null;
    target.tv_underline = null;
  }
}
