/*
 * Signs in a new user for each test, which brings up the instruments list and with it
 * MonitorService, against a cloud server shared by the whole class. One test adds a sensor and
 * sets humidity limits, feeds it an out-of-range reading and an impact, and waits until the cloud
 * has delivered both alerts. The other tests hand FCM messages straight to
 * RalrovoFirebaseMessagingService. A reorder message must post a notification that opens the shop
 * for its container. A support chat message must go to the Hotline library without posting that
 * notification.
 */
package com.almero.humiditrak.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.purchasing.PurchasingActivity;
import com.freshdesk.hotline.Hotline;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ralrovo.Cloud;
import ralrovo.Container;
import ralrovo.SystemManager;
import stub.cloud.CloudServer;
import stub.host.AppHost;
import stub.sensor.StandInSensor;

/**
 * Alerts in the background and push messages: MonitorService, started by the
 * instruments list, watches the sensor's readings; FCM hands push messages to
 * RalrovoFirebaseMessagingService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.sensor")
public class AlertsAndPushTest {

    /**
     * Started by the first setUp only and reused by every later test; the class never stops it.
     */
    private static CloudServer sCloud;
    /**
     * Counts setUp calls, so each test gets its own user name, serial and sensor address on the
     * shared server.
     */
    private static int sRun = 0;

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        if (sCloud == null) {
            sCloud = AppHost.startCloud();
        }
        AppHost.prepareDevice();
        // Logs out any user left signed in by an earlier test before the new sign-in.
        AppHost.logOutLeftoverUser();
        sRun++;
        mApp = RuntimeEnvironment.getApplication();
        // the instruments list starts MonitorService
        AppHost.signIn("push" + sRun + "@example.com", "secret1");
    }

    @Test
    public void readingsOutsideTheLimitsArePushedToTheUsersPhones() throws Exception {
        // With sRun 1, 0x40001 prints as 040001 and "42" is appended, giving serial 04000142 and
        // address C0:FF:EE:00:04:01.
        String serial = String.format("%06x42", 0x40000 + sRun);
        StandInSensor sensor = new StandInSensor(String.format("C0:FF:EE:00:04:%02X", sRun), serial, "4.0.2");
        Container container = AppHost.addInstrument(sensor, serial);
        // the limits as the humidity alert page leaves them (alert at once, no averaging), once
        // the instrument's first syncs are done
        AppHost.settle(null);
        // Keeps whatever metadata the container already has and only overwrites the four limit
        // keys.
        JSONObject limits = container.getMetadata() == null ? new JSONObject() : container.getMetadata();
        limits.put("HHMD", 0.7);
        limits.put("LHMD", 0.6);
        limits.put("HREMINDERTIME", 0);
        limits.put("HAVERAGINGWINDOW", 0);
        container.setName("Cellar");
        container.setMetadata(limits);
        // Settles again so the name and limits are handled before any reading is added.
        AppHost.settle(null);

        // The reading is stamped a minute in the past; its 81.0 is what the humidity message must
        // show.
        sensor.addEnvironmentalReading(new Date(System.currentTimeMillis() - 60000L), 81.0, 21.0);
        // above the default 9 g impact threshold
        sensor.addImpact(new Date(), 6.0, 6.0, 6.0);
        // the sensor indicates its error state, its "new data" bit set while readings wait
        sensor.setErrorState(0);
        // Waits for two pushes, one for the reading and one for the impact.
        List<JsonObject> pushed = awaitPushed(2);

        List<String> messages = new ArrayList<>();
        for (JsonObject notification : pushed) {
            assertEquals(mApp.getString(R.string.app_name), notification.get("title").getAsString());
            messages.add(notification.get("message").getAsString());
        }
        // awaitPushed only ensures at least two; this requires exactly two.
        assertEquals(messages.toString(), 2, messages.size());
        assertTrue(messages.toString(), messages.stream().anyMatch(m -> m.contains("Cellar") && m.contains("81")));
        // The impact magnitude is sqrt(6² + 6² + 6²) = sqrt(108) ≈ 10.39.
        assertTrue(messages.toString(), messages.stream().anyMatch(m -> m.contains("Cellar") && m.contains("10.39")));
    }

    @Test
    public void aReorderPushShowsANotificationThatOpensTheShop() {
        Bundle data = new Bundle();
        data.putString("type", "reorder");
        data.putString("containerId", "c-42");
        receive(data, "Time to restock your humidity pack");

        // The reorder notification is looked up under id 11.
        Notification shown = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
        assertNotNull(shown);
        assertEquals("Time to restock your humidity pack", shadowOf(shown).getContentText().toString());
        // The notification's tap intent must target PurchasingActivity and carry the containerId
        // as the "identifier" extra.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PurchasingActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("c-42", opens.getStringExtra("identifier"));
    }

    @Test
    public void aSupportChatPushGoesToTheChatLibrary() {
        Bundle data = new Bundle();
        data.putString("source", "hotline");
        receive(data, "Support replied");

        List<RemoteMessage> handed = Hotline.getInstance(mApp).getHandledMessages();
        // Checks the newest message the library got, so messages from earlier tests don't matter.
        assertEquals("hotline", handed.get(handed.size() - 1).getData().get("source"));
        // The chat message must not post the id 11 notification.
        assertEquals(null, shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11));
    }

    /** FCM delivering a notification message with the given data payload. */
    private void receive(Bundle data, String body) {
        // Copies the payload and adds the notification title and body keys on top of it.
        Bundle message = new Bundle(data);
        message.putString("from", "fcm");
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Humidity Monitor");
        message.putString("gcm.n.body", body);
        // Creates the service through Robolectric and calls onMessageReceived directly, so no real
        // FCM delivery is involved.
        Robolectric.buildService(RalrovoFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(message));
        AppHost.settle(null);
    }

    private List<JsonObject> awaitPushed(int count) {
        String username = SystemManager.shared().getCloud().getUser().getUsernameWithTag();
        long deadline = System.currentTimeMillis() + 20_000;
        // Polls the cloud's delivered list for this user, settling the app between polls, for up
        // to 20 s.
        List<JsonObject> pushed = sCloud.getDeliveredNotifications(username);
        while (pushed.size() < count && System.currentTimeMillis() < deadline) {
            AppHost.settle(null);
            pushed = sCloud.getDeliveredNotifications(username);
        }
        assertTrue("Nothing pushed", pushed.size() >= count);
        return pushed;
    }
}
