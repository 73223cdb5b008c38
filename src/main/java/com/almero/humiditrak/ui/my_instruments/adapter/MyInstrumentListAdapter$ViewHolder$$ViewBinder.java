/*
 * Connects each view field of MyInstrumentListAdapter.ViewHolder to its view in the inflated row
 * and releases them again. bind looks up every id, casts the view to the field's type and assigns
 * it. The motion and proximity stages also get a click listener that forwards to
 * onMotionActionClick. unbind sets the same fields back to null. The ViewHolder constructor's
 * ButterKnife.bind(this, itemView) call is what runs bind, so the fields are usable only after
 * that line.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSCircleImageView;
import com.almero.humiditrak.ui.custom.BSUnderline;

public class MyInstrumentListAdapter$ViewHolder$$ViewBinder<T extends MyInstrumentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws rather than returning null when an id is absent. After bind returns,
   * every field below is therefore non-null. The quoted description only appears in that error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar'");
    // castView takes its target type from the field being assigned, so a layout view of a
    // different class fails here and not later.
    target.ctm_cirle_image_view_avatar = finder.castView(view, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar'");
    view = finder.findRequiredView(source, R.id.iv_wifi, "field 'iv_wifi'");
    target.iv_wifi = finder.castView(view, R.id.iv_wifi, "field 'iv_wifi'");
    view = finder.findRequiredView(source, R.id.tv_instrument_name, "field 'tv_instrument_name'");
    target.tv_instrument_name = finder.castView(view, R.id.tv_instrument_name, "field 'tv_instrument_name'");
    view = finder.findRequiredView(source, R.id.tv_update_time, "field 'tv_update_time'");
    target.tv_update_time = finder.castView(view, R.id.tv_update_time, "field 'tv_update_time'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.iv_container_brand, "field 'iv_container_brand'");
    target.iv_container_brand = finder.castView(view, R.id.iv_container_brand, "field 'iv_container_brand'");
    view = finder.findRequiredView(source, R.id.tv_update_available, "field 'tv_update_available'");
    target.tv_update_available = finder.castView(view, R.id.tv_update_available, "field 'tv_update_available'");
    view = finder.findRequiredView(source, R.id.horizontal_separator_underline, "field 'horizontal_separator_underline'");
    target.horizontal_separator_underline = finder.castView(view, R.id.horizontal_separator_underline, "field 'horizontal_separator_underline'");
    // The description names both the field and the click method because this one view serves both.
    view = finder.findRequiredView(source, R.id.motion_stage, "field 'motion' and method 'onMotionActionClick'");
    target.motion = finder.castView(view, R.id.motion_stage, "field 'motion'");
    // The debouncing listener stops rapid repeated taps from reaching onMotionActionClick one
    // after another, so one press flips the flag only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMotionActionClick(p0);
      }
    });
    // This is the same handler as the motion stage; onMotionActionClick tells the two apart by
    // view id.
    view = finder.findRequiredView(source, R.id.proximity_stage, "field 'proximity' and method 'onMotionActionClick'");
    target.proximity = finder.castView(view, R.id.proximity_stage, "field 'proximity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMotionActionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.motion_status, "field 'motionStatus'");
    target.motionStatus = finder.castView(view, R.id.motion_status, "field 'motionStatus'");
    view = finder.findRequiredView(source, R.id.proximity_status, "field 'proximityStatus'");
    target.proximityStatus = finder.castView(view, R.id.proximity_status, "field 'proximityStatus'");
    view = finder.findRequiredView(source, R.id.iv_battery_top, "field 'iv_battery_top'");
    target.iv_battery_top = finder.castView(view, R.id.iv_battery_top, "field 'iv_battery_top'");
    // ViewHolder.onClick reads swipeLayout to decide between opening the instrument and closing
    // the swipe.
    view = finder.findRequiredView(source, R.id.swipe_item, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_item, "field 'swipeLayout'");
  }

  /**
   * unbind nulls each field bound above, but it does not remove the click listeners set on the
   * views.
   */
  @Override public void unbind(T target) {
    target.ctm_cirle_image_view_avatar = null;
    target.iv_wifi = null;
    target.tv_instrument_name = null;
    target.tv_update_time = null;
    target.recyclerView = null;
    target.iv_container_brand = null;
    target.tv_update_available = null;
    target.horizontal_separator_underline = null;
    target.motion = null;
    target.proximity = null;
    target.motionStatus = null;
    target.proximityStatus = null;
    target.iv_battery_top = null;
    target.swipeLayout = null;
  }
}
