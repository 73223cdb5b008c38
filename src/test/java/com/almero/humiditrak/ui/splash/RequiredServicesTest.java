package com.almero.humiditrak.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.almero.humiditrak.ui.login.LoginActivity;
import com.almero.humiditrak.utils.SpCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import stub.cloud.CloudServer;
import stub.host.AppHost;

/** Permissions, Bluetooth and location: checked at the end of the splash and on return to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class RequiredServicesTest {

    private static CloudServer sCloud;

    @Before
    public void setUp() throws Exception {
        if (sCloud == null) {
            sCloud = AppHost.startCloud();
        }
        AppHost.prepareDevice();
    }

    @Test
    public void bluetoothOffAtStartIsRequestedAndTheAppRunsWithIt() {
        setBluetooth(false);
        // setup() runs create, start and resume; settle then lets the splash reach its
        // end-of-splash checks.
        Activity splash = AppHost.settle(Robolectric.buildActivity(SplashActivity.class).setup().get());

        ShadowActivity.IntentForResult request = bluetoothRequest(splash);
        // The app makes its enable request with code 100; the result below is delivered with that
        // same intent.
        assertEquals(100, request.requestCode);
        // A stored prompt time above 0 shows that the request was recorded.
        assertTrue(SpCache.getLong("lastEnableBluetoothPromptTime", 0L) > 0);

        // the user allows it
        setBluetooth(true);
        // Bluetooth is switched on before the OK result arrives, so the app sees an enabled
        // adapter when it handles the result.
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class, AppHost.settle(splash).getClass());
        assertTrue(SpCache.getBoolean("USE_BLE", false));
    }

    @Test
    public void declinedBluetoothRunsTheAppWithoutItAndIsNotAskedAgainWithin12Hours() {
        setBluetooth(false);
        Activity splash = AppHost.settle(Robolectric.buildActivity(SplashActivity.class).setup().get());
        ShadowActivity.IntentForResult request = bluetoothRequest(splash);
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_CANCELED, null);

        assertEquals(LoginActivity.class, AppHost.settle(splash).getClass());
        // The default passed here is true, so the assertion holds only if false was actually
        // stored.
        assertFalse(SpCache.getBoolean("USE_BLE", true));
        // the next start does not ask again
        splash = AppHost.settle(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The second start comes right after the first, within the window counted from the stored
        // prompt time, so no request is queued.
        assertNull(bluetoothRequest(splash));
    }

    @Test
    public void bluetoothTurnedOffIsRequestedWhenTheAppReturnsToTheForeground() {
        Activity login = AppHost.launch(SplashActivity.class);
        assertEquals(LoginActivity.class, login.getClass());
        // Bluetooth is on in the state prepareDevice leaves, so no enable request is queued.
        assertNull(bluetoothRequest(login));

        // the user leaves the app, turns Bluetooth off and comes back
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pauses and stops every resumed activity, as happens when the whole app goes to the
        // background.
        for (Activity shown : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            instrumentation.callActivityOnPause(shown);
            instrumentation.callActivityOnStop(shown);
        }
        // One simulated second passes in the background before Bluetooth goes off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        setBluetooth(false);
        instrumentation.callActivityOnRestart(login);
        instrumentation.callActivityOnStart(login);
        // The return to the foreground runs restart, start and resume; the idle below then runs
        // any work posted on resume.
        instrumentation.callActivityOnResume(login);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100, bluetoothRequest(login).requestCode);
    }

    @Test
    public void declinedPermissionIsExplainedAndTheAppGoesOn() {
        // Only coarse location is denied, so the splash has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.ACCESS_COARSE_LOCATION");
        Activity asking = AppHost.settle(Robolectric.buildActivity(SplashActivity.class).setup().get());

        // the user declines in the system's dialog
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Every permission in the request is answered as denied, whatever the request listed.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Some features may not work due to declined permissions", shadowOf(alert).getMessage().toString());
        // Dismissing the explanation lets the app go on to the login screen.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class, AppHost.settle(asking).getClass());
    }

    /** The app's request to turn Bluetooth on, among the screens it asked for; null if none. */
    private static ShadowActivity.IntentForResult bluetoothRequest(Activity activity) {
        ShadowActivity.IntentForResult next;
        // Each call consumes the activity's queue of started-for-result intents, so a later call
        // sees only the ones started after the earlier call.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(next.intent.getAction())) {
                return next;
            }
        }
        return null;
    }

    private static void setBluetooth(boolean on) {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        // Changes the shadow of the adapter that the app's BluetoothManager hands out.
        shadowOf(manager.getAdapter()).setEnabled(on);
    }
}
