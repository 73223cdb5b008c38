/*
 * Runs the splash startup sequence: on start it brands the screen and passes the activity to
 * deep-link handling. When the splash ends, it asks AndroidServices to confirm required services,
 * initializes the framework with whether Bluetooth and location are both enabled, and starts UI
 * sync. The sync callback, on success or failure, routes to the instrument list when the cloud
 * user is logged in and to login otherwise, then releases the activity and clears the reference.
 */
package com.almero.humiditrak.ui.splash;

import android.app.Activity;
import android.content.Intent;

import ralrovo.Callback;
import ralrovo.Cloud;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.User;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.repository.AndroidServices;
import com.almero.humiditrak.repository.PermissionsCallback;
import com.almero.humiditrak.ui.base.BasePresenter;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.freshdesk.hotline.Hotline;
import com.freshdesk.hotline.HotlineUser;

public class SplashPresenter extends BasePresenter implements ISplashPresenter {
    ISplashActivity mSplashActivity;
    BrandingManager mBrandingManager;
    AndroidServices mAndroidServices;
    AppContext mAppContext;

    /**
     * After either branch has run, mSplashActivity is null, so any later delivery only logs and
     * does nothing.
     */
    private Callback openAppCallback = new Callback(){

        @Override
        public void onSuccess(){
            super.onSuccess();
            if(mSplashActivity == null){
                Log.BSLog("Attempted to handle openAppCallback, but mSplashActivity is NULL!!");
            }
            else {
                mSplashActivity.hideProgress();
                if (Cloud.UserState.USER_STATE_LOGGED_IN == SystemManager.shared().getCloud().getUserStatus()) {
                    // ログイン状態の時は最新のユーザー情報をHotlineに送ります。
                    setHotlineUser();
                    mSplashActivity.openMyInstrumentActivity();
                } else {
                    mSplashActivity.openLoginActivity();
                }

                // Releasing the activity in AndroidServices and nulling the field drop references
                // to the finished screen.
                mAndroidServices.releaseActivity();
                mSplashActivity = null;
            }
        }

        @Override
        public void onFailure(Throwable e){
            if(mSplashActivity == null){
                Log.BSLog("Attempted to handle openAppCallback, but mSplashActivity is NULL!!");
                return;
            }
            mSplashActivity.hideProgress();
            // Failure navigates exactly as success does; the error is logged only on the logged-in
            // path.
            if (Cloud.UserState.USER_STATE_LOGGED_IN == SystemManager.shared().getCloud().getUserStatus()) {
                Log.BSLog("Failed to init UISyncManager: ", e);
                // ログイン状態の時は最新のユーザー情報をHotlineに送ります。
                setHotlineUser();
                mSplashActivity.openMyInstrumentActivity();
            } else {
                mSplashActivity.openLoginActivity();
            }

            mAndroidServices.releaseActivity();
            mSplashActivity = null;
        }
    };

    public SplashPresenter(AppContext applicationContext, ISplashActivity splashActivity, AndroidServices androidServices, BrandingManager brandingManager) {
        mSplashActivity = splashActivity;
        mAndroidServices = androidServices;
        mAppContext = applicationContext;
        mBrandingManager = brandingManager;
    }

    @Override
    public ISplashActivity getActivity(){
        return mSplashActivity;
    }

    @Override
    public void onStart(){
        SplashBrandingConfiguration brandingConfiguration = mBrandingManager.getBrandingConfiguration().getSplashBrandingConfiguration();
        mSplashActivity.applyBranding(brandingConfiguration);

        // The cast requires the injected activity to be a SplashActivity, not just any
        // ISplashActivity.
        mAppContext.handleBranchDeepLinks((SplashActivity)mSplashActivity);
    }

    @Override
    public void onSplashEnd(){
        // This also requires the activity to be an Android Activity; opening continues only once
        // the permission check completes.
        mAndroidServices.confirmRequiredServices((Activity)mSplashActivity, new PermissionsCallback(){
            @Override
            public void onPermissionCheckComplete(){
                super.onPermissionCheckComplete();
                // Services count as enabled only when both are on; for example, Bluetooth on and
                // location off passes false.
                onOpenApp(mAndroidServices.getBluetoothEnabled() && mAndroidServices.getLocationEnabled());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mAndroidServices.onActivityResult(requestCode, resultCode, data);
    }

    public void onOpenApp(Boolean servicesEnabled){

        mAppContext.initializeFramework(servicesEnabled);
        // The progress indicator shown here is hidden by openAppCallback before it navigates.
        mSplashActivity.showProgress();
        mAppContext.initializeUISyncManager(mBrandingManager.getBrandingConfiguration().getSplashBrandingConfiguration(), openAppCallback);
    }

    private void setHotlineUser() {

        User user = SystemManager.shared().getCloud().getUser();

        HotlineUser hlUser = Hotline.getInstance(mAppContext).getUser();
        // The username serves as both email and external id, and the display name joins first and
        // last name with one space.
        hlUser.setEmail(user.getUsername());
        hlUser.setName(user.getFirstName() + " " + user.getLastName());
        hlUser.setExternalId(user.getUsername());

        Hotline.getInstance(mAppContext).updateUser(hlUser);
    }
}
