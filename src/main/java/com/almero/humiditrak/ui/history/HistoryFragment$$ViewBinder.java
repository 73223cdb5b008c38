/*
 * Lets ButterKnife bind and release the fragment's root LinearLayout: bind looks up the required
 * R.id.container view in the source, casts it and stores it in target.container.
 */
package com.almero.humiditrak.ui.history;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class HistoryFragment$$ViewBinder<T extends HistoryFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = (LinearLayout) finder.castView(view, R.id.container, "field 'container'");
    }

    /**
     * Clearing the field on unbind drops the fragment's hold on the old view hierarchy.
     */
    @Override public void unbind(T target) {
        target.container = null;
    }
}
