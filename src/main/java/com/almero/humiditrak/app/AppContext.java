/*
 * Application subclass that builds the Dagger application component at startup, pulls app-wide
 * services from it and keeps a static reference to itself. The framework SystemManager and
 * UISyncController are built later, on request. initializeFramework builds a Config and a
 * framework component, and initializeUISyncManager creates or re-initializes the sync controller.
 * Until those run, getSystemManager and getUISyncController return null. handleBranchDeepLinks
 * starts a Branch session from the splash activity and applies logging and OTAU settings taken
 * from the link metadata.
 */
package com.almero.humiditrak.app;

import android.app.NotificationManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;

import ralrovo.Callback;
import ralrovo.Cloud;
import ralrovo.Config;
import ralrovo.Device;
import ralrovo.Foreground;
import ralrovo.Log;
import ralrovo.SystemManager;

import com.almero.humiditrak.R;
import com.almero.humiditrak.Synchronization.UISyncController;
import com.almero.humiditrak.injection.component.ApplicationComponent;
import com.almero.humiditrak.injection.component.DaggerApplicationComponent;
import com.almero.humiditrak.injection.component.DaggerFrameworkComponent;
import com.almero.humiditrak.injection.component.FragmentSingletonsComponent;
import com.almero.humiditrak.injection.component.FrameworkComponent;
import com.almero.humiditrak.injection.module.ApplicationModule;
import com.almero.humiditrak.injection.module.FrameworkModule;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.splash.SplashActivity;
import com.almero.humiditrak.ui.splash.SplashBrandingConfiguration;
import com.almero.humiditrak.utils.AppForeground;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.SpCache;
import com.freshdesk.hotline.Hotline;
import com.google.firebase.FirebaseApp;

