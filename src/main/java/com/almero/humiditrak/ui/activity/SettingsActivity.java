/*
 * Shows the settings screen for the container whose identifier is in AppConfig.selectedIdentifier,
 * and acts on that container through the SystemManager container list. onResume reads the
 * container's metadata and device upgrade state to fill the tips and to show or hide the update
 * and delete rows. The row handlers look the container up again and open a sub-screen only when a
 * device is linked. Restore and delete share one confirmation popup whose confirm button
 * dispatches on func. Restore then chains two device writes whose callbacks update metadata, clear
 * alerts and refresh the tips, while a Handler drives sensor blinking with a 30-second timeout.
 */
package com.almero.humiditrak.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Callback;
import ralrovo.Container;
import ralrovo.Device;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppManager;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.branding.BrandingFeature;
import com.almero.humiditrak.ui.branding.BrandingFeatureContainerMetadataType;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.instrument_settings.IInstrumentSettingsActivity;
import com.almero.humiditrak.ui.instrument_settings.IInstrumentSettingsPresenter;
import com.almero.humiditrak.ui.instrument_settings.ImpactAlertSettingsActivity;
import com.almero.humiditrak.ui.instrument_settings.InstrumentSettingsBrandingConfiguration;
import com.almero.humiditrak.ui.instrument_settings.InstrumentSettingsFragment;
import com.almero.humiditrak.ui.instrument_settings.MTASettingsActivity;
import com.almero.humiditrak.ui.instrument_settings_page.IInstrumentSettingsPagePresenter;
import com.almero.humiditrak.ui.instrument_settings_page.InstrumentSettingsPageActivity;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.SettingMeta;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements IInstrumentSettingsActivity {

    /**
     * These are the values for func. onRestoreRecommendedDefaults and onDelete set one before
     * opening the popup, and the confirm button runs the matching action. Any other value makes
     * confirm only dismiss.
     */
    final int RESTORE = 0;
    final int DELETE = 1;
    final int RECONNECT = 2;

    @Bind(R.id.ll_container)
    protected LinearLayout ll_container;

    @Bind(R.id.tv_toolbar_title)
    protected TextView tv_toolbar_title;

    @Bind(R.id.tv_set_low_battery_level_tips)
    protected TextView tv_set_low_battery_level_tips;

    @Bind(R.id.tv_impact_alert_settings_tips)
    protected TextView tv_impact_alert_settings_tips;

    @Bind(R.id.tv_update_sensor)
    protected TextView tv_update_sensor;

    @Bind(R.id.rl_update_sensor)
    protected RelativeLayout rl_update_sensor;

    @Bind(R.id.rl_delete)
    protected RelativeLayout rl_delete;

    @Bind(R.id.update_sensor_seperator_line)
    protected View update_sensor_seperator_line;


    @Bind(R.id.rl_motion_settings)
    RelativeLayout motion;

    /**
     * This view lives inside the popup layout, so it stays null until initPop runs on the first
     * showPopup.
     */
    private TextView tv_notice;

    /**
     * The popup is created once, on first use, and reused for every later notice; only its text
     * changes.
     */
    private PopupWindow popWindow;

    /**
     * Selects the action the popup's confirm button performs. It must be set before showPopup,
     * because the reused popup reads whatever value it holds at click time.
     */
    int func;

    /**
     * Assigned in initView. onStart calls into it, so initView must have run before onStart.
     */
    IInstrumentSettingsPresenter presenter;

    // Handles blinking of sensor...
    Device blinkDevice = null;
    boolean keepBlinking = false;
    /**
     * The Handler is created with the no-argument constructor while the activity is constructed,
     * so its posts run on the looper of the thread that created the activity.
     */
    Handler blinkingHandler = new Handler();

    /**
     * Posted 30000 ms after startBlinkingSensor begins. Running stopBlinkingSensor removes any
     * pending blink and this timeout.
     */
    Runnable blinkingTimeout = new Runnable() {
        @Override
        public void run() {
            stopBlinkingSensor();
        }
    };

    /**
     * Each run sends one blink command to blinkDevice. It relies on startBlinkingSensor having set
     * blinkDevice before posting it.
     */
    Runnable blinkingRunnable = new Runnable() {
        @Override
        public void run() {
            com.orhanobut.logger.Logger.w(String.format(Locale.getDefault(), "Attempting to blink sensor: %s", blinkDevice.getSerialNumber().toString()));
            blinkDevice.getWriteController().blink(1, sensorBlinkCallback);
        }
    };

    /**
     * Both blink paths share this callback. It only logs the outcome, so a failed blink shows
     * nothing to the user.
     */
    private Callback sensorBlinkCallback = new Callback() {
        @Override
        public void onSuccess() {
            com.orhanobut.logger.Logger.w("Blink Sensor success...");
        }

        @Override
        public void onFailure(Throwable throwable) {
            com.orhanobut.logger.Logger.w("Failed to blink sensor!");
            throwable.printStackTrace();
        }
    };

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_settings);
    }

    /**
     * Registers the activity with AppManager so finishAllActivities can close it, and onDestroy
     * unregisters it. The motion row is only ever made visible here, when the presenter reports
     * MTA enabled; nothing in this class hides it.
     */
    @Override
    public void initView() {
        AppManager.getAppManager().addActivity(this);
        setStatusBar();
        fixLayout(ll_container);
        setTitle(tv_toolbar_title);
        this.presenter = activityComponent().provideInstrumentSettingsPresenter();
        if(presenter.isMtaEnabled()){
            motion.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initPresenter() {

    }


    @Override
    public void initListener() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        this.presenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * Stops blinking before leaving, so no pending blink or timeout callback runs after the screen
     * is gone.
     */
    @Override
    public void onBackPressed() {
        stopBlinkingSensor();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!safeCheck()) {
            return;
        }

        // Without a selected identifier nothing can be looked up, so the screen shows a generic
        // error instead.
        if (!TextUtils.isEmpty(AppConfig.selectedIdentifier)) {

            // Starts as an empty object so that, when no container matches, the reads below fall
            // back to defaults instead of failing on null.
            JSONObject metadata = new JSONObject();

            // It's very possible that the container coming through here will be null
            Container c = null;

            for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
                if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                    c = container;
                    metadata = container.getMetadata();
                    break;
                }
            }

            int lowBatteryLevel = 0;
            // A missing or unreadable BTV falls back to 25. For example, with no matching
            // container, getInt throws on the empty object and the tip shows 25.
            try {
                lowBatteryLevel = metadata.getInt("BTV");
            } catch (Exception e) {
                e.printStackTrace();
                lowBatteryLevel = 25;
            }
            tv_set_low_battery_level_tips.setText(getString(R.string.set_low_battery_tips, lowBatteryLevel));
            int gfmMode = 0;
            // A GFM of 0, or a failed read that leaves gfmMode at 0, shows disabled. Any other
            // number shows enabled.
            try {
                gfmMode = metadata.getInt("GFM");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (gfmMode == 0) {
                tv_impact_alert_settings_tips.setText(getString(R.string.disabled));
            } else {
                tv_impact_alert_settings_tips.setText(getString(R.string.enabled));
            }

            if (c != null) {

                Device device = c.getDevice();

                // With no linked device, the update row and its separator are hidden and the
                // method returns. The delete row's visibility is left as it was.
                if (device == null) {
                    rl_update_sensor.setVisibility(View.GONE);
                    update_sensor_seperator_line.setVisibility(View.GONE);
                    return;
                }

                // Are we able to update?
                if (device.isUpgradeAvailable() != Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_NONE) {
                    rl_update_sensor.setVisibility(View.VISIBLE);
                    update_sensor_seperator_line.setVisibility(View.VISIBLE);
                } else {
                    rl_update_sensor.setVisibility(View.GONE);
                    update_sensor_seperator_line.setVisibility(View.GONE);
                }

                // Don't let users prblem up and delete their container
                if (device.isUpgradeAvailable() == Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_REQUIRED) {
                    rl_delete.setVisibility(View.GONE);
                } else {
                    rl_delete.setVisibility(View.VISIBLE);
                }
            }
        } else {
            showToast(R.string.something_wrong);
        }
    }

    /**
     * The toolbar arrow does not go through onBackPressed, so it stops blinking itself before
     * finishing.
     */
    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View view) {
        stopBlinkingSensor();
        finishActivity();
    }

    /**
     * Each row handler below returns early when safeCheck fails. It then goes through
     * openSettingActivity, which opens the page only if the selected container has a linked
     * device.
     */
    @OnClick(R.id.rl_set_temperature)
    protected void onSetTemperature(View view) {
        if (!safeCheck()) {
            return;
        }
        openSettingActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE.INSTRUMENT_SETTINGS_PAGE_TYPE_TEMPERATURE_ALERT_VIEW);
    }

    @OnClick(R.id.rl_update_sensor)
    protected void onUpdateSensor(View view) {
        if (!safeCheck()) {
            return;
        }
        openSettingActivity(SensorUpdateActivity.class);
    }

    @OnClick(R.id.rl_set_humidity)
    protected void onSetHumidity(View view) {
        if (!safeCheck()) {
            return;
        }
        openSettingActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE.INSTRUMENT_SETTINGS_PAGE_TYPE_HUMIDITY_ALERT_VIEW);
    }


    @OnClick(R.id.rl_set_low_battery_level)
    protected void onSetLowBatteryLevel(View view) {
        if (!safeCheck()) {
            return;
        }
        openSettingActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE.INSTRUMENT_SETTINGS_PAGE_TYPE_LOW_BATTERY_LIMIT_VIEW);
    }

    @OnClick(R.id.rl_set_impact_level)
    protected void onSetImpactAlertLevel(View view) {
        if (!safeCheck()) {
            return;
        }
        openSettingActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE.INSTRUMENT_SETTINGS_PAGE_TYPE_IMPACT_VIEW);
    }


    @OnClick(R.id.rl_impact_alert_settings)
    protected void onImpactAlertSettings(View view) {
        if (!safeCheck()) {
            return;
        }
        openSettingActivity(ImpactAlertSettingsActivity.class);
    }

    /**
     * Opens the motion settings screen through the same linked-device check as the other rows.
     */
    @OnClick(R.id.rl_motion_settings)
    protected void onMTASettings() {
        openSettingActivity(MTASettingsActivity.class);
    }


    /**
     * Restore needs a linked device because it writes to the sensor. This handler only arms func
     * and shows the notice; the real work waits for confirm. If no container matches, nothing
     * happens.
     */
    @OnClick(R.id.rl_restore_recommended_defaults)
    protected void onRestoreRecommendedDefaults(View v) {
        if (!safeCheck()) {
            return;
        }

        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                if (container.getDevice() != null) {
                    func = RESTORE;
                    String notice = getString(R.string.restore_notice);
                    showNotice(v, notice);
                } else {
                    showToast(R.string.device_not_link);
                }
                break;
            }
        }
    }

    /**
     * Delete is offered with or without a linked device, since delete() handles both cases, so no
     * container lookup is done here.
     */
    @OnClick(R.id.rl_delete)
    protected void onDelete(View view) {
        if (!safeCheck()) {
            return;
        }
        func = DELETE;
        String notice = getString(R.string.delete_notice);
        showNotice(view, notice);
    }

    /**
     * Passes the page type by its enum name under VIEW_TYPE_INTENT_TOKEN.
     */
    protected void OpenSettingPageActivity(
            IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE view_type) {
        Bundle bundle = new Bundle();
        bundle.putString(InstrumentSettingsFragment.VIEW_TYPE_INTENT_TOKEN,
                         view_type.name());
        openActivity(InstrumentSettingsPageActivity.class, bundle);
    }

    /**
     * Looks up the selected container and opens cls only if it has a linked device; otherwise it
     * shows a toast. The loop stops at the first match, and if no container matches the click does
     * nothing.
     */
    private void openSettingActivity(Class<?> cls) {
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                if (container.getDevice() != null) {
                    openActivity(cls);
                } else {
                    showToast(R.string.device_not_link);
                }
                break;
            }
        }
    }

    /**
     * Uses the same lookup and linked-device rule as the class overload, but opens the shared
     * settings page for the given page type.
     */
    private void openSettingActivity(
            IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE view_type) {
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                if (container.getDevice() != null) {
                    OpenSettingPageActivity(view_type);
                } else {
                    showToast(R.string.device_not_link);
                }
                break;
            }
        }
    }

    private void showNotice(View view, String notice) {
        showPopup(view, notice);
    }

    /**
     * initPop must run before tv_notice is used, because initPop is where tv_notice is found in
     * the popup layout. Later calls only swap the text.
     */
    private void showPopup(View view, String content) {
        if (popWindow == null) {
            initPop(content);
        }
        tv_notice.setText(content);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void initPop(String content) {
        View popView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_notice, null);
        // The popup is full-screen and focusable, so the notice covers the activity and takes
        // input.
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        popWindow.setBackgroundDrawable(new BitmapDrawable());

        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayout ll_container = (LinearLayout) popView.findViewById(R.id.ll_container);
        final ImageView iv_close = (ImageView) popView.findViewById(R.id.iv_close);
        tv_notice = (TextView) popView.findViewById(R.id.tv_notice);
        Button btn_cancel = (Button) popView.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) popView.findViewById(R.id.btn_confirm);

        // Tapping the backdrop container, the close icon or cancel only dismisses the popup
        // without acting.
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // func is read at click time, so the popup shared by restore and delete runs whichever
        // action was armed last. The popup is dismissed in every case.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (func) {
                    case RESTORE:
                        restore();
                        break;
                    case DELETE:
                        delete();
                        break;
                    default:
                        break;
                }
                popWindow.dismiss();
            }
        });

    }

    /**
     * Resets the selected container in steps. It sets BTV to 25 and, when a branding feature
     * exists for the container type, the humidity and temperature reminder and averaging defaults,
     * where -1 means use the fallback (a humiReminderTimeDefault of -1 stores 10800). These
     * metadata changes and the motion and proximity flags are saved before any device write, so
     * they remain if a later write fails. writeGThresh then starts the device writes.
     */
    private void restore() {

        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                showProgress();
                JSONObject metadata = container.getMetadata();

                BrandingFeatureContainerMetadataType feature = getFeature(container.getContainerType());

                if (metadata == null) {
                    metadata = new JSONObject();
                }
                try {
                    metadata.put("BTV", 25);

                    if(feature != null) {
                        metadata.put("HREMINDERTIME",
                                     (feature.humiReminderTimeDefault ==
                                      -1 ? 10800 :
                                      feature.humiReminderTimeDefault));
                        metadata.put("HAVERAGINGWINDOW",
                                     (feature.humiAveragingWindowDefault ==
                                      -1 ? 21600 :
                                      feature.humiAveragingWindowDefault));
                        metadata.put("TREMINDERTIME",
                                     (feature.tempReminderTimeDefault ==
                                      -1 ? 10800 :
                                      feature.tempReminderTimeDefault));
                        metadata.put("TAVERAGINGWINDOW",
                                     (feature.tempAveragingWindowDefault ==
                                      -1 ? 21600 :
                                      feature.tempAveragingWindowDefault));
                    }
                    container.setMetadata(metadata);

                    if (feature != null) {
                        container.setMotionEnabled(feature.motionEnabled);
                        container.setProximityEnabled(feature.proximityEnabled);
                    }

                    // BTV is read back from the value just stored, so this normally shows 25.
                    int lowBatteryLevel = 25;
                    try {
                        lowBatteryLevel = metadata.getInt("BTV");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_set_low_battery_level_tips.setText(getString(R.string.set_low_battery_tips, lowBatteryLevel));

                    // The progress shown above stays up until the write chain ends in hideProgress
                    // or failedRestore.
                    writeGThresh(container);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Finds the branding entry for a container type by comparing typeName without regard to case.
     * Returns null when the branding map has no entry or no type matches. Each entry in the list
     * is cast to BrandingFeatureContainerMetadataType.
     */
    private BrandingFeatureContainerMetadataType getFeature(String containerName) {

        ArrayList<BrandingFeature> containerFeatures = (ArrayList<BrandingFeature>) applicationComponent()
                .provideBrandingManager().getBrandingConfiguration().getBrandingFeatures().get(
                        BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES);
        if (containerFeatures != null) {
            for (BrandingFeature feature : containerFeatures) {
                BrandingFeatureContainerMetadataType containerMetadataType =
                        (BrandingFeatureContainerMetadataType) feature;
                if (containerMetadataType.typeName.equalsIgnoreCase(containerName)) {
                    return containerMetadataType;
                }
            }
        }
        return null;
    }

    /**
     * First device write: sets the accelerometer threshold to 9.0F. On success it records GFV 9 in
     * metadata and only then starts writeGMode, so the mode is always written after the threshold.
     * On failure the chain stops there.
     */
    private void writeGThresh(final Container container) {
        container.getDevice()
                 .getWriteController()
                 .writeAccelerometerThreshold(9.0F,
                                              new Callback() {
                                                  @Override
                                                  public void onSuccess() {
                                                      setGVMetadata(container);
                                                      writeGMode(container);
                                                  }

                                                  @Override
                                                  public void onFailure(Throwable throwable) {
                                                      failedRestore();
                                                      com.orhanobut.logger.Logger.d(throwable);
                                                  }
                                              });
    }

    /**
     * Fetches the metadata again rather than reusing restore's object, and creates an empty one
     * when the container returns null.
     */
    private void setGVMetadata(Container container) {
        JSONObject metadata = container.getMetadata();
        if (metadata == null) {
            metadata = new JSONObject();
        }
        try {
            metadata.put("GFV", 9);
            container.setMetadata(metadata);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second device write: sets the accelerometer mode to SettingMeta.DEFAULT_G_MODE. On success
     * it stores the mode as GFM, writes the environment limits, calls deleteAlert for the
     * container with -1, refreshes the tips and hides progress.
     */
    private void writeGMode(final Container container) {
        container.getDevice()
                 .getWriteController()
                 .writeAccelerometerMode(SettingMeta.DEFAULT_G_MODE,
                                         new Callback() {
                                             @Override
                                             public void onSuccess() {
                                                 setGModeMetadata(container);
                                                 setEnvMetadata(container);
                                                 DatabaseUtil.getInstance(
                                                         getApplicationContext()).deleteAlert(
                                                         container.getIdentifier(),
                                                         -1);
                                                 refreshSettingsLayout();
                                                 hideProgress();
                                             }

                                             @Override
                                             public void onFailure(Throwable throwable) {
                                                 failedRestore();
                                                 com.orhanobut.logger.Logger.d(throwable);
                                             }
                                         });
    }

    private void setGModeMetadata(Container container) {
        JSONObject metadata = container.getMetadata();
        if (metadata == null) {
            metadata = new JSONObject();
        }
        try {
            // GFM stores the enum ordinal, the same number that onResume and refreshSettingsLayout
            // read back.
            metadata.put("GFM", SettingMeta.DEFAULT_G_MODE.ordinal());
            container.setMetadata(metadata);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEnvMetadata(Container container) {
        JSONObject metadata = container.getMetadata();
        if (metadata == null) {
            metadata = new JSONObject();
        }
        try {
            // Each double is wrapped in BigDecimal and rounded to two places half-up. So
            // 29.690000534057617 is stored as 29.69, and 0.6000000238418579 as 0.60.
            metadata.put("HTEMP", new BigDecimal(29.690000534057617).setScale(
                    2, RoundingMode.HALF_UP));
            metadata.put("LTEMP", new BigDecimal(4.440000057220459).setScale(2,
                                                                              RoundingMode.HALF_UP));
            metadata.put("HHMD", new BigDecimal(0.6000000238418579).setScale(2,
                                                                              RoundingMode.HALF_UP));
            metadata.put("LHMD", new BigDecimal(0.4000000059604645).setScale(2,
                                                                              RoundingMode.HALF_UP));
            container.setMetadata(metadata);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a failed restore chain: clears the progress indicator and tells the user the device
     * write failed.
     */
    private void failedRestore() {
        hideProgress();
        showToast(R.string.device_write_was_unsuccessful);
    }

    /**
     * Progress is shown before the lookup. Every path ends in hideProgress, either below when no
     * container matches or in removeContainer's callbacks.
     */
    private void delete() {
        showProgress();

        boolean found = false;

        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                found = true;
                // If we don't have a device attached then just nuke it from the controller altogether
                // otherwise try to unlik the device from the controller
                if (container.getDevice() == null) {
                    removeContainer(container);
                } else {
                    // unLinkDevice removes the container whether unlinking succeeds or fails.
                    unLinkDevice(container);
                }
                break;
            }
        }

        if (!found) {
            com.orhanobut.logger.Logger.i("delete failed");
            hideProgress();
            showToast(R.string.delete_failed);
        }
    }

    /**
     * On success this clears the container's stored data, hides progress and closes every
     * registered activity, including this one; the result of the clear is only logged. On failure
     * the user stays on this screen and sees a toast.
     */
    private void removeContainer(final Container container) {
        SystemManager.shared().getContainerManager().removeContainer(container,
                                                                     new Callback() {
                                                                         @Override
                                                                         public void onSuccess() {
                                                                             com.orhanobut.logger.Logger.i("delete success");
                                                                             boolean successClear = DatabaseUtil
                                                                                     .getInstance(
                                                                                             getApplicationContext())
                                                                                     .clearData(
                                                                                             container.getIdentifier());
                                                                             hideProgress();
                                                                             AppManager
                                                                                     .getAppManager()
                                                                                     .finishAllActivities();
                                                                             if (successClear) {
                                                                                 com.orhanobut.logger.Logger.i("clear success");
                                                                             } else {
                                                                                 com.orhanobut.logger.Logger.i("clear failed");
                                                                             }
                                                                         }

                                                                         @Override
                                                                         public void onFailure(Throwable throwable) {
                                                                             hideProgress();
                                                                             showToast(R.string.delete_failed);
                                                                             com.orhanobut.logger.Logger.d(throwable);
                                                                         }
                                                                     });
    }

    private void unLinkDevice(final Container container) {
        // Both outcomes go on to removeContainer, so a failed unlink does not block deletion.
        container.getLinkingController().unlinkDevice(new Callback() {
            @Override
            public void onSuccess() {
                com.orhanobut.logger.Logger.i("Unlinking Success");
                removeContainer(container);
            }

            @Override
            public void onFailure(Throwable throwable) {
                removeContainer(container);
                com.orhanobut.logger.Logger.d(throwable);
            }
        });
    }

    /**
     * Sets AppConfig.reconnect and closes all activities only when the selected container has no
     * device. A linked container just gets a toast.
     */
    private void reconnect() {
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                if (container.getDevice() == null) {
                    AppConfig.reconnect = true;
                    AppManager.getAppManager().finishAllActivities();
                } else {
                    showToast(R.string.you_are_linked);
                }
                break;
            }
        }
    }

    /**
     * Picks the first container that matches the selected identifier and has a device, then calls
     * blink with 5. TextUtils.equals compares without failing when either identifier is null.
     */
    @OnClick(R.id.rl_blink_sensor)
    public void OnBlinkSensorClick(View view){
        for(Container container : SystemManager.shared().getContainerManager().getContainers()){
            if(TextUtils.equals(container.getIdentifier(), AppConfig.selectedIdentifier)){
                if(container.getDevice() != null){
                    blinkDevice = container.getDevice();
                    break;
                }
            }
        }

        if(blinkDevice == null){
            com.orhanobut.logger.Logger.w("Couldn't blink NULL sensor!");
        }else{
            blinkDevice.getWriteController().blink(5, sensorBlinkCallback);
            showToast("Your sensor is blinking.");
        }

    }

    /**
     * Starts a timed blink session. It posts blinkingRunnable at once and blinkingTimeout 30000 ms
     * (30 s) later, and the timeout ends the session through stopBlinkingSensor.
     */
    public void startBlinkingSensor(){
        // Get the device associated to current identifier then blink it off and on:
        for(Container container : SystemManager.shared().getContainerManager().getContainers()){
            if(TextUtils.equals(container.getIdentifier(), AppConfig.selectedIdentifier)){
                if(container.getDevice() != null){
                    blinkDevice = container.getDevice();
                    break;
                }
            }
        }

        if(blinkDevice == null){
            com.orhanobut.logger.Logger.w("Couldn't blink NULL sensor!");
        }else{
            keepBlinking = true;
            blinkingHandler.post(blinkingRunnable);
            blinkingHandler.postDelayed(blinkingTimeout, 30000L);
        }
    }

    /**
     * Removes both pending callbacks. Calling it with no session running changes nothing beyond
     * clearing keepBlinking.
     */
    public void stopBlinkingSensor(){
        keepBlinking = false;

        blinkingHandler.removeCallbacks(blinkingRunnable);
        blinkingHandler.removeCallbacks(blinkingTimeout);
    }

    /**
     * Posts to the UI thread because it is reached from writeGMode's device callback. The battery
     * tip is reset to 25 to match restore. A GFM of 1 shows enabled and 0 or 2 show disabled; any
     * other value leaves the text as it was.
     */
    private void refreshSettingsLayout() {
        for (final Container container : SystemManager.shared().getContainerManager()
                .getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_set_low_battery_level_tips.setText(getString(R.string.set_low_battery_tips, 25));
                        int gfmMode  = 0;
                        try {
                            gfmMode = container.getMetadata().getInt("GFM");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        switch (gfmMode) {
                            case 1:
                                tv_impact_alert_settings_tips.setText(getString(R.string.enabled));
                                break;
                            case 0:
                            case 2:
                                tv_impact_alert_settings_tips.setText(getString(R.string.disabled));
                                break;
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds every view in ll_container whose content description contains extras_line and styles
     * those that are BSUnderline. With no config it applies fixed defaults: solid light gray, a
     * 0.0026f height percentage and no offset. Otherwise the config's separator mapper styles each
     * line.
     */
    @Override
    public void applyBranding(InstrumentSettingsBrandingConfiguration config){
        ArrayList<View> foundViews = new ArrayList<>();
        ll_container.findViewsWithText(foundViews, "extras_line", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        for(View foundView : foundViews){
            if(foundView instanceof BSUnderline){
                BSUnderline lne = (BSUnderline)foundView;

                if(config == null){
                    lne.setHeightPercentage(0.0026f);
                    lne.setColor(Color.LTGRAY);
                    lne.setDashed(false);
                    lne.setOffsetWidth(0);
                }else{
                    config.getSeparatorMapper().applyBranding(lne);
                }
            }
        }
    }
}
