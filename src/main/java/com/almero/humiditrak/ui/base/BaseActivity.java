/*
 * Base class for the app's screens. On recreation, onCreate rebuilds the framework from SpCache if
 * the framework singleton is gone, then locks the screen to portrait and runs the subclass hooks
 * in a fixed order. While the activity is resumed, a foreground listener asks AndroidServices to
 * confirm required services whenever the app returns to the foreground; onPause unregisters the
 * listener and may release the services. It also provides navigation helpers, three reusable
 * progress indicators, toasts and a two-press exit, and routes user cancels of two of the dialogs
 * to the abstract onDialogCancel.
 */
package com.almero.humiditrak.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.AppManager;
import com.almero.humiditrak.injection.component.ActivityComponent;
import com.almero.humiditrak.injection.component.ApplicationComponent;
import com.almero.humiditrak.injection.component.DaggerActivityComponent;
import com.almero.humiditrak.injection.module.ActivityModule;
import com.almero.humiditrak.repository.AndroidServices;
import com.almero.humiditrak.repository.PermissionsCallback;
import com.almero.humiditrak.ui.custom.LoadingDialog;
import com.almero.humiditrak.ui.splash.SplashActivity;
import com.almero.humiditrak.ui.view.IBaseView;
import com.almero.humiditrak.utils.AppForeground;
import com.almero.humiditrak.utils.Constant;
import com.almero.humiditrak.utils.DensityUtil;
import com.almero.humiditrak.utils.Permissions;
import com.almero.humiditrak.utils.SpCache;
import com.kaopiz.kprogresshud.KProgressHUD;

public abstract class BaseActivity extends AppCompatActivity implements IBaseView, DialogInterface.OnCancelListener, View.OnFocusChangeListener {

    /**
     * Taken from the application component in onResume and dropped in onPause when releaseActivity
     * reports true; onActivityResult forwards request codes 100 and 400 to it.
     */
    AndroidServices mAndroidServices;
    /**
     * A new listener is built in each onResume and removed and nulled in onPause, so each resume
     * registers exactly one.
     */
    private AppForeground.Listener mAppForegroundListener;
    protected int statusbar_color;
    /**
     * Shared by both toast paths: showShortToast replaces it on every call, while showCustomToast
     * reuses whatever instance is already here.
     */
    private Toast mToast;
    protected LoadingDialog loadingDialog;
    protected KProgressHUD kProgressHUD;
    protected ProgressDialog baseDialog;

    /**
     * Built during field initialisation, before onCreate runs, and set to null in onDestroy.
     */
    protected Permissions humiPermissions = new Permissions(this);

    /**
     * Time of the last back press in milliseconds; 0 means no press is pending.
     */
    private long exitTime = 0;
    /**
     * Request code for every openActivity call; because it is static and not final, a change here
     * affects all activities.
     */
    public static int REQUEST_CODE_SETTINGS = 1000;

    private ActivityComponent mActivityComponent;
    private ApplicationComponent mApplicationComponent;
    /**
     * Starts as this, is nulled in onPause and restored in onResume; the foreground listener reads
     * it.
     */
    private Activity mActivity = this;

    /**
     * Static, so one value is shared by every subclass instance.
     */
    protected static boolean useBLE = true;

    /**
     * Built lazily and cached; the first call also triggers applicationComponent(), which onResume
     * needs before it can fetch mAndroidServices.
     */
    public ActivityComponent activityComponent() {
        if (mActivityComponent == null) {
            mActivityComponent = DaggerActivityComponent.builder()
                    .applicationComponent(applicationComponent())
                    .activityModule(new ActivityModule(this))
                    .build();
        }
        return mActivityComponent;
    }

    public ApplicationComponent applicationComponent(){
        if (mApplicationComponent == null) {
            mApplicationComponent = ((AppContext)AppContext.get(this)).getApplicationComponent();
        }
        return mApplicationComponent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.BSLog(getClass().getSimpleName());

        // A non-null bundle means the activity is being recreated; a null SystemManager.shared()
        // then means the framework singleton is gone. Setup is repeated from saved preferences,
        // with defaults of BLE on, an empty identifier and in_celsius false.
        if(savedInstanceState != null){ //Destroyed, recreate
            if(SystemManager.shared() == null) {
                AppContext appContext = (AppContext) getApplicationContext();
                appContext.initializeFramework(SpCache.getBoolean("USE_BLE", true));

                AppConfig.selectedIdentifier = SpCache.getString("SELECTED_IDENTIFIER", "");
                AppConfig.in_celsius = SpCache.getBoolean("UNITS", false);
            }
        }

        //强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //解决软件盘显示挤跳按钮
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The order matters: the layout must be set before ButterKnife.bind looks up its views,
        // initView runs after binding so bound fields are usable, and initPresenter runs last.
        initContentView();
        statusbar_color = DensityUtil.getColor(this, R.color.status_bar);

        ButterKnife.bind(this);
        initView();
        initListener();
        initPresenter();
    }

