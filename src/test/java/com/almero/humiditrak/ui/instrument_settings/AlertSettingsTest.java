/*
 * Robolectric tests that drive an instrument's alert settings through the screens a user would
 * tap, then check what reached the cloud's copy of the instrument's metadata, the StandInSensor,
 * and the toasts and notifications. setUp gives each test a freshly signed-in user and a newly
 * added instrument, while one CloudServer is shared by every test of the class. The helpers walk
 * from the list row to the toolbar settings icon, then to a settings row, then to a wheel popup or
 * a tagged switch. They settle the current activity after each step so the next lookup sees the
 * screen that step opened. cloudMetadata re-reads and re-parses the container's stored contents on
 * each call, so each check sees the cloud's current state.
 */
package com.almero.humiditrak.ui.instrument_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.instrument_settings_page.InstrumentSettingsPageActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kyleduo.switchbutton.SwitchButton;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ralrovo.Container;
import stub.cloud.CloudServer;
import stub.host.AppHost;
import stub.sensor.StandInSensor;

/**
 * Alert settings of an instrument: the user opens the instrument from the list,
 * its settings from the toolbar, a settings row, and picks values on the wheel or flips switches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.sensor")
public class AlertSettingsTest {

    /**
     * Being static, it is created by the first setUp only and reused by every later test in the
     * class.
     */
    private static CloudServer sCloud;
    /**
     * Counts setUp calls so each test gets its own user, serial and sensor address; the first test
     * gets 1.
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
        // The device is prepared and any user an earlier test left signed in is logged out before
        // the new sign-in.
        AppHost.prepareDevice();
        AppHost.logOutLeftoverUser();
        sRun++;
        mList = AppHost.signIn("alerts" + sRun + "@example.com", "secret1");
        // On the first run this formats 0x30001 as six hex digits and appends "42", giving
        // "03000142"; the other test classes use other bases, so their serials differ.
        String serial = String.format("%06x42", 0x30000 + sRun);
        // The address's last byte is sRun in two upper-case hex digits, for example "01" on the
        // first run.
        mSensor = new StandInSensor(String.format("C0:FF:EE:00:03:%02X", sRun), serial, "4.0.2");
        // The returned Container is kept so cloudMetadata can look the instrument up in the cloud
        // by its identifier.
        mContainer = AppHost.addInstrument(mSensor, serial);
    }

    @Test
    public void humidityLimitsAreKeptInTheInstrumentsMetadataOnTheCloud() {
        Activity page = openSettingsRow("Humidity Alerts");
        assertEquals(InstrumentSettingsPageActivity.class, page.getClass());

        // Picking "72%" is expected to store 0.72 under HHMD, so the metadata holds humidity as a
        // fraction of one.
        pick(page, "maxHumidity", "72%");
        pick(page, "minHumidity", "55%");
        // "Immediately" is expected to store 0 under HREMINDERTIME.
        pick(page, "notificationLimit", "Immediately");

        JsonObject metadata = cloudMetadata();
        assertEquals(0.72, metadata.get("HHMD").getAsDouble(), 0.001);
        assertEquals(0.55, metadata.get("LHMD").getAsDouble(), 0.001);
        assertEquals(0, metadata.get("HREMINDERTIME").getAsInt());
        // After the save, the row shows the picked text back.
        assertEquals("72%", value(page, "maxHumidity"));
    }

    @Test
    public void limitsThatCrossAreRefused() {
        Activity page = openSettingsRow("Temperature Alerts");
        // Reads the current maximum so the minimum can be set to the same value.
        String max = value(page, "maxTemperature");

        // A minimum equal to the maximum is refused with a toast.
        pick(page, "minTemperature", max);
        assertEquals(page.getString(R.string.the_minimum_cannot_be_greater), toast());
        // The refused pick left the minimum row unchanged, so this reads the original minimum and
        // offers it as the new maximum, which is refused as well.
        pick(page, "maxTemperature", value(page, "minTemperature"));
        assertEquals(page.getString(R.string.maximum_value_cannot_be_less), toast());
        // Neither refused pick reaches the cloud, so no HTEMP key is written.
        assertFalse(cloudMetadata().has("HTEMP"));
    }

    @Test
    public void lowBatteryLevelIsKept() {
        Activity page = openSettingsRow("Low Battery Alert");

        pick(page, "lowBattery", "40%");

        // BTV holds the percentage as a whole number, and the instructions line is formatted with
        // the same 40.
        assertEquals(40, cloudMetadata().get("BTV").getAsInt());
        assertEquals(page.getString(R.string.set_low_battery_inst, 40),
                ((TextView) page.findViewById(R.id.tv_field_instructions)).getText().toString());
    }

    @Test
    public void impactThresholdAndSwitchAreWrittenToTheSensor() {
        Activity page = openSettingsRow("Impact Alerts");

        // Picking 5g and flipping the accelerometer switch must reach both the sensor and the
        // cloud.
        pick(page, "minimumGForce", "5g");
        ((SwitchButton) page.getWindow().getDecorView().findViewWithTag("accelerometer")).performClick();
        // Settling lets the sensor writes and the cloud save finish before the checks.
        AppHost.settle(page);

        assertEquals(5.0, mSensor.getAccelerometerThreshold(), 0.001);
        assertEquals(1, mSensor.getAccelerometerMode());
        JsonObject metadata = cloudMetadata();
        assertEquals(5, metadata.get("GFV").getAsInt());
        assertEquals(1, metadata.get("GFM").getAsInt());
        // Collects the content text of every posted notification; the list is printed in the
        // failure messages below.
        List<String> shown = new ArrayList<>();
        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            shown.add(shadowOf(notification).getContentText().toString());
        }
        assertTrue(shown.toString(), shown.contains("Impact Threshold set to 5g!"));
        assertTrue(shown.toString(), shown.contains("Impacts " + page.getString(R.string.enabled) + "!"));
    }

    @Test
    public void motionProximityAndTrackerSettingsAreKept() {
        Activity page = openSettingsRow("Motion");

        ((SwitchButton) page.getWindow().getDecorView().findViewWithTag("motionAlert")).performClick();
        ((SwitchButton) page.getWindow().getDecorView().findViewWithTag("proximityAlert")).performClick();
        // The tracker mode is chosen by its localized label and is expected to be saved as 1.
        pick(page, "usageTrackerMode", page.getString(R.string.mta_tracker_string_days_used));
        AppHost.settle(page);

        JsonObject metadata = cloudMetadata();
        assertTrue(metadata.get("isMotionEnabled").getAsBoolean());
        assertTrue(metadata.get("isProximityEnabled").getAsBoolean());
        assertEquals(1, metadata.get("usageTrackerMode").getAsInt());
        // Choosing a tracker mode is also expected to stamp a lastUsageReset entry.
        assertTrue(metadata.has("lastUsageReset"));
    }

    @Test
    public void restoringDefaultsNeedsConfirmationAndResetsTheSensor() {
        // the type chosen on the details screen when the instrument was paired, saved as it
        // saves it once the instrument's first syncs are done
        mList = AppHost.settle(mList);
        mContainer.setContainerType("Humidor");
        // Passing the current metadata back, or an empty JSONObject when there is none, hands
        // setMetadata a non-null object.
        mContainer.setMetadata(mContainer.getMetadata() == null ? new JSONObject() : mContainer.getMetadata());
        // the cloud's copy carries the type before a later sync can bring the server's side back
        AppHost.awaitTrue(() -> String.valueOf(sCloud.getContainer(mContainer.getIdentifier()).get("containerType")).contains("Humidor"));
        Activity settings = openSettings();
        tapRow(settings, "Restore Recommended Defaults");
        // The restore row opens a confirmation popup, found as the latest popup the application
        // showed, and its confirm button is tapped.
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        notice.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppHost.settle(settings);

        JsonObject metadata = cloudMetadata();
        assertEquals(25, metadata.get("BTV").getAsInt());
        assertEquals(9, metadata.get("GFV").getAsInt());
        assertEquals(0.62, metadata.get("LHMD").getAsDouble(), 0.001);
        assertEquals(23.89, metadata.get("HTEMP").getAsDouble(), 0.001);
        assertEquals(10800, metadata.get("HREMINDERTIME").getAsInt());
        assertEquals(9.0, mSensor.getAccelerometerThreshold(), 0.001);
        // The mode is only compared between the sensor and the cloud, so this check holds for
        // whatever mode the defaults choose.
        assertEquals(mSensor.getAccelerometerMode(), metadata.get("GFM").getAsInt());
    }

    // region The user's steps

    /** The instruments list -> the instrument (its row) -> its settings (toolbar right). */
    private Activity openSettings() {
        // Settling first returns whichever activity is on top after setUp or earlier steps.
        mList = AppHost.settle(mList);
        ListView rows = mList.findViewById(R.id.lv_instrument_list);
        // populateItems lays out the adapter's rows so getChildAt can reach them; position 1 is
        // the instrument, because position 0 is the list header.
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        Activity tabs = AppHost.settle(mList);
        tabs.findViewById(R.id.iv_toolbar_right).performClick();
        return AppHost.settle(tabs);
    }

    /**
     * Opens settings, taps the labelled row, and returns the page that tap brings up.
     */
    private Activity openSettingsRow(String label) {
        Activity settings = openSettings();
        tapRow(settings, label);
        return AppHost.settle(settings);
    }

    /** Taps the settings row whose label reads the given text. */
    private static void tapRow(Activity settings, String label) {
        // The match ignores case, so "Humidity Alerts" also finds an upper-case label.
        View view = findText(settings.getWindow().getDecorView(), label);
        assertNotNull("No row " + label + " in " + AppHost.texts(settings), view);
        // The label is a view nested inside the row, so the loop climbs its parents to reach the
        // ll_menu_item that handles the click.
        while (view.getId() != R.id.ll_menu_item) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the page's row of the cell type, turns the wheel to the text and taps "Done". */
    private static void pick(Activity page, String cellType, String text) {
        // The row is found by its tag, the cell type string such as "maxHumidity", and tapping it
        // opens the wheel popup.
        page.getWindow().getDecorView().findViewWithTag(cellType).performClick();
        View wheelWindow = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView wheel = wheelWindow.findViewById(R.id.ctm_wv_data);
        // The centre is checked before each turn, so a wheel already showing the text is not
        // moved. Otherwise items 0, 1, 2 and on are set in turn until the centre reads the text,
        // and the test fails once 400 items have been tried.
        for (int i = 0; !text.equals(centre(wheel)); i++) {
            wheel.setCurrentItem(i);
            assertTrue("No " + text + " on the wheel", i < 400);
        }
        // Done applies the choice, and settling lets the page save and redraw.
        wheelWindow.findViewById(R.id.tv_done).performClick();
        AppHost.settle(page);
    }

    private static String centre(WheelView wheel) {
        // With five visible children the index is 5 / 2 = 2, the middle row; anything other than a
        // TextView there yields null, which never equals the text, so pick keeps turning.
        View row = wheel.getChildAt(wheel.getChildCount() / 2);
        return row instanceof TextView ? ((TextView) row).getText().toString() : null;
    }

    /** The text of the app's own toast view shown last. */
    private static String toast() {
        // The latest toast's view must contain tv_toast; its text is what the refusal checks
        // compare against.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static String value(Activity page, String cellType) {
        View row = page.getWindow().getDecorView().findViewWithTag(cellType);
        // Reads the row's value text, which is the same text pick matches on the wheel.
        return ((TextView) row.findViewById(R.id.tv_field_text_value)).getText().toString();
    }

    /**
     * Searches depth-first in child order; the first match wins, and null means no TextView below
     * reads the text.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // endregion

    /** This app's part of the instrument's metadata as the cloud keeps it. */
    private JsonObject cloudMetadata() {
        // The container's "contents" field is a JSON string, so it is parsed on each call, and the
        // app's section sits under its package name.
        JsonObject container = sCloud.getContainer(mContainer.getIdentifier());
        JsonObject contents = JsonParser.parseString(container.get("contents").getAsString()).getAsJsonObject();
        return contents.getAsJsonObject(RuntimeEnvironment.getApplication().getPackageName());
    }
}
