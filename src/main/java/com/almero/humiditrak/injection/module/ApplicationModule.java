/*
 * Holds the app-wide AppContext and turns it into the shared services the app uses: preferences,
 * Branch, Hotline, Fabric, Firebase, the database, branding, UI sync, and two presenters not tied
 * to an activity. Most methods take AppContext as a parameter rather than reading the field, and
 * provideContext is what exposes the stored one. Several methods call library setup routines such
 * as Fabric.with, Foreground.init, SpCache.init and FirebaseApp.initializeApp, so each call of
 * those methods runs that setup call again.
 */
package com.almero.humiditrak.injection.module;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import ralrovo.Foreground;

import com.crashlytics.android.Crashlytics;
import com.almero.humiditrak.R;
import com.almero.humiditrak.Synchronization.UISyncController;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.repository.AndroidServices;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.calibration.CalibrationPresenter;
import com.almero.humiditrak.ui.calibration.ICalibrationPresenter;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentActivity;
import com.almero.humiditrak.ui.purchasing.IPurchasingPresenter;
import com.almero.humiditrak.ui.purchasing.PurchasingPresenter;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.SpCache;
import com.freshdesk.hotline.Hotline;
import com.freshdesk.hotline.HotlineConfig;
import com.freshdesk.hotline.HotlineNotificationConfig;

import io.fabric.sdk.android.Fabric;
import io.branch.referral.Branch;

public class ApplicationModule {
    /**
     * Kept for provideContext; provideHotline also reads it for the version name.
     */
    protected final AppContext mAppContext;

    public ApplicationModule(AppContext appContext) {
        mAppContext = appContext;
    }

    // This method is exposed so that "downstream" modules can request these singletons if they need them.
    public AppContext provideContext() {

        return mAppContext;
    }

    /**
     * Returns the package's default SharedPreferences for the given context, so every caller sees
     * the same stored keys.
     */
    public SharedPreferences providesSharedPreferences(AppContext appContext) {
        return PreferenceManager.getDefaultSharedPreferences( appContext );
    }

    
    public Branch provideBranch(AppContext appContext) {
        // getAutoInstance is called with the app context before the shared instance is fetched.
        Branch.getAutoInstance(appContext);
        return Branch.getInstance();
    }

    /**
     * Reads the app id and key from string resources, configures and initialises Hotline, sets its
     * notification options, and records the app version as a user property. Every path ends by
     * returning Hotline.getInstance(appContext). That includes an Exception printed by the inner
     * catch and any other Throwable caught by the outer one, so a setup failure never propagates
     * to the caller.
     */
    public Hotline provideHotline(AppContext appContext) {

        try {
            try {
                HotlineConfig hObj = new HotlineConfig(appContext.getString(R.string.hotline_app_id), appContext.getString(R.string.hotline_app_key));
                hObj.setVoiceMessagingEnabled(false);
                hObj.setVoiceMessagingEnabled(false);
                hObj.setCameraCaptureEnabled(false);
                hObj.setPictureMessagingEnabled(true);
                hObj.setVoiceMessagingEnabled(true);
                hObj.setPictureMessagingEnabled(true);
                hObj.setVoiceMessagingEnabled(true);
                hObj.setCameraCaptureEnabled(true);
                hObj.setAgentAvatarEnabled(true);
                Hotline.getInstance(appContext).init(hObj);
                hObj.setAgentAvatarEnabled(true);
                HotlineNotificationConfig notificationConfig = new HotlineNotificationConfig()
                        .setNotificationSoundEnabled(true)
                        .setSmallIcon(R.mipmap.notification_material)
                        .setLargeIcon(R.mipmap.notification_chat_material)
                        .launchDeepLinkTargetOnNotificationClick(true)
                        .launchActivityOnFinish(MyInstrumentActivity.class.getName()) //The activity you wanna launch
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

                Hotline.getInstance(appContext).setNotificationConfig(notificationConfig);
                Hotline.getInstance(appContext).updateUserProperty( "App Version", Common.getAppVersionName(mAppContext) );
            } catch (Exception o) {
                o.printStackTrace();
            }
        } catch (Throwable t) {
            return Hotline.getInstance(appContext);
        }

        return Hotline.getInstance(appContext);
    }

    /**
     * Returns a new Common on every call. provideAndroidServices receives its Common as a
     * parameter rather than calling this.
     */
    public Common provideCommon() {
        return new Common();
    }

    public Fabric provideFabric(AppContext appContext) {
        // Registers the Crashlytics and Answers kits through Fabric.with and returns the instance
        // that call gives back.
        return Fabric.with( new Fabric.Builder(appContext).kits(new Crashlytics(), new com.crashlytics.android.answers.Answers()).debuggable(true).build());
    }

    public AndroidServices provideAndroidServices(AppContext appContext, Common common) {
        return new AndroidServices(appContext, common);
    }

    /**
     * Calls Foreground.init with the given context on each invocation and returns its result.
     */
    public Foreground provideForeground(AppContext appContext) {
        return Foreground.init(appContext);
    }

    public SpCache provideSpCache(AppContext appContext) {
        return SpCache.init(appContext);
    }

    public DatabaseUtil provideDatabaseUtil(AppContext appContext) {
        // Returns the result of open() on the DatabaseUtil obtained for this context, so the
        // caller receives it only after the open call has run.
        return DatabaseUtil.getInstance(appContext).open();
    }

    public BrandingManager provideBrandingManager(AppContext appContext) {
        return new BrandingManager(appContext);
    }

    /**
     * Unlike the ActivityModule presenters, this one gets no activity or view, only AppContext and
     * BrandingManager.
     */
    public ICalibrationPresenter provideCalibrationPresenter(AppContext appContext, BrandingManager brandingManager) {
        return new CalibrationPresenter(appContext, brandingManager);
    }

    public com.google.firebase.FirebaseApp provideFirebaseApp(AppContext appContext ) {
        return com.google.firebase.FirebaseApp.initializeApp(appContext);
    }

    /**
     * The UISyncController comes in as a parameter; provideUISyncController supplies one from
     * UISyncController.getInstance.
     */
    public IPurchasingPresenter providePurchasingPresenter(AppContext appContext, BrandingManager brandingManager, UISyncController uiSyncController) {
        return new PurchasingPresenter(appContext, brandingManager, uiSyncController);
    }

    public UISyncController provideUISyncController(AppContext appContext) {
        return UISyncController.getInstance(appContext);
    }

}
