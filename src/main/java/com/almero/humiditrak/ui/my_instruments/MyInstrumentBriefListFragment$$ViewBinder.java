/*
 * Binds the fragment's views and click handlers to its fields and methods. bind() looks up each
 * view by resource id under the given source, casts it to the field's declared type and stores it
 * on the target. Where a view also has a handler, bind() attaches a debouncing listener that
 * forwards the click to the matching fragment method. unbind() later drops the stored view
 * references from the fragment.
 */
package com.almero.humiditrak.ui.my_instruments;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.waterwave.WaveView;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * The binder is typed on T rather than on the fragment itself, so it can bind any subclass of the
 * fragment, because every field and handler is reached through T.
 */
public class MyInstrumentBriefListFragment$$ViewBinder<T extends MyInstrumentBriefListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The local view variable is reused for each lookup. Each listener must be attached before view
   * is reassigned, or it would land on the next view. findRequiredView fails with an exception
   * naming the description string if the id is absent from source, so every id listed here must
   * exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    target.rl_container = finder.<RelativeLayout>castView(view, R.id.rl_container, "field 'rl_container'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rl_content'");
    target.rl_content = finder.<RelativeLayout>castView(view, R.id.rl_content, "field 'rl_content'");
    // When one lookup feeds both a field and a method, the description names both, so a failed
    // lookup reports everything that depends on that view.
    view = finder.findRequiredView(source, R.id.iv_toolbar_left, "field 'iv_toolbar_left' and method 'onToolbarLeft'");
    target.iv_toolbar_left = finder.<ImageView>castView(view, R.id.iv_toolbar_left, "field 'iv_toolbar_left'");
    // The anonymous listener captures the final target and forwards the clicked view unchanged.
    // The debouncing base class filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarLeft(p0);
      }
    });
    // The right toolbar image starts the add-sensor flow, so its debounced listener guards against
    // opening that flow twice from a double tap.
    view = finder.findRequiredView(source, R.id.iv_toolbar_right, "field 'iv_toolbar_right' and method 'onToolbarRight'");
    target.iv_toolbar_right = finder.<ImageView>castView(view, R.id.iv_toolbar_right, "field 'iv_toolbar_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarRight(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_connect_wave, "field 'rl_connect_wave'");
    target.rl_connect_wave = finder.<RelativeLayout>castView(view, R.id.rl_connect_wave, "field 'rl_connect_wave'");
    view = finder.findRequiredView(source, R.id.rl_connect_succeeded, "field 'rl_connect_succeeded'");
    target.rl_connect_succeeded = finder.<ConstraintLayout>castView(view, R.id.rl_connect_succeeded, "field 'rl_connect_succeeded'");
    view = finder.findRequiredView(source, R.id.rl_connect_failed, "field 'rl_connect_failed'");
    target.rl_connect_failed = finder.<RelativeLayout>castView(view, R.id.rl_connect_failed, "field 'rl_connect_failed'");
    view = finder.findRequiredView(source, R.id.rl_instrument_brief_list, "field 'rl_instrument_brief_list'");
    target.rl_instrument_brief_list = finder.<RelativeLayout>castView(view, R.id.rl_instrument_brief_list, "field 'rl_instrument_brief_list'");
    view = finder.findRequiredView(source, R.id.ctm_connect_wave, "field 'ctm_connect_wave'");
    target.ctm_connect_wave = finder.<WaveView>castView(view, R.id.ctm_connect_wave, "field 'ctm_connect_wave'");
    view = finder.findRequiredView(source, R.id.lv_instrument_list, "field 'lv_instrument_list'");
    target.lv_instrument_list = finder.<ListView>castView(view, R.id.lv_instrument_list, "field 'lv_instrument_list'");
    view = finder.findRequiredView(source, R.id.tv_connect_status, "field 'tv_connect_status'");
    target.tv_connect_status = finder.<TextView>castView(view, R.id.tv_connect_status, "field 'tv_connect_status'");
    view = finder.findRequiredView(source, R.id.rl_sensor, "field 'rl_sensor'");
    target.rl_sensor = finder.<RelativeLayout>castView(view, R.id.rl_sensor, "field 'rl_sensor'");
    view = finder.findRequiredView(source, R.id.rl_wave, "field 'rl_wave'");
    target.rl_wave = finder.<RelativeLayout>castView(view, R.id.rl_wave, "field 'rl_wave'");
    // The customize button is cast to the custom calibration button type. The cast fails with an
    // exception if the layout declares a different view class for this id.
    view = finder.findRequiredView(source, R.id.tv_customize_sensor, "field 'tv_customize_sensor' and method 'onCustomizeSensorClick'");
    target.tv_customize_sensor = finder.<BSCalibrationButton>castView(view, R.id.tv_customize_sensor, "field 'tv_customize_sensor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomizeSensorClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onToolbarBack'");
    target.iv_toolbar_back = finder.<ImageView>castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarBack(p0);
      }
    });
    // tb_menu and tb_toolbar_back are declared as plain View fields, so the found view is stored
    // as is without a cast.
    view = finder.findRequiredView(source, R.id.tb_menu, "field 'tb_menu'");
    target.tb_menu = view;
    view = finder.findRequiredView(source, R.id.tb_toolbar_back, "field 'tb_toolbar_back'");
    target.tb_toolbar_back = view;
    view = finder.findRequiredView(source, R.id.tv_is_blinking, "field 'tv_is_blinking'");
    target.tv_is_blinking = finder.<TextView>castView(view, R.id.tv_is_blinking, "field 'tv_is_blinking'");
    view = finder.findRequiredView(source, R.id.tv_fail, "field 'tv_fail'");
    target.tv_fail = finder.<TextView>castView(view, R.id.tv_fail, "field 'tv_fail'");
    view = finder.findRequiredView(source, R.id.tv_fail_error, "field 'tv_fail_error'");
    target.tv_fail_error = finder.<TextView>castView(view, R.id.tv_fail_error, "field 'tv_fail_error'");
    // The cancel and retry buttons on the failure screen both get a field and a debounced handler,
    // so the fragment can style them and react to taps.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onFailCancel'");
    target.btn_cancel = finder.<FancyButton>castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFailCancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btn_retry' and method 'onFailRetry'");
    target.btn_retry = finder.<FancyButton>castView(view, R.id.btn_retry, "field 'btn_retry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFailRetry(p0);
      }
    });
    // The two empty-list texts are cast to the custom kerning text view type, which the fragment's
    // branding step requires.
    view = finder.findRequiredView(source, R.id.tv_list_empty, "field 'tv_list_empty'");
    target.tv_list_empty = finder.<BSKerningTextView>castView(view, R.id.tv_list_empty, "field 'tv_list_empty'");
    view = finder.findRequiredView(source, R.id.tv_list_empty_tip, "field 'tv_list_empty_tip'");
    target.tv_list_empty_tip = finder.<BSKerningTextView>castView(view, R.id.tv_list_empty_tip, "field 'tv_list_empty_tip'");
    view = finder.findRequiredView(source, R.id.iv_sensor, "field 'iv_sensor'");
    target.iv_sensor = finder.<ImageView>castView(view, R.id.iv_sensor, "field 'iv_sensor'");
    view = finder.findRequiredView(source, R.id.valuables_list_empty, "field 'valuables_list_empty'");
    target.valuables_list_empty = finder.<LinearLayout>castView(view, R.id.valuables_list_empty, "field 'valuables_list_empty'");
    // The title view gets only a click handler and no field. The fragment looks the title up
    // itself inside each toolbar. Because findRequiredView searches the whole source, only the
    // first view found with this id gets the listener, even if both toolbars contain one.
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "method 'onToolbarTitleClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarTitleClick(p0);
      }
    });
  }

  /**
   * Nulls every view field that bind() assigned, so the fragment keeps no view references after
   * unbinding. The click listeners stay on the views themselves and are not removed here.
   */
  @Override public void unbind(T target) {
    target.rl_container = null;
    target.rl_content = null;
    target.iv_toolbar_left = null;
    target.iv_toolbar_right = null;
    target.rl_connect_wave = null;
    target.rl_connect_succeeded = null;
    target.rl_connect_failed = null;
    target.rl_instrument_brief_list = null;
    target.ctm_connect_wave = null;
    target.lv_instrument_list = null;
    target.tv_connect_status = null;
    target.rl_sensor = null;
    target.rl_wave = null;
    target.tv_customize_sensor = null;
    target.iv_toolbar_back = null;
    target.tb_menu = null;
    target.tb_toolbar_back = null;
    target.tv_is_blinking = null;
    target.tv_fail = null;
    target.tv_fail_error = null;
    target.btn_cancel = null;
    target.btn_retry = null;
    target.tv_list_empty = null;
    target.tv_list_empty_tip = null;
    target.iv_sensor = null;
    target.valuables_list_empty = null;
  }
}
