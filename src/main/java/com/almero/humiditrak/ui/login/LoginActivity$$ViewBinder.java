/*
 * Binds LoginActivity's view fields to layout ids, wires three clicks to its handlers, and clears
 * those fields on unbind. bind looks each view up in source and casts it to the field's type. For
 * the forgot-password, sign-up and login views it also attaches a debouncing listener that
 * forwards to onForgot, onSignUp or onLogin. bind must run before the activity touches any bound
 * field, and unbind leaves them null again.
 */
package com.almero.humiditrak.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;

import mehdi.sakout.fancybuttons.FancyButton;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and the quoted description names the field
    // in that error; castView uses the same description if the view's class doesn't match.
    view = (View) finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    target.rl_container = (ViewGroup) finder.castView(view, R.id.rl_container, "field 'rl_container'");
    view = (View) finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = (ImageView) finder.castView(view, R.id.iv_logo, "field 'iv_logo'");
    view = (View) finder.findRequiredView(source, R.id.et_email_address, "field 'et_email_address'");
    target.et_email_address = (EditText) finder.castView(view, R.id.et_email_address, "field 'et_email_address'");
    view = (View) finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = (EditText) finder.castView(view, R.id.et_password, "field 'et_password'");
    view = (View) finder.findRequiredView(source, R.id.tv_forgot_password, "field 'tv_forgot_password' and method 'onForgot'");
    target.tv_forgot_password = (TextView) finder.castView(view, R.id.tv_forgot_password, "field 'tv_forgot_password'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onForgot(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_login_powered_by, "field 'iv_login_powered_by'");
    target.iv_login_powered_by = (ImageView) finder.castView(view, R.id.iv_login_powered_by, "field 'iv_login_powered_by'");
    // Underlines and tips are looked up as optional views, so a layout without these ids leaves
    // the field null instead of failing; code using them must allow for that.
    target.passwordUnderline = (BSUnderline) finder.castView((View) finder.findOptionalView(source, R.id.passwordUnderline, null), R.id.passwordUnderline, "field 'passwordUnderline'");
    target.usernameUnderline = (BSUnderline) finder.castView((View) finder.findOptionalView(source, R.id.usernameUnderline, null), R.id.usernameUnderline, "field 'usernameUnderline'");
    view = (View) finder.findRequiredView(source, R.id.btn_sign_up, "field 'btn_signup' and method 'onSignUp'");
    target.btn_signup = (FancyButton) finder.castView(view, R.id.btn_sign_up, "field 'btn_signup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onSignUp(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onLogin'");
    target.btn_login = (FancyButton) finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        // Unlike the other two handlers, onLogin takes no argument, so the clicked view is dropped
        // here.
        target.onLogin();
      }
    });
    target.tipSignIn = (BSKerningTextView) finder.castView((View) finder.findOptionalView(source, R.id.tv_signin_tip, null), R.id.tv_signin_tip, "field 'tipSignIn'");
    target.tipTitle = (BSKerningTextView) finder.castView((View) finder.findOptionalView(source, R.id.tv_signup_tip, null), R.id.tv_signup_tip, "field 'tipTitle'");
    target.tipSubtitle = (BSKerningTextView) finder.castView((View) finder.findOptionalView(source, R.id.tv_signup_sub, null), R.id.tv_signup_sub, "field 'tipSubtitle'");
  }

  @Override public void unbind(T target) {
    // Clearing every bound field stops the target from holding views after unbind; the click
    // listeners set in bind are not removed here.
    target.rl_container = null;
    target.iv_logo = null;
    target.et_email_address = null;
    target.et_password = null;
    target.tv_forgot_password = null;
    target.iv_login_powered_by = null;
    target.passwordUnderline = null;
    target.usernameUnderline = null;
    target.btn_signup = null;
    target.btn_login = null;
    target.tipSignIn = null;
    target.tipTitle = null;
    target.tipSubtitle = null;
  }
}
