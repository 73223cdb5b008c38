/*
 * Binds the detail-settings screen's container, toolbar, back icon, title and right button into
 * the target activity's fields once its layout is inflated. It also routes clicks on the back icon
 * to onBack and clicks on the right button to onClick. bind must run before the activity uses any
 * of these fields, and unbind nulls the same five fields afterwards.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class BaseInstrumentDetailsSettingsActivity$$ViewBinder<T extends BaseInstrumentDetailsSettingsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent from the inflated
        // layout, so each of these ids must exist in activity_details_settings.
        view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
        target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
        // The rl_toolbar field is looked up by the include_toolbar id, so it receives the root
        // view of the included toolbar.
        view = finder.findRequiredView(source, R.id.include_toolbar, "field 'rl_toolbar'");
        target.rl_toolbar = finder.castView(view, R.id.include_toolbar, "field 'rl_toolbar'");
        view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
        target.iv_toolbar_back = finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after one it has
        // already passed on, so a quick double tap calls onBack only once.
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
        view = finder.findRequiredView(source, R.id.right_button, "field 'right_button' and method 'onClick'");
        target.right_button = finder.castView(view, R.id.right_button, "field 'right_button'");
        // Debounced like the back icon, so a double tap does not save and finish twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners stay on the views, which hold the
        // final target reference.
        target.ll_container = null;
        target.rl_toolbar = null;
        target.iv_toolbar_back = null;
        target.tv_toolbar_title = null;
        target.right_button = null;
    }
}
