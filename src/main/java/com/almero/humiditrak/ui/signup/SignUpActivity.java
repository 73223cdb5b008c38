/*
 * Runs the sign-up form: name, zip code, email, password and confirmation fields plus terms and
 * opt-in flags, with validation and submission delegated to an ISignUpPresenter. Each edit to the
 * five watched fields and each terms toggle calls checkInput, and enableDoneButton and
 * disableDoneButton switch the Done button; email and both password fields are also checked on
 * losing focus. Done, from the button or keyboard, submits only with matching passwords and
 * accepted terms. On sign-up success it logs in through an ILoginPresenter or finishes with the
 * credentials as its result, saving a non-empty zip. applyBranding styles the views and builds the
 * terms link.
 */
package com.almero.humiditrak.ui.signup;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import ralrovo.Log;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.activity.TextViewActivity;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.login.ILoginActivity;
import com.almero.humiditrak.ui.login.ILoginPresenter;
import com.almero.humiditrak.ui.login.LoginBrandingConfiguration;
import com.almero.humiditrak.utils.KeyBoardUtil;
import com.almero.humiditrak.utils.SpCache;
import com.kyleduo.switchbutton.SwitchButton;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * The activity acts as its own text watcher, switch listener and editor-action listener, is passed
 * as the focus listener too, and serves as the view for both the sign-up and login presenters.
 */
public class SignUpActivity extends BaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, ILoginActivity, ISignUpActivity{
    @Bind(R.id.rl_container)
    protected LinearLayout container;
    @Bind(R.id.rl_toolbar)
    protected RelativeLayout rl_toolbar;
    @Bind(R.id.tv_toolbar_title)
    protected TextView tv_toolbar_title;
    @Bind(R.id.iv_toolbar_back)
    protected ImageView iv_toolbar_back;
    @Bind(R.id.sv_signup)
    protected ScrollView sv_signup;
    @Bind(R.id.iv_sign_up_image)
    protected ImageView iv_sign_up_image;
    @Bind(R.id.tv_signup_header_text)
    protected BSKerningTextView tv_signup_header_text;
    @Bind(R.id.tv_first_name)
    protected TextView tv_first_name;
    @Bind(R.id.et_first_name)
    protected EditText et_first_name;
    @Bind(R.id.tv_last_name)
    protected TextView tv_last_name;
    @Bind(R.id.et_last_name)
    protected EditText et_last_name;
    @Bind(R.id.tv_zipcode)
    protected TextView tv_zipcode;
    @Bind(R.id.et_zipcode)
    protected EditText et_zipcode;
    @Bind(R.id.firstNameUnderline)
    protected BSUnderline firstNameUnderline;
    @Bind(R.id.lastNameUnderline)
    protected BSUnderline lastNameUnderline;
    @Bind(R.id.zipCodeUnderline)
    protected BSUnderline zipCodeUnderline;

    @Bind(R.id.tv_email)
    protected TextView tv_email;
    @Bind(R.id.et_email)
    protected EditText et_email;
    @Bind(R.id.emailUnderline)
    protected BSUnderline emailUnderline;
    @Bind(R.id.tv_password)
    protected TextView tv_password;
    @Bind(R.id.et_password)
    protected EditText et_password;
    @Bind(R.id.passwordUnderline)
    protected BSUnderline passwordUnderline;
    @Bind(R.id.tv_confirm_password)
    protected TextView tv_confirm_password;
    @Bind(R.id.et_confirm_password)
    protected EditText et_confirm_password;
    @Bind(R.id.confirmPasswordUnderline)
    protected BSUnderline confirmPasswordUnderline;
    @Bind(R.id.tos_container)
    protected LinearLayout tos_container;
    @Bind(R.id.tv_tos_label)
    protected TextView tv_tos_label;
    @Bind(R.id.btn_tos)
    protected FancyButton btn_tos;