    @Override
    protected void onStart() {
        com.orhanobut.logger.Logger.i(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    protected void onRestart() {
        com.orhanobut.logger.Logger.i(this.getClass().getSimpleName());
        super.onRestart();
    }

    @Override
    protected void onResume() {

        // Reloaded only when null; the stored default is an empty string.
        if(AppConfig.selectedIdentifier == null){
            AppConfig.selectedIdentifier = SpCache.getString("SELECTED_IDENTIFIER", "");
        }
        if(mActivity == null){
            mActivity = this;
        }

        mAppForegroundListener = new AppForeground.Listener(){

            @Override
            public void onBecameForeground() {
                // getClass() is compared exactly, so only SplashActivity itself skips the check,
                // not its subclasses.
                if(mActivity.getClass() != SplashActivity.class) {
                    // No check runs if onResume could not obtain the services or onPause released
                    // them.
                    if (mAndroidServices != null) {
                        mAndroidServices.confirmRequiredServices(BaseActivity.this.mActivity, new PermissionsCallback() {
                            @Override
                            public void onPermissionCheckComplete() {
                                super.onPermissionCheckComplete();

                            }
                        });
                    }
                }
            }

            @Override
            public void onBecameBackground() {
            }
        };

        AppConfig.foreground = true;
        com.orhanobut.logger.Logger.i(this.getClass().getSimpleName());

        // mApplicationComponent is set only after applicationComponent() has been called, for
        // example through activityComponent(); otherwise mAndroidServices keeps its previous
        // value.
        if(mApplicationComponent != null) {
            mAndroidServices = mApplicationComponent.provideAndroidServices();
        }

        AppForeground.get(this.getApplication()).addListener(mAppForegroundListener);
        super.onResume();
    }

    @Override
    protected void onPause() {
        AppConfig.foreground = false;
        com.orhanobut.logger.Logger.i(this.getClass().getSimpleName());
        if(mAndroidServices != null) {
            // If releaseActivity returns false, the same instance is kept and reused on the next
            // resume.
            if ( mAndroidServices.releaseActivity()){
                mAndroidServices = null;
            }
        }
        // The listener must be removed before the field is nulled below; otherwise the registered
        // listener could no longer be referenced for removal.
        AppForeground.get(this.getApplication()).removeListener(mAppForegroundListener);
        mActivity = null;
        mAppForegroundListener = null;

        super.onPause();
    }

    @Override
    protected void onStop() {
        com.orhanobut.logger.Logger.i(this.getClass().getSimpleName());

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the activity window goes away, so no dialog outlives
        // it.
        cancelBaseDialog();
        cancelLoadingDialog();
        cancelProgressHUD();
        humiPermissions = null;

        com.orhanobut.logger.Logger.i(this.getClass().getSimpleName());

        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Colours the status bar, then chooses light or dark icons. Masking off the alpha byte leaves
     * the RGB part; for example, 0xFFFFFFFF becomes 0xffffff, which gives "ffffff" and sets s to
     * true. toHexString drops leading zeros, so only pure white matches. On API 23+, white turns
     * on the light-status-bar flag (dark icons) and any other colour clears it. Below that, white
     * is replaced by opaque black.
     */
    public void setStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.status_bar));

        int color = android.support.v4.content.ContextCompat.getColor(this, R.color.status_bar) & 0x00ffffff;

        String hx = Integer.toHexString(color);

        boolean s = hx.equalsIgnoreCase("ffffff");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // Android 6.0 and above
            View decor = getWindow().getDecorView();
            if (s) {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else if (s) {
            window.setStatusBarColor(0xff000000);
        }
    }

    /**
     * 解决布局状态栏重合问题
     *
     * @param viewGroup
     */
    protected void fixLayout(ViewGroup viewGroup) {
        // Only on API 19 is the top padding set to the status bar height.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            viewGroup.setPadding(0, Constant.STATUS_BAR_HEIGHT, 0, 0);
        }
    }

