/*
 * Exposes application-wide objects: the app context, Android services, branding, sync control,
 * shared preferences, database and cache helpers, and several third-party SDK instances.
 * DaggerActivityComponent reads four of them (context, Android services, branding manager and
 * Hotline) through adapters that call these methods on each request.
 */
package com.almero.humiditrak.injection.component;

import android.content.SharedPreferences;

import ralrovo.Foreground;

import com.almero.humiditrak.Synchronization.UISyncController;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.repository.AndroidServices;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.calibration.ICalibrationPresenter;
import com.almero.humiditrak.ui.purchasing.IPurchasingPresenter;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.SpCache;
import com.freshdesk.hotline.Hotline;
import com.google.firebase.FirebaseApp;

import io.fabric.sdk.android.Fabric;
import io.branch.referral.Branch;

public interface ApplicationComponent {
    /**
     * Must not return null: the activity component's adapter passes the result through
     * checkNotNull and throws if it is null; the same holds for the Android services, branding
     * manager and Hotline accessors.
     */
    AppContext context();

    // exposed services
    AndroidServices provideAndroidServices();

    BrandingManager provideBrandingManager();

    UISyncController provideUISyncController();

    Common provideCommon();

    Fabric provideFabric();

    Hotline provideHotline();

    FirebaseApp provideFirebaseApp();

    ICalibrationPresenter provideCalibrationPresenter();

    SharedPreferences providesSharedPreferences();

    DatabaseUtil provideDatabaseUtil();

    IPurchasingPresenter providePurchasingPresenter();

    SpCache provideSpCache();
    Branch provideBranch();

    Foreground provideForeground();
}
