/*
 * Hosts a four-step sensor-linking flow. The presenter, assigned in initPresenter, brands the
 * toolbar and asks for step 0 on a fresh start. displayView then swaps in that step's fragment,
 * gives it branding from the presenter, and updates the timeline image. Leaving by the toolbar
 * icon or the system back key first looks for a container id cached under "PAIRING_CONTAINER_ID".
 * If that container still exists it is unlinked from its device where there is one, deleted, and
 * only then does the activity finish. The screen is kept on between onStart and onStop.
 */
package com.almero.humiditrak.ui.link_sensor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import ralrovo.Callback;
import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.link_sensor.fragments.BaseLinkSensorFragment;
import com.almero.humiditrak.ui.link_sensor.fragments.ConnectCaseIntroFragment;
import com.almero.humiditrak.ui.link_sensor.fragments.LinkSensorConnectionFragment;
import com.almero.humiditrak.ui.link_sensor.fragments.LinkSensorFirstFragment;
import com.almero.humiditrak.ui.link_sensor.fragments.LinkSensorTipsFragment;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentListBrandingConfiguration;
import com.almero.humiditrak.utils.SpCache;

public class LinkSensorActivity extends BaseActivity implements ILinkSensorActivity {

    /**
     * Step indicator above the fragment container. It is hidden on the intro step.
     */
    @Bind(R.id.iv_timeline) protected ImageView timline;
    @Bind(R.id.tb_toolbar_back) protected View tb_toolbar_back;
    @Bind(R.id.tv_toolbar_title) protected TextView tv_toolbar_title;
    @Bind(R.id.iv_toolbar_back) protected ImageView iv_toolbar_back;

