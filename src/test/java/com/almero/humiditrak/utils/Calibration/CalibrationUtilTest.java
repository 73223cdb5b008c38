package com.almero.humiditrak.utils.Calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

import ralrovo.CalibrationSensors;
import ralrovo.Device;
import ralrovo.SystemManager;
import stub.host.AppHost;

/**
 * Calibration as the wizard and MonitorService drive it: readings arrive while a pack is in the
 * bag, and the offsets land in the device's metadata.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalibrationUtilTest {

    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = 60L * 60L * 1000L;
    /**
     * Names the devices CAL-1, CAL-2 and so on, one for each test.
     */
    private static int sDevices = 0;

    private Device mDevice;
    private long mStart;

    @Before
    public void setUp() throws Exception {
        if (System.getProperty("ralrovo.baseUrl") == null) {
            AppHost.startCloud();
        }
        if (SystemManager.shared() == null) {
            // The SDK starts with the default adapter disabled.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
            ralrovo.Config config = new ralrovo.Config();
            config.setServer(ralrovo.Config.Server.SERVER_PRODUCTION);
            config.setContext(RuntimeEnvironment.getApplication());
            config.setAccountTag("+boveda");
            config.setNotificationsAppName("com.ralrovo.boveda-android-prod");
            SystemManager.startWithConfig(config);
        }
        mDevice = CalibrationSensors.linkedDevice("CAL-" + (++sDevices));
        // Reading times are offsets from this moment, so reading(x, 25) is dated 25 hours after
        // setup.
        mStart = System.currentTimeMillis();
    }

    private void reading(double humidity, long hoursAfterStart) {
        // The reading is stored first and processEnvData then evaluates the device; the state
        // changes the tests assert come from that second call.
        CalibrationSensors.addReading(mDevice, humidity, new Date(mStart + hoursAfterStart * HOUR));
        CalibrationUtil.processEnvData(RuntimeEnvironment.getApplication(), mDevice);
    }

    @Test
    public void twoPointKitOffsetsComeFromThePackReadings() {
        assertNull(CalibrationUtil.startTwoPointCalibration(mDevice).error);
        assertEquals(2, CalibrationUtil.isCalibrating(mDevice));
        assertEquals(4, CalibrationUtil.getWizardInProcessUIState(mDevice));

        // Readings before the pack's 24 hours are over are not taken.
        reading(70.0, 1);
        assertEquals(CalibrationUtil.BSCalibrationState.BSCalibrationStateCalibratingFirstPack,
                CalibrationUtil.getCalibrationStateFromDevice(mDevice));

        // Hour 25 is past the first pack's 24 hours, so 72.5 is taken as the first pack's reading
        // and the wizard then waits for the pack to be swapped.
        reading(72.5, 25);
        assertEquals(CalibrationUtil.BSCalibrationState.BSCalibrationStateWaitingToReplaceFirstPack,
                CalibrationUtil.getCalibrationStateFromDevice(mDevice));
        assertEquals(5, CalibrationUtil.getWizardInProcessUIState(mDevice));
        assertEquals(0, CalibrationUtil.isCalibrated(mDevice));

        // Moves on to the second pack; the reading dated hour 50 completes the calibration.
        CalibrationUtil.start32Kit(mDevice);
        reading(33.5, 50);
        assertEquals(CalibrationUtil.BSCalibrationState.BSCalibrationStateCalibratingCompleted,
                CalibrationUtil.getCalibrationStateFromDevice(mDevice));
        assertEquals(7, CalibrationUtil.getWizardInProcessUIState(mDevice));
        assertEquals(2, CalibrationUtil.isCalibrated(mDevice));
        assertFalse(CalibrationUtil.isManuallyCalibrated(mDevice));
        // Each offset is the pack value minus the raw pack reading: 75 - 72.5 = 2.5 for the high
        // pack and 32 - 33.5 = -1.5 for the low pack.
        assertEquals(2.5f, CalibrationUtil.getHighOffset(mDevice), 0.001f);
        assertEquals(-1.5f, CalibrationUtil.getLowOffset(mDevice), 0.001f);
        // The pack readings map onto the pack values, and readings between onto the line.
        assertEquals(75f, CalibrationUtil.getCalibratedHumidity(mDevice, 72.5f), 0.001f);
        // The raw 33.5 plus the low offset of -1.5 gives 32, just as 72.5 plus 2.5 gives 75.
        assertEquals(32f, CalibrationUtil.getCalibratedHumidity(mDevice, 33.5f), 0.001f);

        // Clearing the in-process data ends the calibrating flag but keeps the finished result.
        CalibrationUtil.clearInProcessMetadata(mDevice);
        assertEquals(0, CalibrationUtil.isCalibrating(mDevice));
        assertEquals(2, CalibrationUtil.isCalibrated(mDevice));
    }

    @Test
    public void outOfRangeReadingIsRefusedAndCanBeRetried() {
        CalibrationUtil.startOnePointCalibration(mDevice);
        // A reading of 60 at hour 25 is outside the range the first pack accepts, and the error
        // message names 75%.
        reading(60.0, 25);

        assertEquals(CalibrationUtil.BSCalibrationState.BSCalibrationStateCalibratingFirstPackError,
                CalibrationUtil.getCalibrationStateFromDevice(mDevice));
        assertEquals(0, CalibrationUtil.isCalibrated(mDevice));
        // With no calibration taken, the raw value comes back unchanged.
        assertEquals(60f, CalibrationUtil.getCalibratedHumidity(mDevice, 60f), 0.001f);
        // The results are built from the last stored status, which carries the failure reason.
        CalibrationResults results = new CalibrationResults(mDevice, CalibrationUtil.getLastCalibrationStatus(mDevice));
        assertNotNull(results.error);
        assertTrue(results.error.getUserInfoFailureReassonError().contains("75%"));

        // A retry returns to the first-pack state and wizard step 4, the same as right after the
        // start.
        CalibrationUtil.retryCalibration(mDevice);
        assertEquals(CalibrationUtil.BSCalibrationState.BSCalibrationStateCalibratingFirstPack,
                CalibrationUtil.getCalibrationStateFromDevice(mDevice));
        assertEquals(4, CalibrationUtil.getWizardInProcessUIState(mDevice));
    }

    @Test
    public void manualOffsetsReplaceTheKitOnesUntilCleared() {
        CalibrationUtil.setManualOnePointCalibration(mDevice, 3f);
        assertEquals(1, CalibrationUtil.isCalibrated(mDevice));
        assertTrue(CalibrationUtil.isManuallyCalibrated(mDevice));
        // A single manual offset shifts every reading: 50 + 3 = 53.
        assertEquals(53f, CalibrationUtil.getCalibratedHumidity(mDevice, 50f), 0.001f);

        CalibrationUtil.setManualTwoPointCalibration(mDevice, 2f, -1f);
        assertEquals(2f, CalibrationUtil.getManualHighOffset(mDevice), 0.001f);
        assertEquals(-1f, CalibrationUtil.getManualLowOffset(mDevice), 0.001f);
        // With two manual offsets, 73 + 2 = 75 at the high end and 33 - 1 = 32 at the low end.
        assertEquals(75f, CalibrationUtil.getCalibratedHumidity(mDevice, 73f), 0.001f);
        assertEquals(32f, CalibrationUtil.getCalibratedHumidity(mDevice, 33f), 0.001f);

        // Clearing removes the manual offsets as well, so 50 reads as 50.
        CalibrationUtil.clearCalibration(mDevice);
        assertEquals(0, CalibrationUtil.isCalibrated(mDevice));
        assertEquals(50f, CalibrationUtil.getCalibratedHumidity(mDevice, 50f), 0.001f);
    }
}
