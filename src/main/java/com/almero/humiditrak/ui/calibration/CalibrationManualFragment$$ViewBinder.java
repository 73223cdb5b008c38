/*
 * Connects CalibrationManualFragment to its inflated layout. bind looks up sixteen views by
 * resource id, casts each to the type of the matching fragment field and assigns it. It also
 * attaches click listeners that forward to the fragment's onToolbar, onResetClick and
 * onLearnMoreClick. unbind clears the same sixteen fields again, so the fragment's handlers can
 * use its views only between bind and unbind. CalibrationManualFragment.saveData returns early
 * when its two offset fields are null, as they are after unbind.
 */
package com.almero.humiditrak.ui.calibration;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.kyleduo.switchbutton.SwitchButton;

public class CalibrationManualFragment$$ViewBinder<T extends CalibrationManualFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup uses findRequiredView, so a layout missing any of these ids makes binding fail
     * instead of leaving a null field; the quoted strings only name the field and method for that
     * failure message. The one view variable is reused for each lookup, so each listener is
     * attached right after its field is set, before the next lookup replaces the variable.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.activity_manual_calibration, "field 'activity_manual_calibration' and method 'onToolbar'");
        target.activity_manual_calibration = finder.castView(view, R.id.activity_manual_calibration, "field 'activity_manual_calibration'");
        // The root layout takes clicks so that tapping outside the offset fields runs onToolbar,
        // which hides the keyboard and moves focus off the fields. DebouncingOnClickListener
        // collapses rapid repeat taps into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbar(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_timeline, "field 'iv_timeline'");
        target.iv_timeline = finder.castView(view, R.id.iv_timeline, "field 'iv_timeline'");
        view = (View) finder.findRequiredView(source, R.id.tv_high_offset, "field 'tv_high_offset'");
        target.tv_high_offset = finder.castView(view, R.id.tv_high_offset, "field 'tv_high_offset'");
        view = (View) finder.findRequiredView(source, R.id.et_high_offset_data, "field 'et_high_offset_data'");
        target.et_high_offset_data = finder.castView(view, R.id.et_high_offset_data, "field 'et_high_offset_data'");
        view = (View) finder.findRequiredView(source, R.id.tv_low_offset, "field 'tv_low_offset'");
        target.tv_low_offset = finder.castView(view, R.id.tv_low_offset, "field 'tv_low_offset'");
        view = (View) finder.findRequiredView(source, R.id.et_low_offset_data, "field 'et_low_offset_data'");
        target.et_low_offset_data = finder.castView(view, R.id.et_low_offset_data, "field 'et_low_offset_data'");
        view = (View) finder.findRequiredView(source, R.id.ctm_sb_point, "field 'ctm_sb_point'");
        target.ctm_sb_point = finder.castView(view, R.id.ctm_sb_point, "field 'ctm_sb_point'");
        view = (View) finder.findRequiredView(source, R.id.ll_low_offset_container, "field 'll_low_offset_container'");
        target.ll_low_offset_container = finder.castView(view, R.id.ll_low_offset_container, "field 'll_low_offset_container'");
        view = (View) finder.findRequiredView(source, R.id.tv_points, "field 'tv_points'");
        target.tv_points = finder.castView(view, R.id.tv_points, "field 'tv_points'");
        view = (View) finder.findRequiredView(source, R.id.btn_reset, "field 'btn_reset' and method 'onResetClick'");
        target.btn_reset = finder.castView(view, R.id.btn_reset, "field 'btn_reset'");
        // Reset clicks go to onResetClick, which zeroes both offsets, turns the two-point switch
        // off and saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
        target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
        view = (View) finder.findRequiredView(source, R.id.line_top_separator, "field 'line_top_separator'");
        target.line_top_separator = finder.castView(view, R.id.line_top_separator, "field 'line_top_separator'");
        view = (View) finder.findRequiredView(source, R.id.line_high_offset, "field 'line_high_offset'");
        target.line_high_offset = finder.castView(view, R.id.line_high_offset, "field 'line_high_offset'");
        view = (View) finder.findRequiredView(source, R.id.line_point_selector, "field 'line_point_selector'");
        target.line_point_selector = finder.castView(view, R.id.line_point_selector, "field 'line_point_selector'");
        view = (View) finder.findRequiredView(source, R.id.line_low_offset, "field 'line_low_offset'");
        target.line_low_offset = finder.castView(view, R.id.line_low_offset, "field 'line_low_offset'");
        view = (View) finder.findRequiredView(source, R.id.tv_learn_more, "field 'tv_learn_more' and method 'onLearnMoreClick'");
        target.tv_learn_more = finder.castView(view, R.id.tv_learn_more, "field 'tv_learn_more'");
        // This listener makes the learn-more text view open a help article through
        // onLearnMoreClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLearnMoreClick(p0);
            }
        });
    }

    /**
     * Sets every bound field back to null so the fragment keeps no references to its views. The
     * click listeners stay on the views themselves, because only the fields are cleared.
     */
    @Override
    public void unbind(T target) {
        target.activity_manual_calibration = null;
        target.iv_timeline = null;
        target.tv_high_offset = null;
        target.et_high_offset_data = null;
        target.tv_low_offset = null;
        target.et_low_offset_data = null;
        target.ctm_sb_point = null;
        target.ll_low_offset_container = null;
        target.tv_points = null;
        target.btn_reset = null;
        target.tv_status = null;
        target.line_top_separator = null;
        target.line_high_offset = null;
        target.line_point_selector = null;
        target.line_low_offset = null;
        target.tv_learn_more = null;
    }
}
