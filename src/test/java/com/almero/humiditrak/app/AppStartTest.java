package com.almero.humiditrak.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.login.LoginActivity;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentActivity;
import com.almero.humiditrak.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import ralrovo.Callback;
import ralrovo.SystemManager;
import stub.cloud.CloudServer;
import stub.host.AppHost;

/** The app's start: AppContext and the splash route by login state. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private CloudServer mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = AppHost.startCloud();
        AppHost.prepareDevice();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void opensLoginWithoutSavedUserAndInstrumentsOnceTheUserIsSaved() {
        Activity shown = AppHost.launch(SplashActivity.class);
        assertEquals(LoginActivity.class, shown.getClass());

        Map<String, String> info = new HashMap<>();
        info.put("firstname", "Ann");
        info.put("lastname", "Lee");
        info.put("email", "ann@example.com");
        info.put("password", "secret1");
        info.put("opt_in", "1");
        SystemManager.shared().getCloud().registerNewUser(info, "boveda", new Callback());
        AppHost.settle(shown);

        ((EditText) shown.findViewById(R.id.et_email_address)).setText("ann@example.com");
        ((EditText) shown.findViewById(R.id.et_password)).setText("secret1");
        shown.findViewById(R.id.btn_login).performClick();
        assertEquals(MyInstrumentActivity.class, AppHost.settle(shown).getClass());

        // the next start finds the saved credential
        assertEquals(MyInstrumentActivity.class, AppHost.launch(SplashActivity.class).getClass());
    }
}
