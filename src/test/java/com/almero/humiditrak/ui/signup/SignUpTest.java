package com.almero.humiditrak.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.activity.TextViewActivity;
import com.almero.humiditrak.ui.forgot_password.ForgotPasswordActivity;
import com.almero.humiditrak.ui.login.LoginActivity;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentActivity;
import com.almero.humiditrak.ui.splash.SplashActivity;
import com.almero.humiditrak.utils.SpCache;

import mehdi.sakout.fancybuttons.FancyButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import ralrovo.SystemManager;
import stub.cloud.CloudServer;
import stub.host.AppHost;

/** Account onboarding from the login screen: sign up, terms of use, password reset. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Started on the first setUp and reused by the later tests in the class.
     */
    private static CloudServer sCloud;
    private static int sAccounts;

    /**
     * The login screen the splash hands over to; the sign-up and forgot-password screens are
     * opened from it.
     */
    private Activity mLogin;

    @Before
    public void setUp() throws Exception {
        if (sCloud == null) {
            sCloud = AppHost.startCloud();
        }
        // The device is prepared before the launch, and with no user signed in the splash must
        // route to login, which the assertion below checks.
        AppHost.prepareDevice();
        mLogin = AppHost.launch(SplashActivity.class);
        assertEquals(LoginActivity.class, mLogin.getClass());
    }

    @After
    public void tearDown() {
        // the SDK outlives the test: the next one starts logged out
        AppHost.logOutLeftoverUser();
    }

    @Test
    public void signUpCreatesTheAccountAndSignsIn() throws Exception {
        Activity signUp = openSignUp();
        // The mixed case lets the stored EMAIL check below confirm that the address is saved
        // lowercased.
        String email = "New.User" + (++sAccounts) + "@Example.com";
        fill(signUp, email, "Secret123");
        ((EditText) signUp.findViewById(R.id.et_zipcode)).setText("30301");
        click(signUp, R.id.btn_done);
        AppHost.settle(signUp);

        // the sign-up screen logs in and hands its result back to the login screen
        assertTrue(signUp.isFinishing());
        // Robolectric does not return a finished screen's result on its own, so the sign-up
        // screen's result code and intent are fed into the login screen by hand; the login screen
        // then opens the instruments list.
        shadowOf(mLogin).receiveResult(signUp.getIntent(), shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        assertEquals(MyInstrumentActivity.class, AppHost.settle(mLogin).getClass());
        assertEquals(email.toLowerCase(), SpCache.getString("EMAIL", ""));
        // "Ann" is the first name that fill() types.
        assertEquals("Ann", SystemManager.shared().getCloud().getUser().getFirstName());
        // the typed ZIP goes into the user's metadata once the user is synced
        assertEquals("30301", SystemManager.shared().getCloud().getUser().getMetadata().getString("ZIP"));
    }

    @Test
    public void signUpWithATakenEmailTellsTheUser() {
        // The email is registered first, so signing up again with it must fail and the sign-up
        // screen stays open.
        String email = register();
        Activity signUp = openSignUp();
        fill(signUp, email, "Other123");
        click(signUp, R.id.btn_done);
        AppHost.settle(signUp);

        assertFalse(signUp.isFinishing());
        assertEquals("An account with this email address already exists.", toast());
    }

    @Test
    public void doneStaysOffUntilThePasswordRuleAndTermsAreMet() {
        Activity signUp = openSignUp();
        // The lowercase-only "secret123" fails the password rule even though the confirmation
        // matches and the terms are ticked.
        fill(signUp, "rule@example.com", "secret123");
        assertFalse(signUp.findViewById(R.id.btn_done).isEnabled());

        ((EditText) signUp.findViewById(R.id.et_password)).setText("Secret123");
        ((EditText) signUp.findViewById(R.id.et_confirm_password)).setText("Secret124");
        assertFalse(signUp.findViewById(R.id.btn_done).isEnabled());

        ((EditText) signUp.findViewById(R.id.et_confirm_password)).setText("Secret123");
        // Every condition now holds: fill() already ticked the terms, and both fields contain
        // Secret123.
        assertTrue(signUp.findViewById(R.id.btn_done).isEnabled());
        // the ticked box keeps its word readable and differs from the unticked one
        FancyButton tos = signUp.findViewById(R.id.btn_tos);
        // The background bitmap's pixel at (24, 24) is taken as the ticked colour; the word's text
        // colour, on the second child, must reach a contrast ratio of at least 3 against it.
        int ticked = ((BitmapDrawable) tos.getBackground()).getBitmap().getPixel(24, 24);
        assertTrue(ColorUtils.calculateContrast(((TextView) tos.getChildAt(1)).getCurrentTextColor(), ticked) >= 3);
        // A second tap unticks the terms, which turns Done off again and changes the sampled
        // colour.
        click(signUp, R.id.btn_tos);
        assertFalse(signUp.findViewById(R.id.btn_done).isEnabled());
        assertNotEquals(ticked, ((BitmapDrawable) tos.getBackground()).getBitmap().getPixel(24, 24));
    }

    @Test
    public void termsOfUseLinkShowsTheAgreement() throws Exception {
        Activity signUp = openSignUp();
        TextView label = signUp.findViewById(R.id.tv_tos_label);
        // Collects every clickable span across the whole label; the first one opens the agreement.
        ClickableSpan[] links = ((Spanned) label.getText()).getSpans(0, label.getText().length(), ClickableSpan.class);
        links[0].onClick(label);

        Activity text = AppHost.settle(signUp);
        assertEquals(TextViewActivity.class, text.getClass());
        assertTrue(AppHost.texts(text).contains(signUp.getString(R.string.terms_of_use)));
        // The \A delimiter makes Scanner return the whole asset as one token, so the screen must
        // show the file exactly as stored.
        String agreement = new java.util.Scanner(RuntimeEnvironment.getApplication().getAssets()
                .open("LicenseAgreement.txt")).useDelimiter("\\A").next();
        assertEquals(agreement, ((TextView) text.findViewById(R.id.textview)).getText().toString());
    }

    @Test
    public void forgotPasswordSendsTheResetRequest() {
        // A registered account is needed for the success path at the end of the test.
        String email = register();
        click(mLogin, R.id.tv_forgot_password);
        Activity forgot = AppHost.settle(mLogin);
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());

        EditText field = forgot.findViewById(R.id.et_email_address);
        // An unknown address shows email_not_found and leaves the screen open for another try.
        field.setText("nobody@example.com");
        click(forgot, R.id.btn_send);
        AppHost.settle(forgot);
        assertEquals(forgot.getString(R.string.email_not_found), toast());
        assertFalse(forgot.isFinishing());

        // The same field is reused with the registered email, which shows send_success and closes
        // the screen.
        field.setText(email);
        click(forgot, R.id.btn_send);
        AppHost.settle(forgot);
        assertEquals(forgot.getString(R.string.send_success), toast());
        assertTrue(forgot.isFinishing());
    }

    /** Makes an account through the SDK as sign-up does; returns its email. */
    private static String register() {
        String email = "taken" + (++sAccounts) + "@example.com";
        Map<String, String> info = new HashMap<>();
        info.put("firstname", "Ann");
        info.put("lastname", "Lee");
        info.put("email", email);
        info.put("password", "Secret123");
        info.put("opt_in", "0");
        // AppHost.await blocks until the callback fires, so the account exists by the time the
        // email is returned.
        AppHost.await(callback -> SystemManager.shared().getCloud().registerNewUser(info, "boveda", callback));
        return email;
    }

    private Activity openSignUp() {
        // click() idles the looper, so the sign-up screen it started can be settled from the login
        // screen.
        click(mLogin, R.id.btn_sign_up);
        Activity signUp = AppHost.settle(mLogin);
        assertEquals(SignUpActivity.class, signUp.getClass());
        return signUp;
    }

    /** Types the form and ticks the terms of use. */
    private static void fill(Activity signUp, String email, String password) {
        ((EditText) signUp.findViewById(R.id.et_first_name)).setText("Ann");
        ((EditText) signUp.findViewById(R.id.et_last_name)).setText("Lee");
        ((EditText) signUp.findViewById(R.id.et_email)).setText(email);
        ((EditText) signUp.findViewById(R.id.et_password)).setText(password);
        ((EditText) signUp.findViewById(R.id.et_confirm_password)).setText(password);
        // Ticks the terms box; tapping it again afterwards unticks it.
        click(signUp, R.id.btn_tos);
    }

    /** A tap: the click, then the main looper (ButterKnife lets the next click through only then). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's last toast (its own toast view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // With no toast shown this returns an empty string, so an assertion reports a text
        // mismatch instead of a NullPointerException.
        if (toast == null) {
            return "";
        }
        // Reads the tv_toast view inside the app's custom layout, not the Toast's own text.
        return ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
