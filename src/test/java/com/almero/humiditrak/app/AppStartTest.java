/*
 * Checks how the splash screen routes at startup: with no saved user it opens login, and after a
 * successful sign-in both that sign-in and the next launch land on the instruments list. Each test
 * starts a fresh cloud server, prepares the device and stops the server afterwards.
 */
package com.almero.humiditrak.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.almero.humiditrak.ui.login.LoginActivity;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentActivity;
import com.almero.humiditrak.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.cloud.CloudServer;
import stub.host.AppHost;

/** The app's start and log-in: AppContext and the splash route by login state. */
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

        // Signing in through the shown login screen with these credentials is expected to leave
        // the login screen up.
        shown = AppHost.signIn(shown, "ann@example.com", "secret1");
        assertEquals(LoginActivity.class, shown.getClass());

        shown = AppHost.signIn("bob@example.com", "secret2");
        assertEquals(MyInstrumentActivity.class, shown.getClass());

        // the next start finds the saved credential
        assertEquals(MyInstrumentActivity.class, AppHost.launch(SplashActivity.class).getClass());
    }
}
