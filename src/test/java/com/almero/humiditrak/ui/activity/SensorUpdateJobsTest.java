/*
 * Drives the sensor firmware update through the app's screens against a StandInSensor, in three
 * cases. A 4.0.1 sensor's update is cut off mid-write and then resumes to 4.0.2. A 4.0.2 sensor is
 * offered no update. A support deep link is opened at launch. One CloudServer is kept in a static
 * field across the tests. Each setUp prepares the device, logs out any user left behind and gives
 * the app's Branch object this instance's BranchService, so each test starts signed out with its
 * own link stub.
 */
package com.almero.humiditrak.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.slf4j.impl.StaticLoggerBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralrovo.Container;
import ralrovo.Device;
import ralrovo.Log;
import ralrovo.SensorUpgradeOptions;
import ralrovo.SystemManager;
import stub.branch.BranchService;
import stub.cloud.CloudServer;
import stub.host.AppHost;
import stub.sensor.StandInSensor;

/**
 * The firmware update against the stand-in sensor: a sensor older than the image the app ships for
 * its generation is offered the update, which runs through the boot loader to the new version; a
 * sensor already on it is offered none. The support link (Branch) that carries the update recovery
 * also turns remote logging on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.sensor")
public class SensorUpdateJobsTest {

    /**
     * Started on the first setUp and shared by every test in the class.
     */
    private static CloudServer sCloud;
    /**
     * A new one per test instance; setUp installs it so a test can queue a link on it before the
     * splash screen starts.
     */
    private final BranchService mBranch = new BranchService();

    @Before
    public void setUp() throws Exception {
        if (sCloud == null) {
            sCloud = AppHost.startCloud();
        }
        AppHost.prepareDevice();
        AppHost.logOutLeftoverUser();
        AppContext.getContext().getBranch().setBranchRemoteInterface(mBranch);
    }

    @Test
    public void olderSensorIsUpdatedAndAnUpdateCutShortResumesOnTheNextStart() {
        Activity list = AppHost.signIn("otau-older@example.com", "secret1");
        // Firmware 4.0.1 is below the 4.0.2 the update ends on, so the list row shows the
        // OTAU-available text.
        StandInSensor sensor = new StandInSensor("C0:FF:EE:00:02:02", "00030242", "4.0.1");
        Container container = AppHost.addInstrument(sensor, "00030242");
        Device device = container.getDevice();
        ListView rows = list.findViewById(R.id.lv_instrument_list);
        // Robolectric builds no list rows by itself; populateItems creates the child views, so the
        // row texts and getChildAt(1) exist.
        shadowOf(rows).populateItems();
        assertTrue(AppHost.texts(list).contains(list.getString(R.string.otau_available)));

        // the instrument's tabs prompt for the update; its settings hold the update row
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        Activity tabs = AppHost.settle(list);
        // The update notice is a PopupWindow, found as the latest one the application shadow
        // recorded.
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(tabs.getString(R.string.sensor_update_available), ((TextView) notice.getContentView().findViewById(R.id.tv_notice)).getText().toString());
        tabs.findViewById(R.id.iv_toolbar_right).performClick();
        Activity settings = AppHost.settle(tabs);
        Activity update = openUpdateRow(settings);
        assertTrue(AppHost.texts(update).contains(update.getString(R.string.otau_header_ready)));

        // the link is lost while the image is written: the failure screen, the upgrade kept
        update.findViewById(R.id.tv_update_sensor_action).performClick();
        // The update runs through queued main-looper tasks, for up to 30 s. Stepping one task at a
        // time stops right at the task that enters WRITING_IMAGE, before the write can finish. The
        // lost connection then falls in the write phase this test covers.
        long deadline = System.currentTimeMillis() + 30_000;
        while (device.getSensorUpgradeOptions().getCurrentSensorUpgradeState() != SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_WRITING_IMAGE
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_WRITING_IMAGE, device.getSensorUpgradeOptions().getCurrentSensorUpgradeState());
        // Dropping the link mid-write must bring up the error header and leave the upgrade
        // REQUIRED, not cleared.
        sensor.loseConnection();
        Activity failed = update;
        AppHost.awaitTrue(() -> AppHost.texts(failed).contains(failed.getString(R.string.otau_header_update_error)));
        assertEquals(Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_REQUIRED, device.isUpgradeAvailable());

        // the next start resumes once the sensor, still in its boot loader, is connected again
        update.finish();
        Activity resumed = openUpdateRow(settings);
        AppHost.awaitTrue(() -> AppHost.texts(resumed).contains(resumed.getString(R.string.otau_header_resume)));
        resumed.findViewById(R.id.tv_update_sensor_action).performClick();
        AppHost.awaitTrue(() -> AppHost.texts(resumed).contains(resumed.getString(R.string.otau_header_update_complete)));
        assertEquals("4.0.2", device.getSoftwareRevision());
        assertEquals(Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_NONE, device.isUpgradeAvailable());
        // The cloud's device record keeps the version as a JSON string, hence the quotes in the
        // expected text. String.valueOf turns a missing field into "null", so the wait keeps
        // polling instead of throwing.
        AppHost.awaitTrue(() -> "\"4.0.2\"".equals(String.valueOf(sCloud.getDevice("00030242").get("softwareVersion"))));
        // Waits for the device to finish initialising after the update before the test ends.
        AppHost.awaitTrue(device::isInitialized);
    }

    /** Taps the settings row that opens the update screen. */
    private static Activity openUpdateRow(Activity settings) {
        ArrayList<View> labels = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case. The
        // check for exactly one match guards against a second row that contains it.
        settings.getWindow().getDecorView().findViewsWithText(labels, settings.getString(R.string.label_sensor_update), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, labels.size());
        ((View) labels.get(0).getParent().getParent()).performClick();
        Activity update = AppHost.settle(settings);
        assertEquals(SensorUpdateActivity.class, update.getClass());
        return update;
    }

    @Test
    public void updateScreenOffersNoUpdateWhenNoNewerFirmwareIsKnown() {
        AppHost.signIn("otau@example.com", "secret1");
        Container container = AppHost.addInstrument(new StandInSensor("C0:FF:EE:00:02:01", "00030142", "4.0.2"), "00030142");
        Device device = container.getDevice();
        // When no update is possible, isReadyForUpgrade answers with a message string.
        assertEquals(Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_NONE, device.isUpgradeAvailable());
        assertEquals("Upgrade not available for this sensor", device.isReadyForUpgrade());

        // the instrument selected as the list does, the screen opened as the settings row's OTAU item does
        AppConfig.selectedIdentifier = container.getIdentifier();
        Activity update = Robolectric.buildActivity(SensorUpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SensorUpdateActivity.class)).setup().get();
        AppHost.settle(update);

        // The texts passed as the message appear in the failure report.
        assertTrue(AppHost.texts(update).toString(), AppHost.texts(update).contains(update.getString(R.string.otau_header_searching)));
        // With nothing newer known, the action tap must leave the searching header in place.
        update.findViewById(R.id.tv_update_sensor_action).performClick();
        AppHost.settle(update);
        assertTrue(AppHost.texts(update).contains(update.getString(R.string.otau_header_searching)));
    }

    @Test
    public void supportLinkTurnsRemoteLoggingOnAndHandsTheUpdateRecoveryToTheSdk() {
        // The link's data: the support path, logging enabled for 120 seconds, and the OTAU value
        // to pass on.
        Map<String, String> link = new HashMap<>();
        link.put("$deeplink_path", "support");
        link.put("numberOfSecondsToEnableLogging", "120");
        link.put("otau", "c0ffee0001");
        // Queued before launch so the splash screen's session start receives it.
        mBranch.openedFromLink(link);

        AppHost.launch(SplashActivity.class);

        assertTrue(Log.isRemoteLoggingEnabled());
        assertEquals("c0ffee0001", SystemManager.getOTAUDeepLink());
        // the breadcrumbs of the screen the app goes on to go out to the log service
        List<String> sent = StaticLoggerBinder.getReceived("com.almero.humiditrak.android");
        assertTrue(sent.toString(), sent.stream().anyMatch(line -> line.endsWith("]LoginActivity")));
    }
}
