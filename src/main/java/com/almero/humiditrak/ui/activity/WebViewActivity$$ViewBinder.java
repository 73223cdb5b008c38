/*
 * Wires WebViewActivity to its layout. bind looks up each view by id, casts it to its field's type
 * and stores it. It also sets a click listener on the back icon that calls onBack. unbind clears
 * the three view fields.
 */
package com.almero.humiditrak.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout, naming the field in its
        // message, so a renamed id fails at bind rather than later.
        view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
        target.rl_container = finder.castView(view, R.id.rl_container, "field 'rl_container'");
        view = finder.findRequiredView(source, R.id.ctm_prl_webview, "field 'ctm_prl_webview'");
        target.ctm_prl_webview = finder.castView(view, R.id.ctm_prl_webview, "field 'ctm_prl_webview'");
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
        target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
        view = finder.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBack'");
        // The debouncing listener drops a click that comes before the previous one has been
        // handled, so a double tap does not run onBack twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onBack(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The back icon is not stored in a field, so only these three fields are cleared; its
        // click listener stays on the view.
        target.rl_container = null;
        target.ctm_prl_webview = null;
        target.tv_toolbar_title = null;
    }
}
