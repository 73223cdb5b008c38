/*
 * Binds the views of the instrument-details layout into a BaseInstrumentDetailsFragment or
 * subclass for ButterKnife. bind looks up each required view by resource id in source and casts it
 * into the target's field of the same name. It also attaches debounced click listeners that
 * forward to onAvatar, onDone and onScroll. unbind clears the same twelve fields. findRequiredView
 * fails with the quoted description when an id is absent, so the layout must contain every id
 * listed here.
 */
package com.almero.humiditrak.ui.instrument_details;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSCircleImageView;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;

import mehdi.sakout.fancybuttons.FancyButton;

public class BaseInstrumentDetailsFragment$$ViewBinder<T extends BaseInstrumentDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is stored or wired right after it is
    // found.
    View view;
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    target.rl_container = finder.castView(view, R.id.rl_container, "field 'rl_container'");
    // The description names both the field and the click method, so a missing avatar view reports
    // both uses in its error.
    view = finder.findRequiredView(source, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar' and method 'onAvatar'");
    target.ctm_cirle_image_view_avatar = finder.castView(view, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap on the
    // avatar calls onAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatar(p0);
      }
    });
    // The Done button gets the same debounced handling, which keeps onDone from saving and
    // finishing twice on a double tap.
    view = finder.findRequiredView(source, R.id.btn_done, "field 'btn_done' and method 'onDone'");
    target.btn_done = finder.castView(view, R.id.btn_done, "field 'btn_done'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sv_addnew, "field 'sv_addnew'");
    target.sv_addnew = finder.castView(view, R.id.sv_addnew, "field 'sv_addnew'");
    view = finder.findRequiredView(source, R.id.ll_field_type, "field 'll_field_type'");
    target.ll_field_type = finder.castView(view, R.id.ll_field_type, "field 'll_field_type'");
    view = finder.findRequiredView(source, R.id.tv_field_type_label, "field 'tv_field_type_label'");
    target.tv_field_type_label = finder.castView(view, R.id.tv_field_type_label, "field 'tv_field_type_label'");
    view = finder.findRequiredView(source, R.id.tv_required_mark, "field 'tv_required_mark'");
    target.tv_required_mark = finder.castView(view, R.id.tv_required_mark, "field 'tv_required_mark'");
    view = finder.findRequiredView(source, R.id.tv_field_type_value, "field 'tv_field_type_value'");
    target.tv_field_type_value = finder.castView(view, R.id.tv_field_type_value, "field 'tv_field_type_value'");
    view = finder.findRequiredView(source, R.id.et_instrument_name, "field 'et_instrument_name'");
    target.et_instrument_name = finder.castView(view, R.id.et_instrument_name, "field 'et_instrument_name'");
    view = finder.findRequiredView(source, R.id.details_underline_top, "field 'details_underline_top'");
    target.details_underline_top = finder.castView(view, R.id.details_underline_top, "field 'details_underline_top'");
    view = finder.findRequiredView(source, R.id.details_underline_bottom, "field 'details_underline_bottom'");
    target.details_underline_bottom = finder.castView(view, R.id.details_underline_bottom, "field 'details_underline_bottom'");
    view = finder.findRequiredView(source, R.id.tv_required_label, "field 'tv_required_label'");
    target.tv_required_label = finder.castView(view, R.id.tv_required_label, "field 'tv_required_label'");
    // ll_scroll is looked up only for its click handler and no field stores it, which is why
    // unbind has no entry for it.
    view = finder.findRequiredView(source, R.id.ll_scroll, "method 'onScroll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScroll(p0);
      }
    });
  }

  /**
   * Nulls every bound field so the fragment no longer references the view hierarchy, while the
   * listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.rl_container = null;
    target.ctm_cirle_image_view_avatar = null;
    target.btn_done = null;
    target.sv_addnew = null;
    target.ll_field_type = null;
    target.tv_field_type_label = null;
    target.tv_required_mark = null;
    target.tv_field_type_value = null;
    target.et_instrument_name = null;
    target.details_underline_top = null;
    target.details_underline_bottom = null;
    target.tv_required_label = null;
  }
}
