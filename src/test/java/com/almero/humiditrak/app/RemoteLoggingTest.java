/*
 * Signs a user in, sets a logUntil time on that user's cloud profile, then drives the main looper
 * until the app reports remote logging on. It then checks for a log data file in the app's private
 * directory and for an activation line, tagged with the username, at the logger.
 */
package com.almero.humiditrak.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.slf4j.impl.StaticLoggerBinder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ralrovo.Log;
import ralrovo.SystemManager;
import stub.cloud.CloudServer;
import stub.host.AppHost;

/** Support sets the user's logUntil on the cloud; the app's sync loop turns remote logging on. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLoggingTest {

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
    public void logUntilOnTheCloudTurnsRemoteLoggingOnAndTheLogLinesGoOut() {
        AppHost.signIn("logs@example.com", "secret1");
        // A fresh sign-in must start with remote logging off, or the later check would prove
        // nothing.
        assertFalse(Log.isRemoteLoggingEnabled());

        // The X pattern in UTC formats the offset as "Z", for example 2024-01-01T12:00:00Z.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String username = SystemManager.shared().getCloud().getUser().getUsernameWithTag();
        // 600000 ms puts logUntil ten minutes ahead, so it is still in the future when a sync
        // reads it.
        mCloud.editProfile(username, "logUntil", iso.format(new Date(System.currentTimeMillis() + 600_000L)));

        // the sync loops run every 30 s
        long deadline = System.currentTimeMillis() + 60_000;
        // Each pass moves the looper clock by one second, so about 30 passes reach a sync tick,
        // while the 60 s deadline is wall-clock time.
        while (!Log.isRemoteLoggingEnabled() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The short real sleep lets work on other threads move forward between looper steps.
            sleep(20);
        }

        assertTrue(Log.isRemoteLoggingEnabled());
        assertTrue(new File(RuntimeEnvironment.getApplication().getDir("ralrovo", Context.MODE_PRIVATE), "logData").exists());
        // The expected line carries the "username: " prefix, which ties it to this user.
        List<String> received = StaticLoggerBinder.getReceived("com.almero.humiditrak.android");
        assertTrue(received.toString(), received.stream().anyMatch(
                line -> line.startsWith(username + ": ") && line.contains("Activated remote logging for")));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
