/*
 * ButterKnife binder for the instrument details activity. bind finds the four views by resource
 * id, stores each in the activity's field and routes back-icon taps to onBack. unbind nulls the
 * same four fields.
 */
package com.almero.humiditrak.ui.instrument_details;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class InstrumentDetailsActivity$$ViewBinder<T extends InstrumentDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description when the layout lacks the id, so a
        // renamed id fails at bind time.
        view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
        target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
        view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar'");
        target.rl_toolbar = finder.castView(view, R.id.rl_toolbar, "field 'rl_toolbar'");
        view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
        target.iv_toolbar_back = finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
        // DebouncingOnClickListener ignores further taps until the current click has been handled,
        // so a quick double tap calls onBack once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onBack(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
        target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    }

    @Override
    public void unbind(T target) {
        target.ll_container = null;
        target.rl_toolbar = null;
        target.iv_toolbar_back = null;
        target.tv_toolbar_title = null;
    }
}
