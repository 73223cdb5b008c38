/*
 * Connects SetupReorderProfileIntroFragment's annotated view fields to the views in its inflated
 * layout, and releases them again. bind looks up each id in the source view, casts the view to the
 * field's declared type and stores it on the target. The skip label also gets a click listener
 * that forwards to the fragment. unbind clears the same six fields, so bind has to run again
 * before the fragment can use them.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class SetupReorderProfileIntroFragment$$ViewBinder<T extends com.almero.humiditrak.ui.purchasing.SetupReorderProfileIntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so every id
    // bound here must exist in the fragment's layout; castView fails the same way if the view is
    // of a different type.
    view = finder.findRequiredView(source, R.id.activity_purchasing, "field 'activity_purchasing'");
    target.activity_purchasing = (RelativeLayout) finder.castView(view, R.id.activity_purchasing, "field 'activity_purchasing'");
    view = finder.findRequiredView(source, R.id.iv_item_image, "field 'iv_item_image'");
    target.iv_item_image = (ImageView) finder.castView(view, R.id.iv_item_image, "field 'iv_item_image'");
    view = finder.findRequiredView(source, R.id.tv_fragment_title, "field 'tv_fragment_title'");
    target.tv_fragment_title = (BSKerningTextView) finder.castView(view, R.id.tv_fragment_title, "field 'tv_fragment_title'");
    view = finder.findRequiredView(source, R.id.tv_fragment_description, "field 'tv_fragment_description'");
    target.tv_fragment_description = (BSKerningTextView) finder.castView(view, R.id.tv_fragment_description, "field 'tv_fragment_description'");
    view = finder.findRequiredView(source, R.id.fb_setup_reorder_profile_button, "field 'setup_reorder_profile_button'");
    target.setup_reorder_profile_button = (BSCalibrationButton) finder.castView(view, R.id.fb_setup_reorder_profile_button, "field 'setup_reorder_profile_button'");
    view = finder.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'onSkipClicked'");
    target.tv_skip = (BSKerningTextView) finder.castView(view, R.id.tv_skip, "field 'tv_skip'");
    // The debouncing wrapper collapses rapid repeated taps into one call of onSkipClicked. The
    // listener captures target, which is why the parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSkipClicked(clickedView);
      }
    });
  }

  /**
   * Clears each field that bind set, so the fragment keeps no references to a discarded view tree;
   * the click listener stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.activity_purchasing = null;
    target.iv_item_image = null;
    target.tv_fragment_title = null;
    target.tv_fragment_description = null;
    target.setup_reorder_profile_button = null;
    target.tv_skip = null;
  }
}
