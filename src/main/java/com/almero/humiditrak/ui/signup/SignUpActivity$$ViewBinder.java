/*
 * Wires the sign-up screen's view fields and click handlers to an inflated layout. bind looks each
 * id up in source through the ButterKnife Finder, casts it to the field's declared type and stores
 * it on the target; five ids are optional and may leave their fields null, while every other id
 * must exist. Clickable views get a debouncing listener that forwards the click to a handler on
 * the target. The opt-in button and its label are both routed to onOptInClick, and ll_scroll gets
 * a listener but no field. unbind nulls the fields that bind assigned, so it belongs after a bind
 * on the same target.
 */
package com.almero.humiditrak.ui.signup;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.kyleduo.switchbutton.SwitchButton;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * The type parameter lets the same binder fill a SignUpActivity or any subclass, since every field
 * and handler it touches is reached through the target reference.
 */
public class SignUpActivity$$ViewBinder<T extends com.almero.humiditrak.ui.signup.SignUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run one by one in this order; a missing required id or a view of the wrong class makes
   * the Finder throw with the quoted description, leaving the fields set before that point
   * assigned and the rest untouched.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the click listeners never read it and call through the
    // final target instead, so reassigning it after a listener is attached is harmless.
    View view;
    // The id is cast to LinearLayout, so the layout must declare a view of that class or a
    // subclass under this id or castView fails.
    view = finder.findRequiredView(source, R.id.rl_container, "field 'container'");
    target.container = (LinearLayout) finder.castView(view, R.id.rl_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = (TextView) finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    // The description names both the field and the onToolbar handler, so a missing view is
    // reported for both uses.
    view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar' and method 'onToolbar'");
    target.rl_toolbar = (RelativeLayout) finder.castView(view, R.id.rl_toolbar, "field 'rl_toolbar'");
    // The listener goes on the view just found; DebouncingOnClickListener drops a repeat click
    // that arrives before the previous one has been handled, so a fast double tap reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onToolbar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
    target.iv_toolbar_back = (ImageView) finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sv_signup, "field 'sv_signup'");
    target.sv_signup = (ScrollView) finder.castView(view, R.id.sv_signup, "field 'sv_signup'");
    // findOptionalView returns null when the layout has no such id, and castView passes null
    // through, so tv_country and country_spinner can end up null; SignUpActivity.onDone checks the
    // spinner before reading it.
    view = finder.findOptionalView(source, R.id.tv_country, null);
    target.tv_country = (TextView) finder.castView(view, R.id.tv_country, "field 'tv_country'");
    view = finder.findOptionalView(source, R.id.country_spinner, null);
    target.country_spinner = (Spinner) finder.castView(view, R.id.country_spinner, "field 'country_spinner'");
    // From here through btn_tos every view is required, including the label, edit field and
    // underline for each input.
    view = finder.findRequiredView(source, R.id.iv_sign_up_image, "field 'iv_sign_up_image'");
    target.iv_sign_up_image = (ImageView) finder.castView(view, R.id.iv_sign_up_image, "field 'iv_sign_up_image'");
    view = finder.findRequiredView(source, R.id.tv_signup_header_text, "field 'tv_signup_header_text'");
    target.tv_signup_header_text = (BSKerningTextView) finder.castView(view, R.id.tv_signup_header_text, "field 'tv_signup_header_text'");
    view = finder.findRequiredView(source, R.id.tv_first_name, "field 'tv_first_name'");
    target.tv_first_name = (TextView) finder.castView(view, R.id.tv_first_name, "field 'tv_first_name'");
    view = finder.findRequiredView(source, R.id.et_first_name, "field 'et_first_name'");
    target.et_first_name = (EditText) finder.castView(view, R.id.et_first_name, "field 'et_first_name'");
    view = finder.findRequiredView(source, R.id.firstNameUnderline, "field 'firstNameUnderline'");
    target.firstNameUnderline = (BSUnderline) finder.castView(view, R.id.firstNameUnderline, "field 'firstNameUnderline'");
    view = finder.findRequiredView(source, R.id.tv_last_name, "field 'tv_last_name'");
    target.tv_last_name = (TextView) finder.castView(view, R.id.tv_last_name, "field 'tv_last_name'");
    view = finder.findRequiredView(source, R.id.et_last_name, "field 'et_last_name'");
    target.et_last_name = (EditText) finder.castView(view, R.id.et_last_name, "field 'et_last_name'");
    view = finder.findRequiredView(source, R.id.lastNameUnderline, "field 'lastNameUnderline'");
    target.lastNameUnderline = (BSUnderline) finder.castView(view, R.id.lastNameUnderline, "field 'lastNameUnderline'");
    view = finder.findRequiredView(source, R.id.tv_zipcode, "field 'tv_zipcode'");
    target.tv_zipcode = (TextView) finder.castView(view, R.id.tv_zipcode, "field 'tv_zipcode'");
    view = finder.findRequiredView(source, R.id.et_zipcode, "field 'et_zipcode'");
    target.et_zipcode = (EditText) finder.castView(view, R.id.et_zipcode, "field 'et_zipcode'");
    view = finder.findRequiredView(source, R.id.zipCodeUnderline, "field 'zipCodeUnderline'");
    target.zipCodeUnderline = (BSUnderline) finder.castView(view, R.id.zipCodeUnderline, "field 'zipCodeUnderline'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
    target.tv_email = (TextView) finder.castView(view, R.id.tv_email, "field 'tv_email'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'et_email'");
    target.et_email = (EditText) finder.castView(view, R.id.et_email, "field 'et_email'");
    view = finder.findRequiredView(source, R.id.emailUnderline, "field 'emailUnderline'");
    target.emailUnderline = (BSUnderline) finder.castView(view, R.id.emailUnderline, "field 'emailUnderline'");
    view = finder.findRequiredView(source, R.id.tv_password, "field 'tv_password'");
    target.tv_password = (TextView) finder.castView(view, R.id.tv_password, "field 'tv_password'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = (EditText) finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.passwordUnderline, "field 'passwordUnderline'");
    target.passwordUnderline = (BSUnderline) finder.castView(view, R.id.passwordUnderline, "field 'passwordUnderline'");
    view = finder.findRequiredView(source, R.id.tv_confirm_password, "field 'tv_confirm_password'");
    target.tv_confirm_password = (TextView) finder.castView(view, R.id.tv_confirm_password, "field 'tv_confirm_password'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'et_confirm_password'");
    target.et_confirm_password = (EditText) finder.castView(view, R.id.et_confirm_password, "field 'et_confirm_password'");
    view = finder.findRequiredView(source, R.id.confirmPasswordUnderline, "field 'confirmPasswordUnderline'");
    target.confirmPasswordUnderline = (BSUnderline) finder.castView(view, R.id.confirmPasswordUnderline, "field 'confirmPasswordUnderline'");
    // tos_container and opt_in_container hold the terms and opt-in rows; applyBranding styles both
    // with the same checkbox-container mapper.
    view = finder.findRequiredView(source, R.id.tos_container, "field 'tos_container'");
    target.tos_container = (LinearLayout) finder.castView(view, R.id.tos_container, "field 'tos_container'");
    view = finder.findRequiredView(source, R.id.tv_tos_label, "field 'tv_tos_label'");
    target.tv_tos_label = (TextView) finder.castView(view, R.id.tv_tos_label, "field 'tv_tos_label'");
    // btn_tos is both stored and clickable; each click reaches onTOSClick, which flips the terms
    // flag.
    view = finder.findRequiredView(source, R.id.btn_tos, "field 'btn_tos' and method 'onTOSClick'");
    target.btn_tos = (FancyButton) finder.castView(view, R.id.btn_tos, "field 'btn_tos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onTOSClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.opt_in_container, "field 'opt_in_container'");
    target.opt_in_container = (LinearLayout) finder.castView(view, R.id.opt_in_container, "field 'opt_in_container'");
    // The opt-in label and the opt-in button both forward to onOptInClick, so a tap on either
    // flips the opt-in state once, and tapping each in turn flips it back.
    view = finder.findRequiredView(source, R.id.tv_opt_in_label, "field 'tv_opt_in_label' and method 'onOptInClick'");
    target.tv_opt_in_label = (TextView) finder.castView(view, R.id.tv_opt_in_label, "field 'tv_opt_in_label'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onOptInClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_opt_in, "field 'btn_opt_in' and method 'onOptInClick'");
    target.btn_opt_in = (FancyButton) finder.castView(view, R.id.btn_opt_in, "field 'btn_opt_in'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onOptInClick(p0);
      }
    });
    // The three switches are optional; SignUpActivity.initListener attaches its change listener
    // only when all three were found, so a layout with just some of them leaves those unlistened.
    view = finder.findOptionalView(source, R.id.switch_own, null);
    target.switch_own = (SwitchButton) finder.castView(view, R.id.switch_own, "field 'switch_own'");
    view = finder.findOptionalView(source, R.id.switch_email_info, null);
    target.switch_email_info = (SwitchButton) finder.castView(view, R.id.switch_email_info, "field 'switch_email_info'");
    view = finder.findOptionalView(source, R.id.switch_terms, null);
    target.switch_terms = (SwitchButton) finder.castView(view, R.id.switch_terms, "field 'switch_terms'");
    // btn_done forwards to onDone, the same method the keyboard Done action on the
    // confirm-password field calls.
    view = finder.findRequiredView(source, R.id.btn_done, "field 'btn_done' and method 'onDone'");
    target.btn_done = (FancyButton) finder.castView(view, R.id.btn_done, "field 'btn_done'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onDone(p0);
      }
    });
    // ll_scroll is only looked up for its click handler and has no field, which is why unbind
    // never touches it.
    view = finder.findRequiredView(source, R.id.ll_scroll, "method 'onScroll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onScroll(p0);
      }
    });
  }

  /**
   * Nulls every field bind assigned so the target stops referring to the views; the click
   * listeners set in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.container = null;
    target.tv_toolbar_title = null;
    target.rl_toolbar = null;
    target.iv_toolbar_back = null;
    target.sv_signup = null;
    target.tv_country = null;
    target.country_spinner = null;
    target.iv_sign_up_image = null;
    target.tv_signup_header_text = null;
    target.tv_first_name = null;
    target.et_first_name = null;
    target.firstNameUnderline = null;
    target.tv_last_name = null;
    target.et_last_name = null;
    target.lastNameUnderline = null;
    target.tv_zipcode = null;
    target.et_zipcode = null;
    target.zipCodeUnderline = null;
    target.tv_email = null;
    target.et_email = null;
    target.emailUnderline = null;
    target.tv_password = null;
    target.et_password = null;
    target.passwordUnderline = null;
    target.tv_confirm_password = null;
    target.et_confirm_password = null;
    target.confirmPasswordUnderline = null;
    target.tos_container = null;
    target.tv_tos_label = null;
    target.btn_tos = null;
    target.opt_in_container = null;
    target.tv_opt_in_label = null;
    target.btn_opt_in = null;
    target.switch_own = null;
    target.switch_email_info = null;
    target.switch_terms = null;
    target.btn_done = null;
  }
}
