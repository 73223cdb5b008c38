/*
 * Connects the menu fragment's layout views to its fields and click handlers, and lets go of them
 * again. bind looks up each required view by id through the finder, casts it to the field's type
 * and assigns it. For the avatar image and the version text it also installs a click listener that
 * forwards to onAvatar or onVersion. unbind sets the same seven fields back to null so the
 * fragment stops holding views after teardown; the listeners stay on the views themselves.
 */
package com.almero.humiditrak.ui.my_instruments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSCircleImageView;
import com.almero.humiditrak.ui.custom.BSUnderline;

/**
 * Assigns the target's fields directly, so those fields must not be private in the fragment.
 */
public class MyInstrumentLeftMenuFragment$$ViewBinder<T extends MyInstrumentLeftMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.sv_left_menu = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.sv_left_menu, "field 'sv_left_menu'"), R.id.sv_left_menu, "field 'sv_left_menu'");
    target.ll_menu_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_menu_content, "field 'll_menu_content'"), R.id.ll_menu_content, "field 'll_menu_content'");
    View view;
    // One lookup serves both the field and the listener, so the description names both;
    // findRequiredView fails with this text if the layout lacks the id.
    view = (View) finder.findRequiredView(source, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar' and method 'onAvatar'");
    target.ctm_cirle_image_view_avatar = (BSCircleImageView) finder.castView(view, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not run onAvatar twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAvatar(clickedView);
      }
    });
    target.tv_user_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'"), R.id.tv_user_name, "field 'tv_user_name'");
    view = (View) finder.findRequiredView(source, R.id.tv_version, "field 'tv_version' and method 'onVersion'");
    target.tv_version = (TextView) finder.castView(view, R.id.tv_version, "field 'tv_version'");
    // Same debouncing as the avatar, so a double tap opens the license screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVersion(clickedView);
      }
    });
    target.tv_user_name_underline = (BSUnderline) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_name_underline, "field 'tv_user_name_underline'"), R.id.tv_user_name_underline, "field 'tv_user_name_underline'");
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.sv_left_menu = null;
    target.ll_menu_content = null;
    target.ctm_cirle_image_view_avatar = null;
    target.tv_user_name = null;
    target.tv_version = null;
    target.tv_user_name_underline = null;
    target.recyclerView = null;
  }
}