import io.fabric.sdk.android.Fabric;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AppContext extends MultiDexApplication {

    private FirebaseApp mFirebaseApp;
    private Branch mBranch;
    private Hotline mHotline;
    private SpCache mSpCache;
    private DatabaseUtil mDatabaseUtil;
    private Fabric mFabric;
    private static AppContext instance;
    private Foreground mForeground;
    private SystemManager mSystemManager;
    private ApplicationComponent mApplicationComponent;
    private FrameworkComponent mFrameworkComponent;
    private FragmentSingletonsComponent mFragmentSingletonsComponent;
    private UISyncController mUISyncController;
    private BrandingManager mBrandingManager;

    @Override
    public void onCreate() {
        super.onCreate();
        AppForeground.init(this);
        // The component must exist before any provide call below, since every service field is
        // taken from it.
        mApplicationComponent = DaggerApplicationComponent.builder().applicationModule(new ApplicationModule(this)).build();
        // The two literals never match, so the negated test is always true and the Firebase app is
        // always provided.
        if (!"Boveda".equalsIgnoreCase("taylor")) {
            mFirebaseApp = mApplicationComponent.provideFirebaseApp();
        }
        mBranch = mApplicationComponent.provideBranch();
        mHotline = mApplicationComponent.provideHotline();
        mForeground = mApplicationComponent.provideForeground();
        mSpCache = mApplicationComponent.provideSpCache();
        mDatabaseUtil = mApplicationComponent.provideDatabaseUtil();
        mFabric = mApplicationComponent.provideFabric();
        mBrandingManager = mApplicationComponent.provideBrandingManager();
    }

    /**
     * Android constructs the Application once per process, so this sets instance before onCreate
     * runs.
     */
    public AppContext() {
        instance = this;
    }

    /**
     * If called before the platform has created the application, this builds a bare AppContext by
     * hand. That object has had no onCreate call, so its component and service fields stay null.
     */
    public static AppContext getContext() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public static void showLocalNotification(String title, String body) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext())
            .setSmallIcon(R.mipmap.notification_material)
            .setContentTitle(title)
            .setContentText(body)
            .setColor(getContext().getResources().getColor(R.color.bs_notification_color))
            .setPriority(1)
            .setDefaults(2);

        Random ran = new Random();
        // nextInt(1001) gives 0 to 1000, so IDs fall in 10000 to 11000. Each notification usually
        // gets its own slot instead of replacing the last one, but two calls can draw the same ID.
        int notificationID = 10000 + ran.nextInt(1001);
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationID, builder.build());
    }

    public static AppContext get(Context context) {
        // The cast succeeds only when the manifest's application class is AppContext; otherwise it
        // throws ClassCastException.
        return (AppContext) context.getApplicationContext();
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    public void setComponent(ApplicationComponent mApplicationComponent) {
        this.mApplicationComponent = mApplicationComponent;
    }

    /**
     * A null config does nothing. An existing shared SystemManager is kept, so only the first
     * config takes effect, while logging is re-initialized on every non-null call.
     */
    public void startWithConfig(Config config) {
        if (config != null) {
            if (SystemManager.shared() == null) {
                SystemManager.startWithConfig(config);
            }
            Log.initialize("1.3.3 (1185)", true);
            Log.BSLog("********* Application Staring ********* ");
        }
    }

    public void handleBranchDeepLinks(SplashActivity splashActivity) {
        if (getBranch() != null) {
            getBranch().initSession(new Branch.BranchUniversalReferralInitListener() {

                @Override
                public void onInitFinished(BranchUniversalObject referringParams, LinkProperties universalObject, BranchError linkProperties) {

                    // The parameter named linkProperties holds the BranchError, universalObject
                    // holds the LinkProperties, and referringParams holds the
                    // BranchUniversalObject. A null error means the session started and the
                    // metadata can be read.
                    if (linkProperties == null) {
                        /**if this attempt to get the referringParams was successful, we may a) enable log mode for a specified number of seconds and/or b) set an OTAU deep link*/
                        if ((universalObject != null) && (universalObject.getControlParams() != null) && (universalObject.getControlParams().size() > 0)) {
                            // Metadata is read only when the link carries at least one control
                            // parameter. A value of " 30 " is trimmed and enables logging for 30
                            // seconds. A non-string, null or non-numeric value is caught and only
                            // logged.
                            if (referringParams.getMetadata().containsKey("numberOfSecondsToEnableLogging")) {
                                try {
                                    String numSecondsToEnableLogging = (String) referringParams.getMetadata().get("numberOfSecondsToEnableLogging");
                                    Log.setNumberOfSecondsToEnableLogging(Integer.parseInt(numSecondsToEnableLogging.trim()));
                                    Log.BSLog("Activated remote logging for " + numSecondsToEnableLogging + " seconds");
                                } catch (ClassCastException | NumberFormatException | NullPointerException e) {
                                    Log.BSLog("Invalid numberOfSecondsToEnableLogging value");
                                }
                            }
                            if (referringParams.getMetadata().containsKey("otau")) {
                                // The metadata string is handed unchanged to
                                // SystemManager.setOTAUDeepLink.
                                String otau = (String) referringParams.getMetadata().get("otau");
                                SystemManager.setOTAUDeepLink(otau);
                                Log.BSLog("OTAU deep link discovered " + otau);
                            }
                        }
                    } else {
                        Log.BSLog(linkProperties.getMessage());
                    }
                }
            }, splashActivity.getIntent().getData(), splashActivity);
        }

    }

    public Branch getBranch() {
        return mBranch;
    }

    public Hotline getHotline() {
        return mHotline;
    }

    public Foreground getForeground() {
        return mForeground;
    }

    public SpCache getmSpCache() {
        return mSpCache;
    }

    public DatabaseUtil getDatabaseUtil() {
        return mDatabaseUtil;
    }

    public Fabric getFabric() {
        return mFabric;
    }

    public SystemManager getSystemManager() {
        return mSystemManager;
    }

    public UISyncController getUISyncController() {
        return mUISyncController;
    }

    public void initializeFramework(boolean use_ble) {
        // The BLE choice is persisted before the config is built from the same flag.
        SpCache.putBoolean("USE_BLE", use_ble);
        Config config = new Config();
        config.setRealtimeMode(false);
        config.setServer(AppConfig.server);
        config.setContext(this);
        // With this literal the account tag becomes "+boveda".
        config.setAccountTag("+" + "Boveda".toLowerCase());

        Device.DeviceType[] types;
        // The branches compare fixed literals, so with "Boveda" only the third branch matches. It
        // selects that notifications app name and supports RALROVO devices only.
        if ("Boveda".equalsIgnoreCase("humiditrak")) {
            config.setNotificationsAppName("com.ralrovo.app-android-prod");
            types = new Device.DeviceType[]{Device.DeviceType.DEVICE_TYPE_ALMERO, Device.DeviceType.DEVICE_TYPE_TKL};
        } else if ("Boveda".equalsIgnoreCase("ralrovo")) {
            config.setNotificationsAppName("com.ralrovo.app-android-prod");
            types = new Device.DeviceType[]{Device.DeviceType.DEVICE_TYPE_RALROVO};
        } else if ("Boveda".equalsIgnoreCase("boveda")) {
            config.setNotificationsAppName("com.ralrovo.boveda-android-prod");
            types = new Device.DeviceType[]{Device.DeviceType.DEVICE_TYPE_RALROVO};
        } else if ("Boveda".equalsIgnoreCase("safeandsound")) {
            config.setNotificationsAppName("com.ralrovo.safesound-android-prod");
            types = new Device.DeviceType[]{Device.DeviceType.DEVICE_TYPE_TKL};
        } else if ("Boveda".equalsIgnoreCase("taylor")) {
            config.setNotificationsAppName("taylor.TaylorApp-android-prod");
            types = new Device.DeviceType[]{Device.DeviceType.DEVICE_TYPE_TAYLOR, Device.DeviceType.DEVICE_TYPE_ALMERO};
        } else {
            types = new Device.DeviceType[]{Device.DeviceType.DEVICE_TYPE_RALROVO};
        }
        config.setBLESupported(use_ble);
        config.setCloudRefreshRate(0.5f);
        config.setEnableOverTheAirUpdate(true);
        config.setSupportedDeviceTypes(types);
        // The framework component is built from the finished config, so every setter above must
        // run first. mSystemManager comes from it, which is why getSystemManager is null before
        // this call.
        mFrameworkComponent = DaggerFrameworkComponent.builder().frameworkModule(new FrameworkModule(config)).build();
        mSystemManager = mFrameworkComponent.provideSystemManager();

        Log.initialize("1.3.3 (1185)", true);
        Log.BSLog("********* Application Staring ********* ");

        // TimeUnit.SECONDS.convert(5, MINUTES) yields 300, so the string is "300", formatted with
        // the default locale.
        String minutes = String.format(Locale.getDefault(), "%d", TimeUnit.SECONDS.convert(5, TimeUnit.MINUTES));

        // The null check short-circuits before getCloud is called. When no user is logged in,
        // saved credentials and Hotline user data are cleared, and updateBrand(null) resets the
        // stored brand to unknown.
        if (mSystemManager == null || Cloud.UserState.USER_STATE_LOGGED_OUT == mSystemManager.getCloud().getUserStatus()) {
            SpCache.remove("EMAIL");
            SpCache.remove("PASSWORD");
            Hotline.clearUserData(getApplicationContext());
            com.almero.humiditrak.app.AppBrand.updateBrand(getApplicationContext(), null);
        }
    }

    /**
     * There are three cases. An initialized controller triggers the callback at once. A controller
     * that exists but is not initialized is initialized again. With none, a new one is created,
     * configured from brandingStrings and the branding manager, and then initialized.
     * brandingStrings is read only in that last case.
     */
    public void initializeUISyncManager(SplashBrandingConfiguration brandingStrings, Callback callback) {
        if (mUISyncController != null) {
            if (mUISyncController.isInitialized()) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
            else mUISyncController.init(callback);
        } else {
            mUISyncController = mApplicationComponent.provideUISyncController();
            mUISyncController.setPurchasingEnabled(brandingStrings.isPurchasingEnabled());
            mUISyncController.setUseReorderProfileOnly(brandingStrings.useReorderProfileOnly());
            // The vendor ID comes from the branding manager obtained in onCreate, so this requires
            // onCreate to have run.
            mUISyncController.setVendor(mBrandingManager.getBrandingConfiguration().getString(BrandingStrings.VENDOR_ID_STRING));
            mUISyncController.init(callback);
        }
    }

    public void stopUISyncManager() {
        // This only drops the reference; no method is called on the controller. The next
        // initializeUISyncManager call builds a new one.
        mUISyncController = null;
    }
}
