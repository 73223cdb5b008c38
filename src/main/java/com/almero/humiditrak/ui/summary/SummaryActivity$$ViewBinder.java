/*
 * Wires SummaryActivity's views and click handlers. For each view id it looks the view up in the
 * source, casts it to the field's type and stores it on the target, and unbind clears those fields
 * again. Every lookup uses findRequiredView, so the layout must contain all four ids.
 */
package com.almero.humiditrak.ui.summary;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class SummaryActivity$$ViewBinder<T extends SummaryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menu_include, "field 'menu_include'");
        target.menu_include = view;
        view = finder.findRequiredView(source, R.id.iv_toolbar_left, "field 'iv_toolbar_left' and method 'onBack'");
        target.iv_toolbar_left = finder.castView(view, R.id.iv_toolbar_left, "field 'iv_toolbar_left'");
        // Clicks on the left toolbar image call onBack, and the debouncing listener drops rapid
        // repeated clicks.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clickedView
            ) {
                target.onBack(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
        target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
        view = finder.findRequiredView(source, R.id.iv_toolbar_right, "field 'iv_toolbar_right' and method 'onToolbarRight'");
        target.iv_toolbar_right = finder.castView(view, R.id.iv_toolbar_right, "field 'iv_toolbar_right'");
        // The right toolbar image calls onToolbarRight through the same kind of debounced
        // listener.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clickedView
            ) {
                target.onToolbarRight(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls every bound view so the target keeps no view references after unbinding.
        target.menu_include = null;
        target.iv_toolbar_left = null;
        target.tv_toolbar_title = null;
        target.iv_toolbar_right = null;
    }
}
