/*
 * Shows one e-mail field and a send button for requesting a password reset, and hands the
 * decisions to a presenter obtained from the activity component. Each text change goes to
 * presenter.checkInput, which answers through enableDoneButton or disableDoneButton. Tapping send,
 * the keyboard's send action or Enter passes the typed text to presenter.send, and sendSuccess
 * shows a toast and closes the screen. Taps on the toolbar or the scroll area hide the keyboard
 * and move focus to the container, and applyBranding restyles each bound view from a configuration
 * object.
 */
package com.almero.humiditrak.ui.forgot_password;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ScaleXSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Log;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.utils.KeyBoardUtil;

import mehdi.sakout.fancybuttons.FancyButton;

public class ForgotPasswordActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, IForgotPasswordActivity {
    /**
     * These fields are filled in by the generated binder in the same package, which is why none of
     * them is private.
     */
    @Bind(R.id.rl_toolbar) protected RelativeLayout rl_toolbar;
    @Bind(R.id.rl_container) protected LinearLayout rl_container;
    @Bind(R.id.tv_toolbar_title) protected TextView tv_toolbar_title;
    @Bind(R.id.iv_toolbar_back) ImageView iv_toolbar_back;
    @Bind(R.id.tv_email_hint) protected TextView emailHintLabel;
    @Bind(R.id.et_email_address) protected EditText et_email_address;
    @Bind(R.id.btn_send) protected FancyButton btn_send;
    @Bind(R.id.emailAddressUnderline) protected BSUnderline emailAddressUnderline;

    @Bind(R.id.tvAsterisk) protected TextView tvAsterisk;
    @Bind(R.id.tvAsteriskLabel) protected TextView tvAsteriskLabel;

    IForgotPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here because onStart, which follows onCreate, forwards straight
        // to it.
        presenter = activityComponent().provideForogtPasswordPresenter();
    }

    @Override
    public void onStart(){
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_forgot_password);
    }

    @Override
    public void initView() {
        setStatusBar();
        fixLayout(rl_container);
        setTitle(tv_toolbar_title);
        if(!safeCheck()){
        }
    }

    @Override
    public void initListener() {
        et_email_address.addTextChangedListener(this);
        et_email_address.setOnEditorActionListener(this);
    }

    @Override
    public void initPresenter() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        tv_toolbar_title.setFocusable(true);
        tv_toolbar_title.setFocusableInTouchMode(true);
    }

    @Override
    public void onDialogCancel() {
    }


    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View view) {
        finishActivity();
    }

    @OnClick(R.id.btn_send)
    protected void onSend(View view) {
        // The keyboard is closed before sending, and the raw editable text is passed unchanged,
        // which leaves validation to the presenter.
        KeyBoardUtil.closeKeybord(et_email_address, this);
        presenter.send(et_email_address.getEditableText().toString());
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit, including deletions, so the presenter sees the full current text
        // after each change.
        presenter.checkInput(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void enableDoneButton() {
        btn_send.setEnabled(true);
    }

    @Override
    public void disableDoneButton() {
        btn_send.setEnabled(false);
    }


    @Override
    public void sendSuccess() {
        showToast(R.string.send_success);
        finishActivity();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEND)
                || (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))){
            // A hardware Enter comes as a key-down and a key-up; only the key-down sends.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                onSend(btn_send);
            }
            // Returning true for both the key-down and the key-up consumes the Enter pair, so the
            // editor's default action does not also run.
            return true;
        }
        return false;
    }

    @OnClick(R.id.ll_scroll)
    protected void onContainer(View view) {
        KeyBoardUtil.hideSoftInput(this, view.getWindowToken());
        // Moving focus to the container takes it off the e-mail field; requestFocusFromTouch also
        // asks for focus while the device is in touch mode.
        rl_container.requestFocus();
        rl_container.requestFocusFromTouch();
    }

    @OnClick(R.id.rl_toolbar)
    protected void onToolbar(View view) {
        // Same keyboard dismissal and focus move as onContainer, here for taps on the toolbar.
        KeyBoardUtil.hideSoftInput(this, view.getWindowToken());
        rl_container.requestFocus();
        rl_container.requestFocusFromTouch();
    }

    @Override
    public void applyBranding(ForgotPasswordBrandingConfiguration brandingConfiguration) {
        // A single try covers all the mappers, so the first mapper that throws stops the rest from
        // being applied and leaves the screen partly branded; the error is only logged.
        try {
            brandingConfiguration.getTitleMapper().applyBranding(rl_toolbar);
            brandingConfiguration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);
            brandingConfiguration.getContainerMapper().applyBranding(rl_container);

            brandingConfiguration.getTitleLabelMapper().applyBranding(tv_toolbar_title);
            brandingConfiguration.getEmailHintLabelMapper().applyBranding(emailHintLabel);
            brandingConfiguration.getEmailTextFieldMapper().applyBranding(et_email_address);
            brandingConfiguration.getSeparatorMapper().applyBranding(emailAddressUnderline);

            brandingConfiguration.getAsteriskMapper().applyBranding(tvAsterisk);
            brandingConfiguration.getAsteriskLabelMapper().applyBranding(tvAsteriskLabel);

            brandingConfiguration.getSendResetEmailButtonMapper().applyBranding(btn_send);

        } catch (Exception e) {
            Log.BSLog("Error applying branding to forgot password view", e);
        }
    }

    /**
     * Inserts a non-breaking space between each pair of characters and marks it with a horizontal
     * scale of kerning, working from the end so earlier indices stay valid after each insert. For
     * "abc" the inserts land at 2 and then 1, giving a, space, b, space, c. Null or empty input
     * yields an empty string, and a single character or a kerning of zero or less returns the text
     * unchanged.
     */
    private String addKerningToText(String text, int kerning){
        if(text == null || text.isEmpty()){
            text = "";
        } else if(text.length()>=2 && kerning>0){
            SpannableStringBuilder builder=new SpannableStringBuilder(text);
            for(int i=text.length()-1; i>=1; i--){
                builder.insert(i, "\u00A0");
                builder.setSpan(new ScaleXSpan(kerning), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return builder.toString();
        }
        return text;
    }
}
