/*
 * Lets the user switch the selected container's accelerometer between activity-only mode and
 * activity plus g-force mode, and writes the choice to the device. A switch change calls saveData,
 * which finds the container by AppConfig.selectedIdentifier, writes the mode, and records it in
 * the container metadata under "GFM". For version-1 devices being turned on, it then calls
 * saveMinGData to write a threshold taken from "GFV". When a write fails or no container is found,
 * the switch is flipped back with its listener detached, so the revert does not start another
 * write.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralrovo.Callback;
import ralrovo.Container;
import ralrovo.Device;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.ImpactUtils;
import com.orhanobut.logger.Logger;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

import org.json.JSONObject;

public class ImpactAlertSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, IInstrumentSettingsActivity {

    @Bind(R.id.ll_container)
    protected LinearLayout ll_container;

    @Bind(R.id.rl_toolbar)
    protected RelativeLayout rl_toolbar;

    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;

    @Bind(R.id.tv_motion)
    protected BSKerningTextView tv_impact;

    @Bind(R.id.tv_impact_tip)
    protected BSKerningTextView tv_impact_tip;

    @Bind(R.id.ctm_sb_impact)
    protected SwitchButton ctm_sb_impact;

    IInstrumentSettingsPresenter presenter;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_impact_alert_settings);
    }

    @Override
    public void initView() {
        setStatusBar();
        fixLayout(ll_container);
        setTitle(tv_toolbar_title);

        // If safeCheck fails, the switch keeps its layout default and no accelerometer state is
        // read.
        if (!safeCheck()) {
            return;
        }

        // Without a selected identifier there is no container to show, so setup stops after the
        // toast.
        if (TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
            showToast(R.string.something_wrong);
            return;
        }

        setUpAccelerometerView();
    }

    /**
     * The label names the action the switch would take next: when the accelerometer is enabled the
     * text says disable, and otherwise it says enable.
     */
    private void setUpAccelerometerView() {
        if (ImpactUtils.isImpactAccelerometerEnabled()) {
            ctm_sb_impact.setCheckedImmediately(true);
            tv_impact.setText(R.string.disable_accelerometer);
        } else {
            ctm_sb_impact.setCheckedImmediately(false);
            tv_impact.setText(R.string.enable_accelerometer);
        }
    }

    @Override
    public void initListener() {
        // Attaches this activity as the switch listener; clearCheckedChangeListener and this
        // method are used in pairs to change the switch silently.
        setOnCheckedChangeListener();
    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void initPresenter() {
        presenter = activityComponent().provideInstrumentSettingsPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change that reaches the listener starts a device write with the new checked state.
        saveData(isChecked);
    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View view) {
        finishActivity();
    }

    /**
     * isToEnable is the switch's new state. Every path ends in hideProgress; when the chained
     * threshold write runs, its own callbacks do the hiding.
     */
    public void saveData(boolean isToEnable) {
        showProgress();

        Container finalContainer = null;

        // Linear search over all containers; the first identifier match wins.
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                finalContainer = container;
                break;
            }
        }

        if (finalContainer == null) {
            Logger.i("save failed");
            hideProgress();
            showToast(R.string.device_write_was_unsuccessful);
            // Revert the switch without triggering another write
            clearCheckedChangeListener();
            ctm_sb_impact.toggle();
            setOnCheckedChangeListener();
            // The label follows the reverted switch: a failed enable puts the switch back off, so
            // the label reads enable again.
            if (isToEnable) {
                tv_impact.setText(R.string.enable_accelerometer);
            } else {
                tv_impact.setText(R.string.disable_accelerometer);
            }
        } else {
            final boolean toggleOn = isToEnable;

            // On maps to activity plus g-force and off maps to activity only.
            Device.AccelerometerMode accelerometerMode = toggleOn ? Device.AccelerometerMode.ACCELEROMETER_MODE_ACTIVITY_AND_GFORCE
                    : Device.AccelerometerMode.ACCELEROMETER_MODE_ACTIVITY_ONLY;

            final Container finalContainer1 = finalContainer;
            // Both callbacks make their view changes through runOnUiThread, so those changes run
            // on the UI thread whichever thread calls back.
            finalContainer.getDevice().getWriteController().writeAccelerometerMode(accelerometerMode, new Callback() {
                @Override
                public void onSuccess() {
                    Logger.w("save success");

                    // The container may have no metadata; a fresh object is created and stored
                    // back through setMetadata.
                    JSONObject metadata = finalContainer1.getMetadata();
                    if (metadata == null) {
                        metadata = new JSONObject();
                    }

                    try {
                        // GFM is 1 when enabled and 2 when disabled; a failed put is only logged,
                        // and the metadata is still stored.
                        metadata.put("GFM", toggleOn ? 1 : 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    finalContainer1.setMetadata(metadata);

                    String gData = null;
                    // Only a version-1 device that is being switched on also gets a threshold
                    // write.
                    if (finalContainer1.getDevice().isVersion1() && toggleOn) {
                        int gfv;
                        try {
                            // If GFV is missing or not an int, the threshold falls back to 9
                            // before it is formatted into the gram string.
                            gfv = metadata.getInt("GFV");
                        } catch (Exception e) {
                            e.printStackTrace();
                            gfv = 9;
                        }
                        gData = getString(R.string.gram, gfv);
                    }
                    final String finalGData = gData;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (toggleOn) {
                                tv_impact.setText(R.string.disable_accelerometer);
                            } else {
                                tv_impact.setText(R.string.enable_accelerometer);
                            }

                            // The threshold write is chained here, and its callbacks hide the
                            // progress instead of this branch.
                            if (finalGData != null) {
                                saveMinGData(finalContainer1, finalGData);
                            } else {
                                hideProgress();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Throwable err) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clearCheckedChangeListener();
                            // The revert runs with no listener attached, so it does not call
                            // saveData again.
                            ctm_sb_impact.toggleImmediately();
                            setOnCheckedChangeListener();
                            if (toggleOn) {
                                tv_impact.setText(R.string.enable_accelerometer);
                            } else {
                                tv_impact.setText(R.string.disable_accelerometer);
                            }
                            hideProgress();
                            showToast(R.string.device_write_was_unsuccessful);
                        }
                    });

                    Logger.d(err);
                }
            });
        }
    }

    private void clearCheckedChangeListener() {
        ctm_sb_impact.setOnCheckedChangeListener(null);
    }

    private void setOnCheckedChangeListener() {
        ctm_sb_impact.setOnCheckedChangeListener(this);
    }

    /**
     * saveMinGData assumes gData ends in exactly one character after the number; otherwise
     * parseFloat fails on the remainder.
     */
    public void saveMinGData(Container finalContainer, String gData) {
        showProgress();

        // A null container only shows the toast; unlike saveData, no switch state is reverted
        // here.
        if (finalContainer == null) {
            Logger.i("save failed");
            hideProgress();
            showToast(R.string.device_write_was_unsuccessful);
            return;
        }

        // Drop the trailing unit character before parsing
        final float low = Float.parseFloat(gData.substring(0, gData.length() - 1));
        final Container finalContainer1 = finalContainer;
        finalContainer.getDevice().getWriteController().writeAccelerometerThreshold(Common.formatFloat(low), new Callback() {
            @Override
            public void onSuccess() {
                Logger.w("save success");

                JSONObject metadata = finalContainer1.getMetadata();
                if (metadata == null) {
                    metadata = new JSONObject();
                }

                try {
                    // The cast truncates toward zero, so a parsed 9.7 would be stored as 9.
                    metadata.put("GFV", (int) low);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finalContainer1.setMetadata(metadata);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
            }

            @Override
            public void onFailure(Throwable err) {
                // The mode write has already succeeded and GFM is already updated, so a failed
                // threshold write leaves the switch as it is.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.device_write_was_unsuccessful);
                        hideProgress();
                    }
                });

                Logger.d(err);
            }
        });
    }

    @Override
    public void applyBranding(InstrumentSettingsBrandingConfiguration brandingConfiguration) {
        ArrayList<View> foundViews = new ArrayList<>();
        // Android matches content descriptions that contain "extras_line", ignoring case, anywhere
        // under ll_container.
        ll_container.findViewsWithText(foundViews, "extras_line", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : foundViews) {
            // Only BSUnderline separators are styled; any other matching view is skipped.
            if (!(view instanceof BSUnderline)) {
                continue;
            }

            BSUnderline v = (BSUnderline) view;
            // Without a configuration, each separator gets the default style: full height, light
            // gray, solid, and no offset.
            if (brandingConfiguration == null) {
                v.setHeightPercentage(1.0f);
                v.setColor(Color.LTGRAY);
                v.setDashed(false);
                v.setOffsetWidth(0);
                continue;
            }
            // With a configuration, the separator mapper styles each underline in turn.
            brandingConfiguration.getSeparatorMapper().applyBranding(v);
        }
    }
}
