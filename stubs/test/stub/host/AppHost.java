package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.splash.SplashActivity;

import ralrovo.Callback;
import ralrovo.Cloud;
import ralrovo.Container;
import ralrovo.Device;
import ralrovo.DeviceManager;
import ralrovo.SystemManager;
import stub.branch.BranchService;
import stub.cloud.CloudServer;
import stub.sensor.StandInSensor;

/**
 * Stands in for the phone the app runs on (Robolectric is the host): it starts the cloud stand-in
 * and points the SDK at it, grants the permissions a user would, turns Bluetooth and location on,
 * and runs the main looper, starting each activity the app asks for, until the screen settles.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts the cloud stand-in on a free loopback port and points the SDK at it. The phone's VM
     * is Dalvik: libraries that ask for it (Retrofit) answer on the main thread as on a phone.
     */
    public static CloudServer startCloud() throws IOException {
        System.setProperty("java.vm.name", "Dalvik");
        CloudServer cloud = new CloudServer();
        System.setProperty("ralrovo.baseUrl", cloud.start());
        return cloud;
    }

    /** A phone with Bluetooth LE; the user's part: every permission granted, Bluetooth and location on. */
    public static void prepareDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.BLUETOOTH", "android.permission.ACCESS_WIFI_STATE",
                "android.permission.INTERNET", "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // Branch's server is outside this machine: its stand-in answers the Branch SDK here.
        AppContext.getContext().getBranch().setBranchRemoteInterface(new BranchService());
    }

    /** Launches the activity as the launcher does and returns the screen shown once it settles. */
    public static Activity launch(Class<? extends Activity> launcher) {
        Activity shown = Robolectric.buildActivity(launcher, new Intent(RuntimeEnvironment.getApplication(), launcher)).setup().get();
        return settle(shown);
    }

    /**
     * The user's first start: the app opens on the login screen, an account is made through the
     * SDK as sign-up does, and the user signs in on the login screen. Returns the screen shown then
     * (the instruments list).
     */
    public static Activity signIn(String email, String password) {
        Activity login = launch(SplashActivity.class);
        Map<String, String> info = new HashMap<>();
        info.put("firstname", "Ann");
        info.put("lastname", "Lee");
        info.put("email", email);
        info.put("password", password);
        info.put("opt_in", "1");
        SystemManager.shared().getCloud().registerNewUser(info, "boveda", new Callback());
        settle(login);
        return signIn(login, email, password);
    }

    /**
     * The SDK outlives each test's application: a user a previous test left signed in is logged
     * out, so the next test starts as a new user would.
     */
    public static void logOutLeftoverUser() {
        if (SystemManager.shared() != null
                && SystemManager.shared().getCloud().getUserStatus() == Cloud.UserState.USER_STATE_LOGGED_IN) {
            await(callback -> SystemManager.shared().getCloud().logout(callback));
        }
    }

    /** Types the credentials on the login screen and taps "Log In". */
    public static Activity signIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_email_address)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return settle(login);
    }

    /**
     * What pairing leaves behind, done through the SDK as the pairing screen does it: the sensor
     * advertises and is scanned, a new instrument is added to the cloud, linked to the sensor and
     * connected until its connection routine is done. Needs a signed-in user. (A test class using
     * the stand-in sensor needs {@code @Config(instrumentedPackages = "stub.sensor")}.)
     */
    public static Container addInstrument(StandInSensor sensor, String serialNumber) {
        sensor.advertise();
        DeviceManager devices = SystemManager.shared().getDeviceManager();
        devices.stopScanning();
        devices.startScanning();
        Device device = null;
        for (Device found : devices.getDevices()) {
            if (serialNumber.equals(found.getSerialNumber())) {
                device = found;
            }
        }
        if (device == null) {
            throw new IllegalStateException("The sensor " + serialNumber + " was not found");
        }
        Container container;
        try {
            container = new Container();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        await(callback -> SystemManager.shared().getContainerManager().addContainer(container, callback));
        Device linked = device;
        await(callback -> container.getLinkingController().linkDeviceNetworkOnly(linked, callback));
        device.setAutoConnect(true);
        long deadline = System.currentTimeMillis() + 20_000;
        while (!device.isInitialized() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
        if (!device.isInitialized()) {
            throw new IllegalStateException("The sensor " + serialNumber + " did not connect");
        }
        return container;
    }

    /** Runs the main looper, ten times as fast as the clock, until the condition holds (30 s at most). */
    public static void awaitTrue(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("The condition was not met within 30 s");
        }
    }

    /** Runs an SDK call and the main looper until its callback answers; fails on its failure. */
    public static void await(java.util.function.Consumer<Callback> call) {
        Throwable[] failure = new Throwable[1];
        boolean[] done = new boolean[1];
        call.accept(new Callback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure[0] = throwable == null ? new IllegalStateException("failed") : throwable;
                done[0] = true;
            }
        });
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
        if (!done[0] || failure[0] != null) {
            throw new IllegalStateException("The SDK call did not succeed", failure[0]);
        }
    }

    /**
     * Runs the main looper (and gives the app's background calls time to answer), starting each
     * activity the app asks for, until nothing new has been started for two seconds.
     */
    public static Activity settle(Activity shown) {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 60_000;
        while (System.currentTimeMillis() - quietSince < 2_000 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                startService(app, service);
            }
            if (next != null && next.getComponent() != null) {
                shown = start(next);
                quietSince = System.currentTimeMillis();
            } else {
                sleep(20);
            }
        }
        return shown;
    }

    /** The texts a user reads on the screen: labels, buttons, field contents and hints. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = ((EditText) view).getHint();
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The services running in the current application, by class name. */
    private static final Map<String, Service> sServices = new HashMap<>();
    private static Application sServicesApplication;

    /** Starts a service as the phone does: created once, then each start delivered to it. */
    @SuppressWarnings("unchecked")
    private static void startService(Application app, Intent intent) {
        if (sServicesApplication != app) {
            // the previous application's process is gone, and its services with it
            for (Service old : sServices.values()) {
                old.onDestroy();
            }
            sServices.clear();
            sServicesApplication = app;
        }
        String name = intent.getComponent().getClassName();
        Service running = sServices.get(name);
        try {
            if (running == null) {
                running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().get();
                sServices.put(name, running);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        running.onStartCommand(intent, 0, sServices.size());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
