/*
 * Binds the instrument settings page activity's view fields to views in its layout and connects
 * the toolbar back button to the activity's onBack handler. bind needs the layout already in
 * place, because every lookup is required. unbind later clears the same six fields so the activity
 * stops holding the views.
 */
package com.almero.humiditrak.ui.instrument_settings_page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;

@SuppressWarnings("unchecked")
public class InstrumentSettingsPageActivity$$ViewBinder<T extends InstrumentSettingsPageActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView call fails with the quoted description if the id is missing from
        // source, and castView fails the same way if the view is not of the field's type. A layout
        // change therefore shows up at bind time rather than as a null field later.
        view = (View) finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
        target.ll_container = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'll_container'");
        view = (View) finder.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar'");
        target.rl_toolbar = (RelativeLayout) finder.castView(view, R.id.rl_toolbar, "field 'rl_toolbar'");
        view = (View) finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
        target.tv_toolbar_title = (BSKerningTextView) finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
        view = (View) finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
        target.iv_toolbar_back = (ImageView) finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
        // The debouncing listener ignores a second tap that comes right after the first, so a
        // double tap runs onBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked) {
                target.onBack(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_scroll_container, "field 'll_scroll_container'");
        target.ll_scroll_container = (LinearLayout) finder.castView(view, R.id.ll_scroll_container, "field 'll_scroll_container'");
        view = (View) finder.findRequiredView(source, R.id.ul_settings_top_underline, "field 'ul_settings_top_underline'");
        target.ul_settings_top_underline = (BSUnderline) finder.castView(view, R.id.ul_settings_top_underline, "field 'ul_settings_top_underline'");
    }

    /**
     * Only the fields are nulled; the click listener set on the back button stays attached to its
     * view.
     */
    @Override public void unbind(T target) {
        target.ll_container = null;
        target.rl_toolbar = null;
        target.tv_toolbar_title = null;
        target.iv_toolbar_back = null;
        target.ll_scroll_container = null;
        target.ul_settings_top_underline = null;
    }
}
