/*
 * Robolectric tests of an instrument's details and settings screen: renaming it and picking a
 * preset avatar, blinking the sensor, and deleting the instrument after confirmation. setUp signs
 * in a fresh user and adds one instrument per test, and one CloudServer is shared across the
 * class. Each test reaches the screen through openSettings and acts through its views or
 * settingsRow. It then waits with AppHost.awaitTrue until the cloud, the StandInSensor or the
 * notifications show the result.
 */
package com.almero.humiditrak.ui.instrument_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.instrument_tabs.InstrumentTabsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ralrovo.Cloud;
import ralrovo.Container;
import ralrovo.SystemManager;
import stub.cloud.CloudServer;
import stub.host.AppHost;
import stub.sensor.StandInSensor;

/** An instrument's details and settings page, opened from its tabs' settings icon. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.sensor")
public class InstrumentSettingsTest {

    private static CloudServer sCloud;
    /**
     * Counts setUp calls so each test has its own user, serial and sensor address.
     */
    private static int sRun = 0;

    private StandInSensor mSensor;
    private Container mContainer;
    private Activity mList;

    @Before
    public void setUp() throws Exception {
        if (sCloud == null) {
            sCloud = AppHost.startCloud();
        }
        AppHost.prepareDevice();
        AppHost.logOutLeftoverUser();
        sRun++;
        mList = AppHost.signIn("settings" + sRun + "@example.com", "secret1");
        // On the first run, 0x50001 formats to "050001" and gains the suffix "42", giving
        // "05000142".
        String serial = String.format("%06x42", 0x50000 + sRun);
        mSensor = new StandInSensor(String.format("C0:FF:EE:00:05:%02X", sRun), serial, "4.0.2");
        mContainer = AppHost.addInstrument(mSensor, serial);
    }

    @Test
    public void editedNameAndPresetPhotoReachTheCloud() {
        Activity settings = openSettings();
        // Remembered first, so the test can wait for the avatar timestamp to change after the
        // save.
        String avatarBefore = cloudField("avatarLastModified");

        assertEquals(View.VISIBLE, settings.findViewById(R.id.et_instrument_name).getVisibility());
        ((EditText) settings.findViewById(R.id.et_instrument_name)).setText("Wine cellar");
        settings.findViewById(R.id.ctm_cirle_image_view_avatar).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView icons = popup.getContentView().findViewById(R.id.gv_avatar);
        shadowOf(icons).populateItems();
        icons.performItemClick(icons.getChildAt(0), 0, icons.getItemIdAtPosition(0));
        // Idling the main looper runs the work posted by the avatar pick before the save button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // right_button saves and closes the screen, which isFinishing then confirms.
        settings.findViewById(R.id.right_button).performClick();

        assertTrue(settings.isFinishing());
        // cloudField returns JSON text, so the saved name is compared together with its quotes.
        AppHost.awaitTrue(() -> "\"Wine cellar\"".equals(cloudField("name")));
        AppHost.awaitTrue(() -> !avatarBefore.equals(cloudField("avatarLastModified")));
    }

    @Test
    public void blinkSensorBlinksTheSensorAndSaysSo() {
        Activity settings = openSettings();
        int before = mSensor.getBlinkCount();

        settingsRow(settings, "Blink Sensor").performClick();

        // One tap is expected to raise the sensor's blink count by exactly 5.
        AppHost.awaitTrue(() -> mSensor.getBlinkCount() == before + 5);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until some posted notification's text reads the blinking message.
        AppHost.awaitTrue(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Your sensor is blinking.".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
    }

    @Test
    public void deleteSensorAfterConfirmationRemovesTheInstrumentFromTheCloud() {
        Activity settings = openSettings();

        settingsRow(settings, "Delete Sensor").performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The confirmation popup must show the delete notice text before its confirm button is
        // tapped.
        assertEquals(settings.getString(R.string.delete_notice), ((TextView) confirm.getContentView().findViewById(R.id.tv_notice)).getText().toString());
        confirm.getContentView().findViewById(R.id.btn_confirm).performClick();

        // A null from getContainer means the cloud no longer holds the instrument; the local
        // container list and the closing screen are checked afterwards.
        AppHost.awaitTrue(() -> sCloud.getContainer(mContainer.getIdentifier()) == null);
        assertFalse(SystemManager.shared().getContainerManager().getContainers().contains(mContainer));
        assertTrue(settings.isFinishing());
    }

    /** A field of the container as the cloud keeps it, in JSON, or "null". */
    private String cloudField(String name) {
        // Gson prints string values with their quotes, so a saved name comes back as "\"Wine
        // cellar\"".
        return String.valueOf(sCloud.getContainer(mContainer.getIdentifier()).get(name));
    }

    /** Taps the instrument's row in the list, then the tabs' settings icon. */
    private Activity openSettings() {
        // mList is used as setUp left it; position 1 is the instrument's row, below the list
        // header.
        ListView rows = mList.findViewById(R.id.lv_instrument_list);
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        Activity tabs = AppHost.settle(mList);
        // The class checks fail early if a tap opened a different screen than expected.
        assertEquals(InstrumentTabsActivity.class, tabs.getClass());
        tabs.findViewById(R.id.iv_toolbar_right).performClick();
        Activity settings = AppHost.settle(tabs);
        assertEquals(InstrumentDetailsSettingsActivity.class, settings.getClass());
        return settings;
    }

    /** The settings menu row whose label reads the given text. */
    private static View settingsRow(Activity settings, String label) {
        // Only the direct children of ll_scroll are treated as rows. Each row's title is its
        // tv_field_text_label, and the row's ll_menu_item is returned because that view takes the
        // click.
        ViewGroup menu = settings.findViewById(R.id.ll_field_type_settings).findViewById(R.id.ll_scroll);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_field_text_label);
            if (title != null && label.equalsIgnoreCase(title.getText().toString())) {
                return row.findViewById(R.id.ll_menu_item);
            }
        }
        // When no label matches, the test fails here instead of getting null back.
        throw new AssertionError("No settings row " + label);
    }
}
