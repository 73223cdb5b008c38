/*
 * Shows the branded splash screen and fades its background, logo and powered-by image in over two
 * seconds. It then hands control to the presenter, which checks required services and calls back
 * into openLoginActivity or openMyInstrumentActivity. The presenter comes from the activity
 * component in onCreate and must exist before onStart, the animation end or forwarded activity
 * results use it. Navigation reads getIntent, which onNewIntent keeps current.
 */
package com.almero.humiditrak.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ralrovo.Log;

import butterknife.Bind;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.intro.IntroViewActivity;
import com.almero.humiditrak.ui.login.LoginActivity;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentActivity;
import com.almero.humiditrak.ui.purchasing.PurchasingActivity;
import com.almero.humiditrak.utils.Constant;
import com.almero.humiditrak.utils.DensityUtil;

public class SplashActivity extends BaseActivity implements ISplashActivity {

    @Bind(R.id.iv_splash_powered_by)
    ImageView iv_splash_powered_by;
    @Bind(R.id.iv_splash_brand_logo)
    ImageView iv_splash_brand_logo;
    @Bind(R.id.fl_splash_background)
    FrameLayout fl_splash_background;

    /**
     * Null until onCreate assigns it; onStart and the animation callback both dereference it.
     */
    ISplashPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = activityComponent().provideSplashPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so openMyInstrumentActivity reads the extras of the most
        // recent launch rather than the first one.
        setIntent(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initView() {
        //隐藏状态栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // One animation object drives all three views, fading them from 10% to full opacity over
        // 2000 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(2000);
        fl_splash_background.startAnimation(alphaAnimation);
        iv_splash_brand_logo.startAnimation(alphaAnimation);
        iv_splash_powered_by.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the animation finishes, the views fall back to their own properties, so
                // opacity and visibility are set explicitly here to keep everything fully shown.
                fl_splash_background.setAlpha(1.0f);
                fl_splash_background.setVisibility(View.VISIBLE);

                iv_splash_brand_logo.setAlpha(1.0f);
                iv_splash_brand_logo.setVisibility(View.VISIBLE);

                iv_splash_powered_by.setAlpha(1.0f);
                iv_splash_powered_by.setVisibility(View.VISIBLE);

                // Starting navigation only after the fade means the splash is fully shown before
                // the presenter begins its service checks.
                splashEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void initListener() {
        //Empty
    }

    @Override
    public void initPresenter() {
        //Empty
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The height goes into a static field, so it outlives this activity; it is refreshed each
        // time the splash pauses.
        Constant.STATUS_BAR_HEIGHT = DensityUtil.getStatusBarHeight3(this);
    }

    @Override
    public void onDialogCancel() { }

    /**
     * Presenterにsplash endを通知
     */
    protected void splashEnd(){
        presenter.onSplashEnd();
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void openLoginActivity(){

        if("Boveda".equalsIgnoreCase("SafeAndSound") ||
                "Boveda".equalsIgnoreCase("taylor")){
            //Open Intro View instead of the Login Activity
            finishAndOpenActivity(IntroViewActivity.class);
        }else{
            //Normal operation
            finishAndOpenActivity(LoginActivity.class);
        }
    }

    @Override
    public void openMyInstrumentActivity(){

        Bundle bundle = getIntent().getExtras();

        // A non-empty containerId extra diverts to PurchasingActivity and passes the value on
        // under the key identifier; for example containerId "A1" opens purchasing with identifier
        // "A1", while a missing or empty value opens MyInstrumentActivity.
        if(bundle != null){
            String identifier = bundle.getString("containerId");
            if(identifier != null && !identifier.isEmpty()){
                Bundle b = new Bundle();
                b.putString("identifier", identifier);
                finishAndOpenActivity(PurchasingActivity.class, b);
                // Returning here stops the fall-through to MyInstrumentActivity once the
                // purchasing screen is opened.
                return;
            }
        }
        finishAndOpenActivity(MyInstrumentActivity.class);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Only the location and Bluetooth enable requests are forwarded
        if(requestCode == 100 ||
                requestCode == 400){

            // The presenter passes these results straight on to AndroidServices.onActivityResult.
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void applyBranding(SplashBrandingConfiguration brandingConfiguration){

        // All three mappers share one try block, so an exception from an earlier one skips the
        // later views and is only logged.
        try {
            brandingConfiguration.getContainerMapper().applyBranding(fl_splash_background);
            brandingConfiguration.getBrandImagemMapper().applyBranding(iv_splash_brand_logo);
            brandingConfiguration.getPoweredByRalrovoMapper().applyBranding(iv_splash_powered_by);
        } catch (Exception e) {
            Log.BSLog("Error applying branding", e);
        }
    }
}
