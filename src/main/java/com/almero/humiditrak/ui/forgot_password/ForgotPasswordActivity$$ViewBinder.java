/*
 * Binds the forgot-password activity's views for ButterKnife. bind looks up each required view by
 * id in the source, casts it to its field's type and stores it on the target. It also wires click
 * handlers for the toolbar, back arrow, send button and scroll container to the activity's
 * methods. unbind clears the stored view fields so the activity no longer holds them, while the
 * click listeners set on the views stay in place.
 */
package com.almero.humiditrak.ui.forgot_password;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSUnderline;

import mehdi.sakout.fancybuttons.FancyButton;

public class ForgotPasswordActivity$$ViewBinder<T extends com.almero.humiditrak.ui.forgot_password.ForgotPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted description names the field or
    // method in that failure message.
    view = (View) finder.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar' and method 'onToolbar'");
    target.rl_toolbar = (RelativeLayout) finder.castView(view, R.id.rl_toolbar, "field 'rl_toolbar'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // next main-thread pass, so a rapid double tap calls onToolbar once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onToolbar(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    target.rl_container = (LinearLayout) finder.castView(view, R.id.rl_container, "field 'rl_container'");
    view = (View) finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = (TextView) finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    view = (View) finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
    target.iv_toolbar_back = (ImageView) finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBack(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_email_hint, "field 'emailHintLabel'");
    target.emailHintLabel = (TextView) finder.castView(view, R.id.tv_email_hint, "field 'emailHintLabel'");
    view = (View) finder.findRequiredView(source, R.id.et_email_address, "field 'et_email_address'");
    target.et_email_address = (EditText) finder.castView(view, R.id.et_email_address, "field 'et_email_address'");
    // The send button's handler is debounced too, so one burst of taps triggers a single onSend
    // and thus a single presenter send.
    view = (View) finder.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onSend'");
    target.btn_send = (FancyButton) finder.castView(view, R.id.btn_send, "field 'btn_send'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSend(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.emailAddressUnderline, "field 'emailAddressUnderline'");
    target.emailAddressUnderline = (BSUnderline) finder.castView(view, R.id.emailAddressUnderline, "field 'emailAddressUnderline'");
    view = (View) finder.findRequiredView(source, R.id.tvAsterisk, "field 'tvAsterisk'");
    target.tvAsterisk = (TextView) finder.castView(view, R.id.tvAsterisk, "field 'tvAsterisk'");
    view = (View) finder.findRequiredView(source, R.id.tvAsteriskLabel, "field 'tvAsteriskLabel'");
    target.tvAsteriskLabel = (TextView) finder.castView(view, R.id.tvAsteriskLabel, "field 'tvAsteriskLabel'");
    // ll_scroll has no field on the activity; only its click handler is bound, which is why unbind
    // has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.ll_scroll, "method 'onContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onContainer(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are nulled; the listeners attached in bind still point at the
    // target for as long as the views keep them.
    target.rl_toolbar = null;
    target.rl_container = null;
    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
    target.emailHintLabel = null;
    target.et_email_address = null;
    target.btn_send = null;
    target.emailAddressUnderline = null;
    target.tvAsterisk = null;
    target.tvAsteriskLabel = null;
  }
}