    @Bind(R.id.opt_in_container)
    protected LinearLayout opt_in_container;
    @Bind(R.id.tv_opt_in_label)
    protected TextView tv_opt_in_label;
    @Bind(R.id.btn_opt_in)
    protected FancyButton btn_opt_in;

    @Bind(R.id.switch_terms)
    protected SwitchButton switch_terms;
    @Bind(R.id.switch_email_info)
    protected SwitchButton switch_email_info;
    @Bind(R.id.switch_own)
    protected SwitchButton switch_own;

    @Bind(R.id.btn_done)
    protected FancyButton btn_done;

    /**
     * Optional in the layout; when it is absent, onDone sends a null country.
     */
    @Bind(R.id.country_spinner)
    Spinner country_spinner;

    @Bind(R.id.tv_country)
    protected TextView tv_country;

    /**
     * Last focus state seen for each validated field; validation fires only on a change from
     * focused to unfocused.
     */
    private boolean passwordFocus = false, confirmPasswordFocus = false, emailFocus = false;
    /**
     * Set by btn_tos taps and by switch_terms; it gates submission in onDone and is passed to the
     * presenter's input check.
     */
    private boolean isTermsOfUseChecked = false;
    /**
     * Set by the opt-in button, its label and switch_email_info; sent with the sign-up but not
     * part of the input check.
     */
    private boolean isOptInChecked = false;

    private ISignUpPresenter presenter;
    private ILoginPresenter loginPresenter;

