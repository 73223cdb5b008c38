/*
 * Login screen that reads an email and password, hands them to a login presenter, and routes to
 * sign-up, forgot-password or the instruments screen. The presenter is fetched in onCreate. It
 * calls back through the interface methods to open the instruments screen, prompt for Bluetooth,
 * fill the fields or apply branding. Results from the sign-up and Bluetooth screens come back
 * through onActivityResult, which either moves on, retries the login or logs in with the returned
 * credentials.
 */
package com.almero.humiditrak.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ralrovo.Log;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.forgot_password.ForgotPasswordActivity;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentActivity;
import com.almero.humiditrak.ui.signup.SignUpActivity;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.KeyBoardUtil;

import mehdi.sakout.fancybuttons.FancyButton;

public class LoginActivity extends BaseActivity
        implements TextView.OnEditorActionListener, ILoginActivity {

    // Request code used for the sign-up screen
    private static final int REQUEST_SIGN_UP = 89;
    // Request code used when asking to enable Bluetooth
    private static final int REQUEST_BLUETOOTH = 100;
    // Result code returned by the sign-up screen after a successful sign-up
    private static final int RESULT_SIGNED_UP = 1;

    @Bind(R.id.rl_container) protected ViewGroup rl_container;
    @Bind(R.id.iv_logo) protected ImageView iv_logo;
    @Bind(R.id.et_email_address) protected EditText et_email_address;
    @Bind(R.id.et_password) protected EditText et_password;
    @Bind(R.id.tv_forgot_password) protected TextView tv_forgot_password;
    @Bind(R.id.iv_login_powered_by) protected ImageView iv_login_powered_by;
    @Bind(R.id.btn_sign_up) protected FancyButton btn_signup;
    @Bind(R.id.btn_login) protected FancyButton btn_login;

    @Bind(R.id.tv_signin_tip)BSKerningTextView tipSignIn;
    @Bind(R.id.tv_signup_tip)BSKerningTextView tipTitle;
    @Bind(R.id.tv_signup_sub)BSKerningTextView tipSubtitle;

    @Bind(R.id.passwordUnderline)BSUnderline passwordUnderline;
    @Bind(R.id.usernameUnderline)BSUnderline usernameUnderline;

    /**
     * Set in onCreate; onStart and every login path call it, so it must be set before those run.
     */
    public ILoginPresenter presenter;

    /**
     * True when the launching intent asked for sign-up; it is consumed on the first onResume.
     */
    private boolean mShowSignupPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = activityComponent().provideLoginPresenter();
        presenter.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Example: an extra requestCode of 89 sets the flag, so sign-up opens as soon as the
        // screen resumes; a missing extra gives -1 and leaves the flag false.
        int code = getIntent().getIntExtra("requestCode", -1);
        if(code != -1 && code == REQUEST_SIGN_UP)
        {
            mShowSignupPage = true;
        }
        else
            mShowSignupPage = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mShowSignupPage)
        {
            onSignUp(btn_signup);
            // Clearing the flag keeps the sign-up screen from reopening when this screen resumes
            // again after sign-up returns.
            mShowSignupPage = false;
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        setStatusBar();
        fixLayout(rl_container);

        if(safeCheck()) {
            sendDeviceParams();
        }
    }

    @Override
    public void initListener() {
        et_password.setOnEditorActionListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onDialogCancel() {
    }

    @OnClick(R.id.btn_login)
    protected void onLogin() {
        // Text is read from the fields at click time; an empty field is passed on as an empty
        // string, and no check is made here before the presenter gets it.
        KeyBoardUtil.closeKeybord(et_password, this);
        presenter.login(et_email_address.getEditableText().toString(),
                et_password.getEditableText().toString());
    }

    @OnClick(R.id.btn_sign_up)
    protected void onSignUp(View v) {
        openActivityForResult(SignUpActivity.class, REQUEST_SIGN_UP);
    }

    @OnClick(R.id.tv_forgot_password)
    protected void onForgot(View v) {
        openActivity(ForgotPasswordActivity.class);
    }

    @Override
    public void openMyInstrumentActivity() {
        finishAndOpenActivity(MyInstrumentActivity.class);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A Go action from the soft keyboard may arrive with a null event, while a hardware Enter
        // carries one; both count as a login. Returning true consumes the action so it isn't
        // handled further.
        if (actionId == EditorInfo.IME_ACTION_GO ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A hardware Enter comes as a key-down and a key-up; only the key-down logs in.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                onLogin();
            }
            return true;
        }
        return false;
    }

    @Override
    public void openBLE() {
        Common.openBLE(this);
    }

    @Override
    public void setName(String email, String password) {
        et_email_address.setText(email);
        et_password.setText(password);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode)
        {
            case REQUEST_BLUETOOTH:
                // On the Bluetooth request, RESULT_OK retries the login with the current field
                // text; any other result only shows a note.
                if(resultCode == RESULT_OK)
                {
                    onLogin();
                }
                else
                {
                    showToast(R.string.bluetooth_note);
                }
                break;
            case REQUEST_SIGN_UP:
                // RESULT_SIGNED_UP is 1, distinct from RESULT_OK (-1) and RESULT_CANCELED (0);
                // only that value finishes this screen and opens the instruments screen directly.
                if(resultCode == RESULT_SIGNED_UP)
                {
                    finishAndOpenActivity(MyInstrumentActivity.class);
                }
                else
                {
                    // Otherwise the credentials are used only when both extras are non-empty; for
                    // example, a cancel with no data, or an email without a password, changes
                    // nothing. When both are present they are shown in the fields, and login runs
                    // with the field text.
                    if(data != null && !TextUtils.isEmpty(data.getStringExtra("EMAIL")) && !TextUtils.isEmpty(data.getStringExtra("PASSWORD")))
                    {
                        et_email_address.setText(data.getStringExtra("EMAIL"));
                        et_password.setText(data.getStringExtra("PASSWORD"));

                        presenter.login(et_email_address.getEditableText().toString(),
                                                   et_password.getEditableText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void applyBranding(LoginBrandingConfiguration brandingConfiguration) {
        try {
            // Each mapper is built fresh by the configuration and applied to one view; the field
            // underline mapper is requested twice, once for each underline.
            brandingConfiguration.getContainerMapper().applyBranding(rl_container);
            brandingConfiguration.getEmailTextFieldMapper().applyBranding(et_email_address);
            brandingConfiguration.getPasswordTextFieldMapper().applyBranding(et_password);
            brandingConfiguration.getFieldUnderlineMapper().applyBranding(usernameUnderline);
            brandingConfiguration.getFieldUnderlineMapper().applyBranding(passwordUnderline);
            brandingConfiguration.getLoginButtonMapper().applyBranding(btn_login);
            brandingConfiguration.getSignupButtonMapper().applyBranding(btn_signup);
            brandingConfiguration.getForgotPasswordMapper().applyBranding(tv_forgot_password);

            // Build flavor compared against the "taylor" flavor
            boolean isTaylor = "Boveda".equalsIgnoreCase("taylor");

            if (!isTaylor) {
                brandingConfiguration.getPoweredByRalrovoMapper().applyBranding(iv_login_powered_by);
                brandingConfiguration.getBrandImagemMapper().applyBranding(iv_logo);
            }

            // The sign-up tip underline is looked up by id here rather than bound as a field.
            BSUnderline ul = (BSUnderline)findViewById(R.id.ul_signup_tip);
            brandingConfiguration.getSignupTipUnderlineMapper().applyBranding(ul);

            BSKerningTextView tv = (BSKerningTextView)findViewById(R.id.tv_signup_tip);
            tv.setAllCaps(false);
            brandingConfiguration.getSignupTipTextMapper().applyBranding(tipTitle);

            brandingConfiguration.getSignupTipSubtitleMapper().applyBranding(tipSubtitle);
            brandingConfiguration.getSigInTipTextMapper().applyBranding(tipSignIn);

        } catch (Exception ex)
        {
            // Any exception from a mapper or a missing view is logged and stops the branding at
            // that point, so views later in the list keep whatever styling they already had.
            Log.BSLog("Error applying branding", ex);
        }
    }
}
