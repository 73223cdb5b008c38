/*
 * Binds a ViewHolderUnits' five view fields through ButterKnife. bind looks up the label, both
 * unit views, the switch and the separator in source as required views and casts each one to its
 * field's declared type. unbind nulls the same five fields, in the same order, so the holder keeps
 * no view references.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class InstrumentLeftMenuAdapter$ViewHolderUnits$$ViewBinder<T extends InstrumentLeftMenuAdapter.ViewHolderUnits> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_units, "field 'tv_units'");
    target.tv_units = finder.castView(view, R.id.tv_units, "field 'tv_units'");
    view = finder.findRequiredView(source, R.id.tv_units_f, "field 'tv_units_f'");
    target.tv_units_f = finder.castView(view, R.id.tv_units_f, "field 'tv_units_f'");
    view = finder.findRequiredView(source, R.id.tv_units_c, "field 'tv_units_c'");
    target.tv_units_c = finder.castView(view, R.id.tv_units_c, "field 'tv_units_c'");
    // The cast has to yield the field's SwitchButton type, and tv_underline below must yield a
    // BSUnderline, so the views under these ids in the inflated layout have to be of those
    // classes.
    view = finder.findRequiredView(source, R.id.ctm_sb_units, "field 'ctm_sb_units'");
    target.ctm_sb_units = finder.castView(view, R.id.ctm_sb_units, "field 'ctm_sb_units'");
    view = finder.findRequiredView(source, R.id.tv_underline, "field 'tv_underline'");
    target.tv_underline = finder.castView(view, R.id.tv_underline, "field 'tv_underline'");
  }

  @Override public void unbind(T target) {
    target.tv_units = null;
    target.tv_units_f = null;
    target.tv_units_c = null;
    target.ctm_sb_units = null;
    target.tv_underline = null;
  }
}