    /**
     * 获取ActivityTitle
     *
     * @param textView
     */
    protected void setTitle(TextView textView) {
        // Reads this activity's label resource from the package manifest; a NameNotFoundException
        // is printed and the text is left unchanged.
        try {
            PackageManager pm = getPackageManager();
            ActivityInfo activityInfo = pm.getActivityInfo(getComponentName(), PackageManager.GET_ACTIVITIES);
            int labelRes;
            labelRes = activityInfo.labelRes;
            textView.setText(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean safeCheck(){

        // Returns false and shows a toast when the framework singleton is missing, so callers can
        // bail out before using it.
        if(SystemManager.shared() == null) {
            showToast(R.string.something_wrong);
            return false;
        }

        return true;

    }

    public abstract void initContentView();

    public abstract void initPresenter();

    public abstract void initView();

    public abstract void initListener();

    /**
     * 发送设备参数
     *
     */
    protected void sendDeviceParams(){
    }

    /**
     * super.finish() is AppCompatActivity's finish, so a subclass override of finish() is not run
     * by this or by either finishAndOpenActivity.
     */
    protected void finishActivity() {
        super.finish();
    }

    protected void finishAndOpenActivity(Class<?> cls) {
        super.finish();
        openActivity(cls);
    }

    protected void finishAndOpenActivity(Class<?> cls, Bundle bundle) {
        super.finish();
        openActivity(cls, bundle);
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * Starts the target for a result with REQUEST_CODE_SETTINGS (1000 unless changed), so
     * onActivityResult receives that code and does not forward it.
     */
    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(getApplicationContext(), cls);
        startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    protected void openActivityForResult(Class<?> cls, int requestCode) {
        openActivityForResult(cls, new Intent(), requestCode);
    }

    protected void openActivityForResult(Intent intent, int requestCode) {
        openActivityForResult(null, intent, requestCode);
    }

    /**
     * A null intent is replaced with an empty one; a null cls keeps the intent's existing target,
     * which is how the Intent-only overload works.
     */
    protected void openActivityForResult(Class<?> cls, Intent intent, int requestCode) {
        if (intent == null) {
            intent = new Intent();
        }
        if (cls != null) {
            intent.setClass(this, cls);
        }
        startActivityForResult(intent, requestCode);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // On API 16+, the bundle goes in both as extras and as the start options; below that it is
        // only sent as extras.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            intent.setClass(this, cls);
            startActivityForResult(intent, requestCode, bundle);
        } else {
            openActivityForResult(cls, intent, requestCode);
        }
    }


    /**
     * Creates one ProgressDialog and reuses it. If it is already showing, the call returns without
     * applying the new cancelable flag or message, and an empty message keeps the previous one.
     * Exceptions are swallowed.
     */
    protected void showBaseDialog(boolean cancelable, String message) {
        try {
            if (baseDialog == null) {
                baseDialog = new ProgressDialog(this);
                baseDialog.setCanceledOnTouchOutside(false);
                baseDialog.setOnCancelListener(this);
            }
            if (baseDialog.isShowing()) {
                return;
            }
            baseDialog.setCancelable(cancelable);
            if (!TextUtils.isEmpty(message)) {
                baseDialog.setMessage(message);
            }
            baseDialog.show();
        } catch (Exception e) {

        }
    }

    protected void showBaseDialog() {
        showBaseDialog(true, null);
    }

    protected void showBaseDialog(String message) {
        showBaseDialog(true, message);
    }

    protected void showBaseDialog(boolean cancelable) {
        showBaseDialog(cancelable, null);
    }

    /**
     * dismiss() does not fire the cancel listener, so onDialogCancel runs only when the user
     * cancels a cancelable dialog, not when code hides it.
     */
    protected void cancelBaseDialog() {
        try {
            if (baseDialog != null && baseDialog.isShowing()) {
                baseDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Follows the same create-once, skip-if-showing pattern as showBaseDialog but has no
     * try/catch, so exceptions reach the caller unless it goes through showProgress or
     * showNonCancelableProgress.
     */
    protected void showLoadingDialog(boolean cancelable, boolean loadingImage, String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(this);
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.setCancelable(cancelable);
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.setMessage(message);
        }
        loadingDialog.start(loadingImage);
    }

    protected void showLoadingDialog(boolean cancelable, boolean loadingImage) {
        showLoadingDialog(cancelable, loadingImage, null);
    }

    protected void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(cancelable, false, null);
    }

    protected void showLoadingDialog() {
        showLoadingDialog(true, false, null);
    }

    protected void cancelLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The HUD is created once with a spinner and no dimming; a null label or detail keeps the
     * earlier text. No cancel listener is set here, so cancelling it does not reach
     * onDialogCancel.
     */
    protected void showProgressHUD(boolean cancelable, String label, String detail) {
        try {
            if (kProgressHUD == null) {
                kProgressHUD = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setAnimationSpeed(1)
                        .setDimAmount(0.0f);
            }
            if (kProgressHUD.isShowing()) {
                return;
            }
            if (label != null) {
                kProgressHUD.setLabel(label);
            }
            if (detail != null) {
                kProgressHUD.setDetailsLabel(detail);
            }
            kProgressHUD
                    .setCancellable(cancelable)
                    .show();
        } catch (Exception e) {

        }
    }

    protected void showProgressHUD(boolean cancelable) {
        showProgressHUD(cancelable, null, null);
    }

    protected void showProgressHUD() {
        showProgressHUD(true, null, null);
    }

    protected void cancelProgressHUD() {
        try {
            if (kProgressHUD != null && kProgressHUD.isShowing()) {
                kProgressHUD.dismiss();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Receives cancels from baseDialog and loadingDialog, both registered with this as their
     * listener.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        onDialogCancel();
    }

    public abstract void onDialogCancel();

    protected void showShortToast(String msg) {
        showShortToast(msg, Gravity.BOTTOM, Toast.LENGTH_SHORT);
    }

    protected void showLongToast(String msg) {
        showShortToast(msg, Gravity.BOTTOM, Toast.LENGTH_LONG);
    }

    protected void showCenterShortToast(String msg) {
        showShortToast(msg, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    protected void showCenterLongToast(String msg) {
        showShortToast(msg, Gravity.CENTER, Toast.LENGTH_LONG);
    }


    /**
     * The parameter named Gravity shadows the Gravity class, so inside this method Gravity is the
     * int that is passed in. A new toast is built on every call.
     */
    protected void showShortToast(String msg, int Gravity, int time) {
        try {
            // setText only works on a toast built by makeText
            mToast = Toast.makeText(getApplicationContext(), msg, time);
            mToast.setText(msg);
            mToast.setDuration(time);
            mToast.setGravity(Gravity, 0, 0);
            mToast.show();
        } catch (Exception e) {

        }
    }

    protected void showCustomShortToast(String msg) {
        showCustomToast(msg, Gravity.BOTTOM, Toast.LENGTH_SHORT);
    }

    protected void showCustomLongToast(String msg) {
        showCustomToast(msg, Gravity.BOTTOM, Toast.LENGTH_LONG);
    }

    protected void showCustomCenterShortToast(String msg) {
        showCustomToast(msg, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    protected void showCustomCenterLongToast(String msg) {
        showCustomToast(msg, Gravity.CENTER, Toast.LENGTH_LONG);
    }

    /**
     * The same value sets both the text alignment and the toast's screen position. When mToast
     * already holds a makeText toast, setView replaces its view with this layout.
     */
    protected void showCustomToast(String msg, int Gravity, int time) {
        try {
            View layout = getLayoutInflater().inflate(R.layout.layout_toast, (ViewGroup) findViewById(R.id.ll_toast));
            TextView tv = (TextView) layout.findViewById(R.id.tv_toast);
            tv.setGravity(Gravity);
            tv.setText(msg);
            if (mToast == null) {
                mToast = new Toast(getApplicationContext());
            }
            mToast.setDuration(time);
            mToast.setGravity(Gravity, 0, 0);
            mToast.setView(layout);
            mToast.show();
        } catch (Exception e) {

        }
    }

    /**
     * A second press within 2000 ms exits. For example, with exitTime 0, a press at 10000 gives a
     * difference over 2000, so it shows the toast and stores 10000; a press at 11500 gives 1500
     * and closes all activities, while one at 12500 gives 2500 and shows the toast again. The
     * result is set to RESULT_OK on every press.
     */
    protected void onBackExit() {
        setResult(RESULT_OK);
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showShortToast("再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            exitTime = 0;
            AppManager.getAppManager().finishAllActivities();
        }

    }

    /**
     * Shows a non-cancelable loading dialog with no image; showNonCancelableProgress below passes
     * the same arguments.
     */
    @Override
    public void showProgress() {
        try {
            showLoadingDialog(false);
        } catch (Exception e) {

        }

    }

    public void showNonCancelableProgress() {
        try {
            showLoadingDialog(false,false);
        } catch (Exception e) {

        }
    }

    @Override
    public void hideProgress() {
        try {
            cancelLoadingDialog();
        } catch (Exception e) {

        }

    }

    /**
     * msg is a string resource id; both overloads show the custom centred short toast.
     */
    @Override
    public void showToast(int msg) {
        try {
            showCustomCenterShortToast(getString(msg));
        } catch (Exception e) {
        }
    }

    @Override
    public void showToast(String msg) {
        try {
            showCustomCenterShortToast(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Applies only to views whose focus listener is this activity. While an EditText has focus,
     * its hint is stored in the view tag, overwriting any existing tag, and is restored from the
     * tag when focus leaves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditText) {
            EditText editText = (EditText) v;
            if (hasFocus) {
                if (editText.getHint() != null) {
                    editText.setTag(editText.getHint().toString());
                    editText.setHint("");
                }
            } else {
                if (editText.getTag() != null) {
                    editText.setHint(editText.getTag().toString());
                }
            }
        }
    }


    /**
     * Only codes 100 and 400 are forwarded; results from openActivity arrive with
     * REQUEST_CODE_SETTINGS and are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            mAndroidServices.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 400){
            mAndroidServices.onActivityResult(requestCode, resultCode, data);
        }
    }

}
