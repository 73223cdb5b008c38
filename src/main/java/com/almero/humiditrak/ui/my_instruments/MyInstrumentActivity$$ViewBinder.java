/*
 * ButterKnife binder for the instrument list activity. bind looks up dl_main and fl_main by
 * resource id and throws if either is missing. unbind nulls both fields so the activity releases
 * the views.
 */
package com.almero.humiditrak.ui.my_instruments;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class MyInstrumentActivity$$ViewBinder<T extends MyInstrumentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dl_main, "field 'dl_main'");
        target.dl_main = finder.castView(view, R.id.dl_main, "field 'dl_main'");
        view = finder.findRequiredView(source, R.id.fl_main, "field 'fl_main'");
        target.fl_main = finder.castView(view, R.id.fl_main, "field 'fl_main'");
    }

    @Override
    public void unbind(T target) {
        target.dl_main = null;
        target.fl_main = null;
    }
}