    /**
     * Chooses what signUpSuccess does: log in right away, or return the credentials to the caller
     * and finish.
     */
    private boolean doLogin = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = activityComponent().provideSignUpPresenter();
        // Starts the form at its top; the null check skips this if the field is not set at this
        // point.
        if (sv_signup != null)
            sv_signup.scrollTo(0,0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_signup);
    }

    @Override
    public void initView() {
        setStatusBar();
        fixLayout(container);
        setTitle(tv_toolbar_title);
        if (!safeCheck()) {
            return;
        }
    }

    @Override
    public void initListener() {
        // The activity watches five fields; the zip code has no watcher, so editing it alone never
        // re-runs checkInput.
        et_first_name.addTextChangedListener(this);
        et_last_name.addTextChangedListener(this);
        et_email.addTextChangedListener(this);
        et_password.addTextChangedListener(this);
        et_confirm_password.addTextChangedListener(this);

        // Only the confirm-password field reacts to the keyboard action, submitting the form from
        // the last input.
        et_confirm_password.setOnEditorActionListener(this);

        // Focus listeners go on the same three fields that onFocusChange validates.
        et_password.setOnFocusChangeListener(this);
        et_confirm_password.setOnFocusChangeListener(this);
        et_email.setOnFocusChangeListener(this);

        // Switch listeners are attached only when all three optional switches exist in the layout.
        if (switch_own != null && switch_terms != null && switch_email_info != null) {
            switch_terms.setOnCheckedChangeListener(this);
            switch_email_info.setOnCheckedChangeListener(this);
            switch_own.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Sets up both presenters with this activity: the sign-up presenter gets init(this), while the
     * login presenter is only provided here and is used later by signUpSuccess.
     */
    @Override
    public void initPresenter() {
        presenter = activityComponent().provideSignUpPresenter();
        presenter.init(this);
        loginPresenter = activityComponent().provideLoginPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!safeCheck()) {
            return;
        }
        // Re-runs the input check so the Done button state matches the current fields, for example
        // after coming back from the terms text screen.
        checkInput();
    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only EditText views are handled, and the base class still sees their focus changes
        // first.
        if (v instanceof EditText) {
            super.onFocusChange(v, hasFocus);
            // Validate a field when it loses focus
            switch (v.getId()) {
                // Example: focus enters the password field (passwordFocus becomes true), then
                // moves elsewhere (hasFocus false with passwordFocus true), so checkValidPassword
                // runs once and the flag resets; a loss not preceded by a recorded gain does
                // nothing.
                case R.id.et_password:
                    if (!hasFocus && passwordFocus)
                        presenter.checkValidPassword(et_password.getText().toString());
                    passwordFocus = hasFocus;
                    break;
                case R.id.et_email:
                    if (!hasFocus && emailFocus)
                        presenter.checkValidEmail(et_email.getText().toString());
                    emailFocus = hasFocus;
                    break;
                // The confirmation is checked against the current password text rather than
                // against its own rules.
                case R.id.et_confirm_password:
                    if (!hasFocus && confirmPasswordFocus)
                        presenter.checkMatchPassword(et_password.getText().toString(), et_confirm_password.getText().toString());
                    confirmPasswordFocus = hasFocus;
                    break;
            }
        }
    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View v) {
        finishActivity();
    }

    @OnClick(R.id.btn_done)
    protected void onDone(View v) {
        // country stays null when the spinner is missing from the layout or has no selection.
        String country = null;
        if (null != country_spinner && null != country_spinner.getSelectedItem())
            country = country_spinner.getSelectedItem().toString();

        // Submission needs two things in turn: matching passwords, checked by the presenter, and
        // accepted terms; with terms off the keyboard closes but nothing is sent and no message is
        // shown here.
        if (presenter.checkMatchPassword(et_password.getText().toString(), et_confirm_password.getText().toString())) {
            KeyBoardUtil.closeKeybord(this);
            if (isTermsOfUseChecked) {
                presenter.onClickDone(country, et_first_name.getText().toString(),
                        et_last_name.getText().toString(), et_email.getText().toString(),
                        et_password.getText().toString(), et_confirm_password.getText().toString(), isOptInChecked);
            }
        }
    }

    @OnClick(R.id.btn_tos)
    protected void onTOSClick(View v) {
        // Flips the terms flag, lets the presenter update btn_tos for the new state, then re-runs
        // the input check, since the flag is one of its inputs.
        isTermsOfUseChecked = !isTermsOfUseChecked;
        presenter.onTermsOfServiceClick(btn_tos, isTermsOfUseChecked);
        checkInput();
    }

    @OnClick({R.id.btn_opt_in, R.id.tv_opt_in_label})
    protected void onOptInClick(View v) {
        // Same toggle pattern for opt-in; the trailing input check gets no new input from it
        // because opt-in is not among checkInput's arguments.
        isOptInChecked = !isOptInChecked;
        presenter.onOptInClick(btn_opt_in, isOptInChecked);
        checkInput();
    }

    /**
     * Turns the terms_of_use text inside tv_tos_label into a link whose colour and underline come
     * from branding; a tap opens the license text file in TextViewActivity, titled with the same
     * string.
     */
    private void setLink(SignUpBrandingConfiguration configuration) {
        String link = getString(R.string.terms_of_use);
        com.klinker.android.link_builder.Link link_to = new com.klinker.android.link_builder.Link(link);
        link_to.setTextColor(configuration.getColorAsInt(BrandingStrings.USER_INTERFACE_SIGNUP_TERMS_OF_USE_LINK_COLOR));
        link_to.setUnderlined(configuration.getTermsOfServiceLinkUnderlined().booleanValue());
        link_to.setOnClickListener(new com.klinker.android.link_builder.Link.OnClickListener() {
            @Override
            public void onClick(String s) {
                SignUpActivity.this.openTextViewActivity("LicenseAgreement.txt", link);
            }
        });
        com.klinker.android.link_builder.LinkBuilder.on(tv_tos_label)
                .addLink(link_to)
                .build();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every keystroke in the five watched fields runs the full input check.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkInput();
    }

    /**
     * Packs the file name and title under the keys "file" and "title" for TextViewActivity.
     */
    private void openTextViewActivity(String fileName, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("file", fileName);
        bundle.putString("title", title);
        openActivity(TextViewActivity.class, bundle);
    }

    /**
     * Hands the current field text and terms flag to the presenter; zip code, country and opt-in
     * are not passed, so they never change its outcome.
     */
    private void checkInput() {
        presenter.inputCheck(
                et_first_name.getEditableText().toString(), et_last_name.getEditableText().toString(),
                et_email.getEditableText().toString(),
                et_password.getEditableText().toString(), et_confirm_password.getEditableText().toString(),
                isTermsOfUseChecked);
    }

    /**
     * The isEnabled guards make repeated calls from per-keystroke checks do nothing when the
     * button is already in the wanted state.
     */
    @Override
    public void enableDoneButton() {
        if (!btn_done.isEnabled())
        btn_done.setEnabled(true);
    }

    @Override
    public void disableDoneButton() {
        if (btn_done.isEnabled())
        btn_done.setEnabled(false);
    }

    @Override
    public void signUpSuccess() {
        // Email is lowercased before login, while the password is sent exactly as typed.
        if (doLogin)
            loginPresenter.login(et_email.getText().toString().toLowerCase(), et_password.getText().toString());
        else {
            showToast("success");
            Intent result = new Intent();
            result.putExtra("EMAIL", et_email.getText().toString().toLowerCase());
            result.putExtra("PASSWORD", et_password.getText().toString());
            setResult(2, result);
            String zip = et_zipcode.getText().toString();
            // The zip is saved under "ZIP" and the just-signed-up flag raised only for a non-empty
            // entry; an empty zip leaves both as they were.
            if(!TextUtils.isEmpty(zip)){
                SpCache.putString("ZIP", zip);
                AppConfig.justSignedUp = true;
            }
            finishActivity();
        }
    }

    /**
     * Finishes with result code 1 instead of 2, otherwise carrying the same extras and zip
     * handling as the non-login branch of signUpSuccess.
     */
    @Override
    public void openMyInstrumentActivity() {
        Intent result = new Intent();
        result.putExtra("EMAIL", et_email.getText().toString().toLowerCase());
        result.putExtra("PASSWORD", et_password.getText().toString());
        setResult(1, result);
        String zip = et_zipcode.getText().toString();
        if(!TextUtils.isEmpty(zip)){
            SpCache.putString("ZIP", zip);
            AppConfig.justSignedUp = true;
        }
        finishActivity();
    }

    /**
     * openBLE, setName, applyBranding for the login configuration and setPresenter are left empty,
     * so these calls do nothing on this screen.
     */
    @Override
    public void openBLE() {

    }

    @Override
    public void setName(String name, String token) {

    }

    @Override
    public void applyBranding(LoginBrandingConfiguration configuration) {

    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Same path as tapping Done, including the password-match and terms checks. A hardware
            // Enter comes as a key-down and a key-up; only the key-down acts.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                onDone(btn_done);
            }
            // Returning true consumes the action so the keyboard's own handling does not run;
            // other actions return false and keep the default behaviour.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tapping the scroll area hides the keyboard and moves focus to the container; the field that
     * loses focus then goes through onFocusChange, so an email or password being edited is
     * validated.
     */
    @OnClick(R.id.ll_scroll)
    protected void onScroll(View v) {
        KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
        container.requestFocus();
        container.requestFocusFromTouch();
    }

    /**
     * A toolbar tap does the same as onScroll.
     */
    @OnClick(R.id.rl_toolbar)
    protected void onToolbar(View v) {
        KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
        container.requestFocus();
        container.requestFocusFromTouch();
    }

    @Override
    public void applyBranding(SignUpBrandingConfiguration configuration) {
        // One try covers every step, so an exception from any mapper skips the rest, including the
        // terms link and the optional labels, and is only logged.
        try {
            configuration.getContainerMapper().applyBranding(container);
            configuration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);
            configuration.getSignUpImageMapper().applyBranding(iv_sign_up_image);
            configuration.getSignUpHeaderTextMapper().applyBranding(tv_signup_header_text);
            configuration.getLabelFieldMapper().applyBranding(tv_country);
            configuration.getLabelFieldMapper().applyBranding(tv_first_name);
            configuration.getLabelFieldMapper().applyBranding(tv_last_name);
            configuration.getLabelFieldMapper().applyBranding(tv_zipcode);
            configuration.getLabelFieldMapper().applyBranding(tv_email);
            configuration.getLabelFieldMapper().applyBranding(tv_password);
            configuration.getLabelFieldMapper().applyBranding(tv_confirm_password);
            // Edit fields take this activity as a second argument; the zip field uses its own
            // mapper.
            configuration.getTextFieldMapper().applyBranding(et_first_name, this);
            configuration.getTextFieldMapper().applyBranding(et_last_name, this);
            configuration.getZipcodeTextFieldMapper().applyBranding(et_zipcode, this);
            configuration.getTextFieldMapper().applyBranding(et_email, this);
            configuration.getTextFieldMapper().applyBranding(et_password, this);
            configuration.getTextFieldMapper().applyBranding(et_confirm_password, this);
            configuration.getBSUnderlineMapper().applyBranding(firstNameUnderline);
            configuration.getBSUnderlineMapper().applyBranding(lastNameUnderline);
            configuration.getBSUnderlineMapper().applyBranding(zipCodeUnderline);
            configuration.getBSUnderlineMapper().applyBranding(emailUnderline);
            configuration.getBSUnderlineMapper().applyBranding(passwordUnderline);
            configuration.getBSUnderlineMapper().applyBranding(confirmPasswordUnderline);
            configuration.getDoneButtonMapper().applyBranding(btn_done);
            configuration.getCheckboxContainerMapper().applyBranding(tos_container);
            configuration.getTermsOfServiceLabelMapper().applyBranding(tv_tos_label);
            configuration.getTermsOfServiceButtonMapper().applyBranding(btn_tos);
            configuration.getCheckboxContainerMapper().applyBranding(opt_in_container);
            configuration.getTermsOfServiceLabelMapper().applyBranding(tv_opt_in_label);
            configuration.getTermsOfServiceButtonMapper().applyBranding(btn_opt_in);
            // Once the buttons are styled, the presenter is asked to show their current terms and
            // opt-in state, so the styled buttons match the flags.
            presenter.onTermsOfServiceClick(btn_tos, isTermsOfUseChecked);
            presenter.onOptInClick(btn_opt_in, isOptInChecked);
            configuration.getToolbarMapper().applyBranding(rl_toolbar);
            setLink(configuration);

            // Optional labels are looked up by name since not every layout has them
            Resources resources = getResources();
            // getIdentifier returns 0 when the package has no id of that name, so layouts without
            // the label skip it; findViewById can still return null if the id exists but is not in
            // this layout.
            int tv_required_id = resources.getIdentifier("tv_required_label", "id", getApplicationContext().getPackageName());
            if (tv_required_id != 0) {
                TextView tv_required_desc = (TextView) findViewById(tv_required_id);
                if (tv_required_desc != null)
                    configuration.getRequiredLabelMapper().applyBranding(tv_required_desc);
            }

            // Same optional lookup for the password rules text.
            int tv_password_rules_id = resources.getIdentifier("tv_password_rules", "id", getApplicationContext().getPackageName());
            if (tv_password_rules_id != 0) {
                TextView tv_required_desc = (TextView) findViewById(tv_password_rules_id);
                if (tv_required_desc != null)
                    configuration.getPasswordRulesMapper().applyBranding(tv_required_desc);
            }
        } catch (Exception e) {
            Log.BSLog("Error applying branding", e);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // switch_terms updates the terms flag and re-runs the input check, just as btn_tos does;
        // switch_email_info only sets the opt-in flag; switch_own has no case, so its changes are
        // ignored here.
        switch (buttonView.getId()) {
            case R.id.switch_terms:
                isTermsOfUseChecked = isChecked;
                checkInput();
                break;
            case R.id.switch_email_info:
                isOptInChecked = isChecked;
        }
    }

}
