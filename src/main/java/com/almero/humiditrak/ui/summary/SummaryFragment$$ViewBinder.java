/*
 * Connects SummaryFragment's view fields and click handlers to the inflated summary layout through
 * ButterKnife. bind finds each view by resource id inside source, casts it to the field's declared
 * type and stores it on target. Three of those views also get click listeners that forward to
 * handlers on target. Most lookups are required, so a layout lacking any of those views makes bind
 * fail, while the two brand header views are optional and may end up null. unbind clears every
 * field bind set, so bind must run on an inflated layout before the fields are read, and unbind
 * only once those views are no longer used.
 */
package com.almero.humiditrak.ui.summary;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class SummaryFragment$$ViewBinder<T extends com.almero.humiditrak.ui.summary.SummaryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each click listener is attached to whatever view
    // it holds at that moment, so a listener must be set before the next lookup reassigns it.
    View view;
    // The field is named ll_container but is filled from R.id.rl_container. The resource id drives
    // the lookup; the quoted text only describes the binding in a failure message.
    view = finder.findRequiredView(source, R.id.rl_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.rl_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar'");
    target.ctm_cirle_image_view_avatar = finder.castView(view, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar'");
    view = finder.findRequiredView(source, R.id.dv_Gauge, "field 'dv_gauge'");
    target.dv_gauge = finder.castView(view, R.id.dv_Gauge, "field 'dv_gauge'");
    // The description names both the field and onSummaryGaugeClick because this one view carries
    // both bindings.
    view = finder.findRequiredView(source, R.id.dv_summary_gauge, "field 'dv_summary_gauge' and method 'onSummaryGaugeClick'");
    target.dv_summary_gauge = finder.castView(view, R.id.dv_summary_gauge, "field 'dv_summary_gauge'");
    // ButterKnife's debouncing listener drops a click that arrives while a previous one is still
    // being handled, then calls doClick, which hands the view to the fragment's handler that swaps
    // the two gauges.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSummaryGaugeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_summary_description, "field 'tv_summary_description'");
    target.tv_summary_description = finder.castView(view, R.id.tv_summary_description, "field 'tv_summary_description'");
    view = finder.findRequiredView(source, R.id.tv_brand_model, "field 'tv_brand_model'");
    target.tv_brand_model = finder.castView(view, R.id.tv_brand_model, "field 'tv_brand_model'");
    view = finder.findRequiredView(source, R.id.tv_metadata1, "field 'tv_metadata1'");
    target.tv_metadata1 = finder.castView(view, R.id.tv_metadata1, "field 'tv_metadata1'");
    view = finder.findRequiredView(source, R.id.tv_metadata1_label, "field 'tv_metadata1_label'");
    target.tv_metadata1_label = finder.castView(view, R.id.tv_metadata1_label, "field 'tv_metadata1_label'");
    view = finder.findRequiredView(source, R.id.tv_metadata2, "field 'tv_metadata2'");
    target.tv_metadata2 = finder.castView(view, R.id.tv_metadata2, "field 'tv_metadata2'");
    view = finder.findRequiredView(source, R.id.tv_metadata2_label, "field 'tv_metadata2_label'");
    target.tv_metadata2_label = finder.castView(view, R.id.tv_metadata2_label, "field 'tv_metadata2_label'");
    view = finder.findRequiredView(source, R.id.tv_metadata3, "field 'tv_metadata3'");
    target.tv_metadata3 = finder.castView(view, R.id.tv_metadata3, "field 'tv_metadata3'");
    view = finder.findRequiredView(source, R.id.tv_metadata3_label, "field 'tv_metadata3_label'");
    target.tv_metadata3_label = finder.castView(view, R.id.tv_metadata3_label, "field 'tv_metadata3_label'");
    // Same pattern as the summary gauge: the history icon is stored as a field and its clicks go
    // to onHistoryClick.
    view = finder.findRequiredView(source, R.id.iv_history, "field 'iv_history' and method 'onHistoryClick'");
    target.iv_history = finder.castView(view, R.id.iv_history, "field 'iv_history'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_summary, "field 'iv_summary'");
    target.iv_summary = finder.castView(view, R.id.iv_summary, "field 'iv_summary'");
    // The layout id has a single underscore while the field tv__history_label has two; only the
    // field name has to match SummaryFragment.
    view = finder.findRequiredView(source, R.id.tv_history_label, "field 'tv__history_label'");
    target.tv__history_label = finder.castView(view, R.id.tv_history_label, "field 'tv__history_label'");
    view = finder.findRequiredView(source, R.id.tv_summary_label, "field 'tv_summary_label'");
    target.tv_summary_label = finder.castView(view, R.id.tv_summary_label, "field 'tv_summary_label'");
    view = finder.findRequiredView(source, R.id.tv_last_updated, "field 'tv_last_updated'");
    target.tv_last_updated = finder.castView(view, R.id.tv_last_updated, "field 'tv_last_updated'");
    view = finder.findRequiredView(source, R.id.tv_last_updated_label, "field 'tv_last_updated_label'");
    target.tv_last_updated_label = finder.castView(view, R.id.tv_last_updated_label, "field 'tv_last_updated_label'");
    view = finder.findRequiredView(source, R.id.rl_dial_header_logo, "field 'rl_dial_header_logo'");
    target.rl_dial_header_logo = finder.castView(view, R.id.rl_dial_header_logo, "field 'rl_dial_header_logo'");
    view = finder.findRequiredView(source, R.id.ll_dial_header_avatar, "field 'll_dial_header_avatar'");
    target.ll_dial_header_avatar = finder.castView(view, R.id.ll_dial_header_avatar, "field 'll_dial_header_avatar'");
    view = finder.findRequiredView(source, R.id.tv_item_description, "field 'tv_item_description'");
    target.tv_item_description = finder.castView(view, R.id.tv_item_description, "field 'tv_item_description'");
    view = finder.findRequiredView(source, R.id.tv_item_capacity, "field 'tv_item_capacity'");
    target.tv_item_capacity = finder.castView(view, R.id.tv_item_capacity, "field 'tv_item_capacity'");
    view = finder.findRequiredView(source, R.id.tv_pack_expires, "field 'tv_pack_expires'");
    target.tv_pack_expires = finder.castView(view, R.id.tv_pack_expires, "field 'tv_pack_expires'");
    // The restock button both fills a field and routes clicks to onRestockClick, which opens the
    // purchasing screen.
    view = finder.findRequiredView(source, R.id.fb_restock_humidity_pack, "field 'fb_restock_humidity_pack' and method 'onRestockClick'");
    target.fb_restock_humidity_pack = finder.castView(view, R.id.fb_restock_humidity_pack, "field 'fb_restock_humidity_pack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestockClick(p0);
      }
    });
    // Unlike the lookups above, this one is optional: when the layout has no brand header,
    // findOptionalView yields null instead of failing. No description is passed because no error
    // is reported.
    view = finder.findOptionalView(source, R.id.rl_dial_header_brand, null);
    // Casting a missing view leaves the field null, which is why SummaryFragment checks
    // rl_dial_header_brand for null before reading its visibility.
    target.rl_dial_header_brand = finder.castView(view, R.id.rl_dial_header_brand, "field 'rl_dial_header_brand'");
    view = finder.findOptionalView(source, R.id.ctm_cirle_image_view_brand, null);
    target.ctm_cirle_image_view_brand = finder.castView(view, R.id.ctm_cirle_image_view_brand, "field 'ctm_cirle_image_view_brand'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here so the fragment stops referencing views of a
    // discarded layout. Calling a method on any of these fields before the next bind throws
    // NullPointerException.
    target.ll_container = null;
    target.ctm_cirle_image_view_avatar = null;
    target.dv_gauge = null;
    target.dv_summary_gauge = null;
    target.tv_summary_description = null;
    target.tv_brand_model = null;
    target.tv_metadata1 = null;
    target.tv_metadata1_label = null;
    target.tv_metadata2 = null;
    target.tv_metadata2_label = null;
    target.tv_metadata3 = null;
    target.tv_metadata3_label = null;
    target.iv_history = null;
    target.iv_summary = null;
    target.tv__history_label = null;
    target.tv_summary_label = null;
    target.tv_last_updated = null;
    target.tv_last_updated_label = null;
    target.rl_dial_header_logo = null;
    target.ll_dial_header_avatar = null;
    target.tv_item_description = null;
    target.tv_item_capacity = null;
    target.tv_pack_expires = null;
    target.fb_restock_humidity_pack = null;
    target.rl_dial_header_brand = null;
    target.ctm_cirle_image_view_brand = null;
  }
}
