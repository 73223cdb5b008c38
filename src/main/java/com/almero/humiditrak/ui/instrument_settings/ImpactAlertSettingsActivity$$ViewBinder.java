/*
 * Binds six views from the impact-alert layout into the target's fields and sends back-icon clicks
 * to onBack. The back icon is not stored in a field; it only gets a debounced click listener.
 * unbind nulls the six stored fields, and the back icon's listener stays attached.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.kyleduo.switchbutton.SwitchButton;

public class ImpactAlertSettingsActivity$$ViewBinder<T extends ImpactAlertSettingsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
        target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
        // Unlike the detail-settings binder, the toolbar here is looked up by the rl_toolbar id,
        // not include_toolbar.
        view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar'");
        target.rl_toolbar = finder.castView(view, R.id.rl_toolbar, "field 'rl_toolbar'");
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
        target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
        // The tv_impact field is filled from the tv_motion id, so the layout must define
        // tv_motion.
        view = finder.findRequiredView(source, R.id.tv_motion, "field 'tv_impact'");
        target.tv_impact = finder.castView(view, R.id.tv_motion, "field 'tv_impact'");
        view = finder.findRequiredView(source, R.id.tv_impact_tip, "field 'tv_impact_tip'");
        target.tv_impact_tip = finder.castView(view, R.id.tv_impact_tip, "field 'tv_impact_tip'");
        view = finder.findRequiredView(source, R.id.ctm_sb_impact, "field 'ctm_sb_impact'");
        target.ctm_sb_impact = finder.castView(view, R.id.ctm_sb_impact, "field 'ctm_sb_impact'");
        // The description names only the method because no field is bound for this view.
        view = finder.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBack'");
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
        target.ll_container = null;
        target.rl_toolbar = null;
        target.tv_toolbar_title = null;
        target.tv_impact = null;
        target.tv_impact_tip = null;
        target.ctm_sb_impact = null;
    }
}
