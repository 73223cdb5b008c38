/*
 * Runs calibration flows from an instrument's settings against a StandInSensor: a manual one-point
 * offset, a kit one-point calibration that fails on a far reading and succeeds on retry, and the
 * Buy a Kit link to the shop. Each setUp signs in a new user, adds a sensor with its own serial
 * and address, drains one buffered reading and opens the instrument screen. tearDown logs out
 * through the SDK. The cloud starts once per class and stops in stopCloud. Helpers tap views,
 * search view trees by id or text, and pump the main looper until a condition holds or a deadline
 * passes.
 */
package com.almero.humiditrak.ui.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;
import com.almero.humiditrak.ui.custom.dialview.DialView;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Date;

import ralrovo.AsConnectionRoutineV4;
import ralrovo.Container;
import ralrovo.Device;
import ralrovo.SystemManager;
import ralrovo.User;
import stub.cloud.CloudServer;
import stub.host.AppHost;
import stub.sensor.StandInSensor;

/** Calibration and the calibration kit, from the instrument's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.sensor")
public class CalibrationJobsTest {

    /**
     * Counts setUp runs so that each test gets its own user, serial and Bluetooth address.
     */
    private static int sRun;

    /** The SDK keeps the address of the cloud it was first pointed at. */
    private static CloudServer sCloud;
    /**
     * Set again in every setUp and used by the tests and helpers of that run.
     */
    private StandInSensor mSensor;
    private Container mContainer;
    private Activity mSummary;

    @Before
    public void setUp() throws Exception {
        if (sCloud == null) {
            sCloud = AppHost.startCloud();
        }
        AppHost.prepareDevice();
        sRun++;
        // The run count plus nanoTime make each user name unique, so no account is reused on the
        // shared cloud.
        Activity list = AppHost.signIn("cal" + sRun + "-" + System.nanoTime() + "@example.com", "secret1");
        // For sRun 1, 0x20000 + 1 = 0x20001 formats as "020001", and with "42" added the serial is
        // "02000142". The address below then ends in "01".
        String serial = String.format("%06x42", 0x20000 + sRun);
        mSensor = new StandInSensor(String.format("C0:FF:EE:00:01:%02X", sRun), serial, "4.0.2");
        // One reading, a minute old, at 45 % RH: the value humidityShown first expects.
        mSensor.addEnvironmentalReading(new Date(System.currentTimeMillis() - 60_000L), 45.0, 21.0);
        mContainer = AppHost.addInstrument(mSensor, serial);
        // as MonitorService drains the sensor's buffers
        readBuffers(1);
        mSummary = openInstrument(list);
    }

    @After
    public void tearDown() {
        // Logging out through the SDK's cloud lets the next setUp sign in a fresh user.
        AppHost.await(callback -> SystemManager.shared().getCloud().logout(callback));
    }

    @AfterClass
    public static void stopCloud() {
        sCloud.stop();
    }

    @Test
    public void manualOnePointOffsetIsStoredOnTheSensorAndRaisesTheShownHumidity() {
        // The uncalibrated baseline: the 45 % reading from setUp.
        assertEquals(45f, humidityShown(), 0.01);
        Activity calibration = openCalibration();

        tap(calibration, R.id.tv_customize);
        assertEquals("Reset", label(calibration, R.id.btn_reset));
        EditText high = (EditText) calibration.findViewById(R.id.et_high_offset_data);
        high.requestFocus();
        high.setText("3");
        // a tap beside the field takes the focus off it, which saves the offset
        tap(calibration, R.id.activity_manual_calibration);
        // The first back stays within the calibration screen, whose last-calibration text is read
        // next; the second back, after the checks, leaves it.
        tap(calibration, R.id.iv_toolbar_back);

        Device device = mContainer.getDevice();
        assertEquals(CalibrationUtil.CALIBRATION_TYPE_ONE_POINT, CalibrationUtil.isCalibrated(device));
        assertTrue(CalibrationUtil.isManuallyCalibrated(device));
        // The manual offset is kept in the device metadata under CALMANUALHIGHOFFSET.
        assertEquals(3f, device.getMetadata().optDouble("CALMANUALHIGHOFFSET"), 0.001);
        String last = ((TextView) calibration.findViewById(R.id.tv_last_calibration_data)).getText().toString();
        assertTrue(last, last.endsWith("(manual one-point)"));

        tap(calibration, R.id.iv_toolbar_back);
        // 45 % plus the 3 offset gives the 48 % the gauge now shows.
        assertEquals(48f, humidityShown(), 0.01);
    }

    @Test
    public void kitOnePointRefusesAFarReadingThenTakesTheOffsetFromTheRetriedPack() {
        Activity calibration = openCalibration();
        tap(calibration, R.id.btn_calibrate);
        assertEquals("Two-Point Calibration", label(calibration, R.id.btn_two_point));
        tap(calibration, R.id.btn_one_point);
        assertEquals("Start", label(calibration, R.id.btn_start_75));
        tap(calibration, R.id.btn_start_75);
        Device device = mContainer.getDevice();
        assertEquals(CalibrationUtil.BSCalibrationState.BSCalibrationStateCalibratingFirstPack, CalibrationUtil.getCalibrationStateFromDevice(device));
        assertEquals(CalibrationInProgress75Fragment.class, shownStep(calibration));

        // a reading 15 % RH off once the pack's 24 hours are over
        packReading(calibration, 60.0, 2);
        assertEquals(CalibrationErrorFragment.class, shownStep(calibration));
        String status = ((TextView) calibration.findViewById(R.id.tv_status)).getText().toString();
        assertTrue(status, status.startsWith(CalibrationUtil.errorForCode(CalibrationUtil.CALIBRATION_STATUS_HIGH_READING_OUT_OF_RANGE).getUserInfoFailureReassonError()));
        assertEquals(CalibrationUtil.CALIBRATION_TYPE_NONE, CalibrationUtil.isCalibrated(device));
        assertEquals("Retry Now", label(calibration, R.id.btn_error_retry_now));

        mSensor.loseConnection();
        // Idling lets the app handle the disconnect before the retry tap, so the tap meets a
        // disconnected sensor.
        shadowOf(Looper.getMainLooper()).idle();
        tap(calibration, R.id.btn_error_retry_now);
        // The retry is refused with a dialog, and the error step stays shown.
        assertEquals("Sensor Not Connected", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(CalibrationErrorFragment.class, shownStep(calibration));

        // the sensor is back (it still advertises); the retried pack reads 72.5 % RH
        awaitConnected(device);
        tap(calibration, R.id.btn_error_retry_now);
        assertEquals(CalibrationInProgress75Fragment.class, shownStep(calibration));
        // Three readings are awaited: setUp's, the refused 60.0 and this 72.5.
        packReading(calibration, 72.5, 3);
        assertEquals(CalibrationCompleteFragment.class, shownStep(calibration));
        assertEquals(CalibrationUtil.CALIBRATION_TYPE_ONE_POINT, CalibrationUtil.isCalibrated(device));
        // The one-point offset is the pack's 75 minus the read 72.5, which is 2.5.
        assertEquals(2.5f, CalibrationUtil.getHighOffset(device), 0.001);
        assertEquals("Done", label(calibration, R.id.btn_calibration_complete));
        tap(calibration, R.id.btn_calibration_complete);
        assertEquals(CalibrationUtil.CALIBRATION_TYPE_NONE, CalibrationUtil.isCalibrating(device));
        // Applying the stored offset, 72.5 + 2.5 = 75.
        assertEquals(75f, CalibrationUtil.getCalibratedHumidity(device, 72.5f), 0.001);
    }

    @Test
    public void buyingAKitOpensTheKitPageOfTheShopWithTheUsersToken() {
        Activity calibration = openCalibration();
        tap(calibration, R.id.btn_calibrate);
        assertEquals("Buy a Kit", label(calibration, R.id.btn_buy_one));
        // The button's own view is not clicked; its inner click area takes the tap.
        calibration.findViewById(R.id.btn_buy_one).findViewById(R.id.buttonClickArea).performClick();

        // The shop page is opened as an ACTION_VIEW intent. Robolectric records it rather than
        // starting it.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shown.getAction());
        User user = SystemManager.shared().getCloud().getUser();
        // The URL carries the user's external token and user name as query parameters, plus
        // code=BLU.
        assertEquals("https://shop.example/store/tobacco/calibration/?api_token=" + user.getExternalTokens().getBovedaKey()
                + "&api_token_user_email=" + user.getUsername() + "&code=BLU", shown.getDataString());
    }

    private static Class<?> shownStep(Activity calibration) {
        // The fragment in R.id.content is the calibration step shown.
        return ((FragmentActivity) calibration).getSupportFragmentManager().findFragmentById(R.id.content).getClass();
    }

    /** The label that a calibration button reads. */
    private static String label(Activity calibration, int id) {
        return ((TextView) calibration.findViewById(id).findViewById(R.id.tv_button_label)).getText().toString();
    }

    /** A tap on the view; a calibration button takes it on its click area. */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A BSCalibrationButton takes clicks on its inner click area; any other view is clicked as
        // found.
        if (view instanceof BSCalibrationButton) {
            view = view.findViewById(R.id.buttonClickArea);
        }
        view.performClick();
        // Settling after every tap lets the screen's response finish before the next assertion.
        AppHost.settle(activity);
    }

    /**
     * The sensor's reading once the current pack's 24 hours are over, read from its buffers and
     * handed on as MonitorService does; the in-progress screen looks again every 30 s.
     */
    private void packReading(Activity calibration, double humidity, int readings) {
        // Dated one minute past now plus PACK_DURATION_MILLIS, so the reading falls after the
        // pack's period.
        mSensor.addEnvironmentalReading(new Date(System.currentTimeMillis() + CalibrationUtil.PACK_DURATION_MILLIS + 60_000L), humidity, 21.0);
        readBuffers(readings);
        // Called directly, as MonitorService would, so the calibration logic sees the new reading
        // now.
        CalibrationUtil.processEnvData(calibration, mContainer.getDevice());
        // 31 s of looper time covers the screen's 30 s recheck at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        AppHost.settle(calibration);
    }

    private static void awaitConnected(Device device) {
        // Returns quietly at the 20 s deadline; the tap and assertions that follow then show
        // whether the sensor reconnected.
        long deadline = System.currentTimeMillis() + 20_000;
        while (device.getBLEState() != Device.BLEState.BLE_STATE_CONNECTED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void readBuffers(int readings) {
        Device device = mContainer.getDevice();
        ((AsConnectionRoutineV4) device.getConnectionRoutine()).readBufferServices(device, 0);
        long deadline = System.currentTimeMillis() + 20_000;
        // The count includes earlier readings, so callers pass the total expected, not the number
        // of new ones.
        while (mContainer.getEnvironmentalData().size() < readings && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private float humidityShown() {
        // The gauge's current value is the humidity the summary screen shows.
        return ((DialView) mSummary.findViewById(R.id.dv_Gauge)).getCurrentReading();
    }

    /** The list's row for the instrument, tapped by its name; returns the instrument's screen. */
    private Activity openInstrument(Activity list) {
        AppHost.settle(list);
        // find skips views that are not shown, so only a visible name view is chosen.
        View row = find(list.getWindow().getDecorView(), R.id.tv_instrument_name);
        // Climbs to the AdapterView's direct child, since performItemClick needs that row and its
        // position.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> rows = (AdapterView<?>) row.getParent();
        int position = rows.getPositionForView(row);
        rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
        return AppHost.settle(list);
    }

    /** Settings (toolbar right) then the "Calibrate Sensor" row; returns the calibration screen. */
    private Activity openCalibration() {
        mSummary.findViewById(R.id.iv_toolbar_right).performClick();
        Activity settings = AppHost.settle(mSummary);
        clickText(settings.getWindow().getDecorView(), settings.getString(R.string.calibrate_sensor));
        Activity calibration = AppHost.settle(settings);
        assertEquals(CalibrationActivity.class, calibration.getClass());
        return calibration;
    }

    private static boolean clickText(View view, String text) {
        // contentEquals compares against any CharSequence, so spans in the view's text do not
        // affect the match. The climb then reaches the nearest ancestor that has a click listener.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.hasOnClickListeners()) {
                clickable = (View) clickable.getParent();
            }
            clickable.performClick();
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                // Depth-first; the first match clicks and ends the whole search.
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View find(View view, int id) {
        // isShown needs the view and all its ancestors to be visible, so views in hidden parts of
        // the tree are passed over.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
