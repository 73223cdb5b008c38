/*
 * Shows an instrument's details fragment and a settings fragment under one toolbar. Subclasses can
 * replace the settings fragment by overriding createSettingsFragment. initView adds both fragments
 * in one transaction and registers the activity with AppManager, and onDestroy removes it again.
 * While the activity is resumed, a local broadcast receiver copies a "title" extra into the
 * toolbar title. The right button saves the details fragment before finishing, while the back icon
 * finishes without saving.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppManager;
import com.almero.humiditrak.app.ui.instrument_details.InstrumentDetailsFragment;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsActivity;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsPresenter;
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsBrandingConfiguration;

public abstract class BaseInstrumentDetailsSettingsActivity extends BaseActivity implements IInstrumentDetailsActivity {

    /**
     * Set only after a non-null configuration has been applied, so branding is applied at most
     * once per instance.
     */
    private boolean appliedBranding = false;

    InstrumentDetailsFragment fragmentDetails;
    Fragment fragmentSettings;

    @Bind(R.id.ll_container)
    protected RelativeLayout ll_container;

    @Bind(R.id.include_toolbar)
    protected RelativeLayout rl_toolbar;

    @Bind(R.id.iv_toolbar_back)
    protected ImageView iv_toolbar_back;

    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;

    @Bind(R.id.right_button)
    protected TextView right_button;

    IInstrumentDetailsPresenter presenter;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_details_settings);
    }

    @Override
    public void initView() {
        AppManager.getAppManager().addActivity(BaseInstrumentDetailsSettingsActivity.this);
        fragmentDetails = InstrumentDetailsFragment.newInstance();
        // Called once per initView, so a subclass override sets the fragment that goes into the
        // settings slot.
        fragmentSettings = createSettingsFragment();
        // Details go into ll_field_type_metadata and settings into ll_field_type_settings; commit
        // is asynchronous, so the fragments are not attached when initView returns.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_field_type_metadata, fragmentDetails)
                .add(R.id.ll_field_type_settings, fragmentSettings).commit();

        setStatusBar();
        fixLayout(ll_container);
        setTitle(tv_toolbar_title);
        tv_toolbar_title.setFocusable(true);
        tv_toolbar_title.setFocusableInTouchMode(true);
    }

    protected Fragment createSettingsFragment() {
        return InstrumentSettingsFragment.newInstance();
    }

    /**
     * Called from onResume and paired with the unregister in onPause, so each resume adds exactly
     * one registration.
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralrovo.title.changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, intentFilter);
    }

    /**
     * Only the title-changed action is handled; any other action falls through the switch with no
     * effect.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.ralrovo.title.changed":
                    String titleChanged = intent.getStringExtra("title");
                    tv_toolbar_title.setText(titleChanged);
                    break;
            }
        }
    };

    @Override
    public void initPresenter() {
        // onStart dereferences presenter, so it must be set before the activity starts.
        presenter = activityComponent().provideInstrumentDetailsPresenter();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in initView.
        AppManager.getAppManager().removeActivity(BaseInstrumentDetailsSettingsActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDialogCancel() {

    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View view) {
        finish();
    }

    @OnClick(R.id.right_button)
    protected void onClick(View view) {
        // Only the details fragment is saved; the settings fragment gets no save call here.
        fragmentDetails.saveData();

        finish();
    }

    @Override
    public void applyBranding(InstrumentDetailsBrandingConfiguration brandingConfiguration) {
        // A null configuration leaves the default look and does not set the flag, so a later
        // non-null call can still apply branding.
        if (brandingConfiguration != null && !appliedBranding) {
            brandingConfiguration.getTitleMapper().applyBranding(rl_toolbar);
            brandingConfiguration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);
            brandingConfiguration.getTitleLabelMapper(true).applyBranding(tv_toolbar_title);
            brandingConfiguration.getRightButtonMapper().applyBranding(right_button);
            appliedBranding = true;
        }
    }
}
