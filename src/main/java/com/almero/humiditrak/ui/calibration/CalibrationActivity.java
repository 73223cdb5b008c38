/*
 * Hosts the calibration flow. It inflates its layout, adds the start fragment to the content
 * container, gets its presenter from the application component, and lets that presenter decide
 * what the toolbar back button does. Branding comes in through applyBranding, which passes the
 * toolbar views to mappers from a CalibrationBrandingConfiguration.
 */
package com.almero.humiditrak.ui.calibration;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class CalibrationActivity extends BaseActivity implements ICalibrationActivity {

    CalibrationStartFragment calibrationStartfragment;
    ICalibrationPresenter presenter;

    @Bind(R.id.menu_include)
    protected View menu_include;
    @Bind(R.id.iv_toolbar_back)
    protected ImageView iv_toolbar_back;
    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;

    @Override
    public void initContentView() {

        setContentView(R.layout.activity_calibration);
    }

    @Override
    public void initView() {

        CalibrationStartFragment fragment = CalibrationStartFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment goes into R.id.content with no back-stack entry, and each call adds a new
        // instance.
        fragmentManager.beginTransaction().add(R.id.content, fragment).commit();

        setStatusBar();
    }

    @Override
    public void initPresenter() {

        // The presenter is handed this activity as its view right after it is obtained.
        presenter = applicationComponent().provideCalibrationPresenter();
        presenter.init(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    public void onDialogCancel() {


    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View view)
    {
        // The presenter returns true when it has handled back itself; false closes the activity.
        if(!this.presenter.onToolbarBack())
        {
            finish();
        }
    }

    @Override
    public void initUI(String name) {

    }

    @Override
    public void showAlertMessageAndFinish(String title, String message) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void applyBranding(CalibrationBrandingConfiguration config) {

        // menu_include gets two mappers in turn, and the toolbar menu mapper runs second, after
        // the title mapper.
        config.getTitleMapper().applyBranding(menu_include);
        config.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);
        config.getTitleLabelMapper().applyBranding(tv_toolbar_title);
        config.getToolbarMenuMapper().applyBranding(menu_include);
    }
}