    private ILinkSensorPresenter presenter;
    /**
     * Read from the launching intent and handed only to the intro fragment.
     */
    private boolean mIsAddNewSensor = false;
    /**
     * Shared handler for delayed work. Its pending callbacks are dropped when step 2 opens and
     * when the activity is destroyed.
     */
    private Handler blinkingHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null){
            // Defaults to false when the extra is absent.
            mIsAddNewSensor = intent.getBooleanExtra("isAddNewSensor", false);
        }
        // The screen stays on during linking. The flag is added here and in onStart, and cleared in onStop.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only on a fresh start. After recreation the fragment manager restores the current
        // fragment, and the presenter is not started again, so the toolbar branding is not
        // reapplied. The presenter must already be assigned here.
        if (savedInstanceState == null) {
            presenter.onStart();
        }
    }


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_link_sensor);
    }

    @Override
    public void initView() {
        setStatusBar();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initPresenter() {
        presenter = activityComponent().provideLinkSensorActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop clears the flag, so it is added again on every start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    public void onDialogCancel() {

    }

    /**
     * Position 0 shows the intro with no timeline. Positions 1 to 3 show the matching step image.
     * Any other position returns without changing the screen. For example, displayView(2) drops
     * pending blinking callbacks, shows the step-2 image and puts the connection fragment, branded
     * with the presenter's position-2 configuration, into the container.
     */
    @Override
    public void displayView(int position) {
        BaseLinkSensorFragment fragment = null;
        switch (position) {
            case 0:  //  ConnectCaseIntroFragment
                timline.setVisibility(View.GONE);
                fragment = ConnectCaseIntroFragment.newInstance();
                ((ConnectCaseIntroFragment)fragment).setIsAddNewSensor(mIsAddNewSensor);
                fragment.setBranding(presenter.getBrandingConfiguration(position));
                break;
            case 1: // LinkSensorFirstFragment
                timline.setVisibility(View.VISIBLE);
                timline.setImageResource(R.mipmap.pont_4_step_1);
                fragment = LinkSensorFirstFragment.newInstance();
                fragment.setBranding(presenter.getBrandingConfiguration(position));
                break;
            case 2: // LinkSensorConnectionFragment
                // Pending delayed callbacks are dropped before the connection step replaces the
                // current one.
                getBlinkingHandler().removeCallbacksAndMessages(null);
                timline.setVisibility(View.VISIBLE);
                timline.setImageResource(R.mipmap.pont_4_step_2);
                fragment = LinkSensorConnectionFragment.newInstance();
                fragment.setBranding(presenter.getBrandingConfiguration(position));
                break;
            case 3: // LinkSensorTipsFragment
                timline.setVisibility(View.VISIBLE);
                timline.setImageResource(R.mipmap.pont_4_step_3);
                fragment = LinkSensorTipsFragment.newInstance();
                fragment.setBranding(presenter.getBrandingConfiguration(position));
                break;
            default:
                return;
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace removes any fragment already in the container, so only one step is shown at
            // a time.
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }
    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View view) {
        activityBack();
    }

    @Override
    public void onBackPressed() {
        activityBack();
    }

    private void activityBack() {
        // "NULL" is the default when the key is absent, and it means no container is staged for
        // pairing.
        String containerId = SpCache.getString("PAIRING_CONTAINER_ID", "NULL");

        if (!containerId.equals("NULL")) {
            Container stagedToPair = SystemManager.shared().getContainerManager().getContainerById(containerId);

            // The cached id no longer matches a container, so the stale key is removed and the
            // activity closes.
            if (stagedToPair == null) {
                SpCache.remove("PAIRING_CONTAINER_ID");

                finishActivity();
            } else {
                // The activity finishes later, from the removal callback, not here.
                removeContainer(stagedToPair);
            }
        } else {
            finishActivity();
        }
    }

    /**
     * Has three outcomes. A null container is only logged, and nothing finishes. A container
     * without a device is deleted directly. Otherwise the device is unlinked first, and the
     * container is deleted whether unlinking succeeds or fails.
     */
    public void removeContainer(final Container container) {
        if (container == null)
            Log.BSLog("Attempted to remove NULL container... Aborting!!!");

        else if (container.getDevice() == null) {
            deleteContainer(container);

        } else {

            container.getLinkingController().unlinkDevice(new Callback() {

                @Override
                public void onSuccess() {
                    com.orhanobut.logger.Logger.i("Unlinking Success");

                    deleteContainer(container);
                }

                @Override
                public void onFailure(Throwable e) {
                    deleteContainer(container);
                    com.orhanobut.logger.Logger.d(e);
                }

            });

        }
    }

    /**
     * The activity finishes on both success and failure, so back always closes the screen once
     * removal is attempted.
     */
    private void deleteContainer(Container container) {
        SystemManager.shared().getContainerManager().removeContainer(container,
                new Callback() {

                    @Override
                    public void onSuccess() {
                        com.orhanobut.logger.Logger.i("delete success");
                        finishActivity();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        com.orhanobut.logger.Logger.d(error);
                        finishActivity();
                    }

                });
    }


    @Override
    public void applyBranding(MyInstrumentListBrandingConfiguration myInstrumentListBrandingConfiguration) {
        // With no configuration the toolbar keeps its layout defaults.
        if (myInstrumentListBrandingConfiguration == null)
            return;

        myInstrumentListBrandingConfiguration.getTitleMapper().applyBranding(tb_toolbar_back);
        myInstrumentListBrandingConfiguration.getToolbarMenuTitleLabelMapper().applyBranding(tv_toolbar_title);
        // Set after the mapper runs, so this string is the title shown.
        tv_toolbar_title.setText(R.string.connect_your_case);
        myInstrumentListBrandingConfiguration.getToolbarBackImageMapper().applyBranding(iv_toolbar_back);
    }

    /**
     * Creates a new handler if the field was nulled, for example after onDestroy, so callers never
     * receive null.
     */
    public Handler getBlinkingHandler() {
        if (blinkingHandler == null) {
            blinkingHandler = new Handler();
        }
        return blinkingHandler;
    }

    public void setBlinkingHandler(Handler blinkingHandler) {
        this.blinkingHandler = blinkingHandler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // drop all pending callbacks
        getBlinkingHandler().removeCallbacksAndMessages(null);
        // A later getBlinkingHandler call creates a fresh handler.
        blinkingHandler = null;
    }
}
