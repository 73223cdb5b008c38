/*
 * Builds and runs the settings screen for the container whose identifier is in
 * AppConfig.selectedIdentifier. initView gets the presenter and its branding configuration, then
 * updateSettingsMenu inflates one row per branded menu item into ll_scroll; onResume repeats this
 * so the values shown are read again. Clicking a row sends its cellType to onSettingsItemClick,
 * which opens other activities or runs actions on the device. Delete and restore first show a
 * shared confirmation popup, and the func field tells its confirm button which action to run.
 * Delete unlinks the device, removes the container and clears its stored data; restore rewrites
 * the container's alert metadata and writes accelerometer defaults to the device.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Callback;
import ralrovo.Container;
import ralrovo.Device;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.WritePendingCallback;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.AppManager;
import com.almero.humiditrak.ui.activity.SensorUpdateActivity;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.branding.BrandingCell;
import com.almero.humiditrak.ui.branding.BrandingFeature;
import com.almero.humiditrak.ui.branding.BrandingFeatureContainerMetadataType;
import com.almero.humiditrak.ui.branding.BrandingFeatureContainerMetadataTypeField;
import com.almero.humiditrak.ui.branding.BrandingMenuSection;
import com.almero.humiditrak.ui.branding.BrandingSettingsItem;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.calibration.CalibrationActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsBrandingConfiguration;
import com.almero.humiditrak.ui.instrument_settings_page.IInstrumentSettingsPagePresenter;
import com.almero.humiditrak.ui.instrument_settings_page.InstrumentSettingsPageActivity;
import com.almero.humiditrak.ui.purchasing.PurchasingActivity;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.ImageTools;
import com.almero.humiditrak.utils.KeyBoardUtil;
import com.almero.humiditrak.utils.SettingMeta;
import com.almero.humiditrak.utils.SpCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.WheelView;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter is the source of the branding configuration that sets which menu sections, items,
 * fonts and strings appear.
 */
public class InstrumentSettingsFragment extends BaseFragment implements IInstrumentSettingsFragment {

    private static final int IMAGE_SOURCE_CAMERA = 1;
    private static final int IMAGE_SOURCE_GALLERY = 2;
    /**
     * Bundle key that OpenSettingPageActivity uses to pass the name() of a page-type enum constant
     * to InstrumentSettingsPageActivity.
     */
    public static String VIEW_TYPE_INTENT_TOKEN = "VIEW_TYPE_INTENT_TOKEN";

    @Bind(com.almero.humiditrak.R.id.rl_container)
    protected RelativeLayout rl_container;

    private IInstrumentSettingsPresenter presenter;
    private Context mContext;

    /**
     * func is set to RESTORE by RestoreRecommendedDefaults or to DELETE by DeleteSensor just
     * before the popup opens. The confirm button reads it when pressed.
     */
    final int RESTORE = 0, DELETE = 1, RECONNECT = 2;
    int func;

    /**
     * Created lazily by showPopup. The close, cancel, confirm and background-tap handlers set it
     * back to null, so the next showPopup builds a new popup with the new title.
     */
    private PopupWindow popWindow;
    private PopupWindow typePopWindow;
    /**
     * Assigned when initPop inflates the popup. showPopup writes the message into it each time, so
     * a reused popup still shows current text.
     */
    private BSKerningTextView tv_notice;
    protected TextView tv_done, tv_cancel, tv_type_done, tv_type_cancel;
    /**
     * The window's root view, captured in initContentView. initPop dims it while the notice popup
     * is open.
     */
    private ViewGroup root;
    protected WheelView ctm_wv_data;
    private kankan.wheel.widget.adapters.AbstractWheelTextAdapter adapter;
    private List<String> data;
    private static int imageSourceIntent;
    private Intent intent;

    private InstrumentSettingsBrandingConfiguration instrumentSettingsBrandingConfiguration;
    private InstrumentDetailsBrandingConfiguration instrumentDetailsBrandingConfiguration;

    // Map to keep track of all of the branding style sheet text views corresponding to metadata fields.
    private HashMap<BrandingFeatureContainerMetadataTypeField, TextView> metadataTypeFieldStringMap;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment InstrumentSettingsFragment.
     */
    public static InstrumentSettingsFragment newInstance() {
        InstrumentSettingsFragment fragment = new InstrumentSettingsFragment();
        return fragment;
    }

    public InstrumentSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so getContext can still return a context when getActivity is null.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onStart() {
        super.onStart();
        // presenter is assigned in initView, so initView must have run before onStart is called.
        presenter.onStart();
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public View initContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here because initPop needs the activity's root view to apply and clear the dim.
        root = (ViewGroup) ((getActivity()).getWindow().getDecorView().getRootView());
        return layoutInflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void initView() {
        try {
            this.presenter = fragmentComponent().provideInstrumentSettingsPresenter();
        } catch (Exception ignored) {
            ignored.getMessage();
        }

        // Cached in a field, because updateSettingsMenu, createField and getFeature all read it
        // from here.
        instrumentSettingsBrandingConfiguration = presenter.getInstrumentSettingsBrandingConfiguration();
        if (safeCheck()) {
            // Without a selected identifier no container can be matched, so the menu is not built
            // and a toast is shown instead.
            if (TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
                showToast(R.string.something_wrong);
            } else {
                // The coach mask is shown while this flag is unset (it defaults to true).
                // showMask's dismiss listener stores false, so the mask appears at most until its
                // first dismissal.
                if (SpCache.getBoolean("ADD_INSTRUMENT_MASK", true)) {
                    // Deferred with post so it runs after rl_container is attached to the window.
                    // showAtLocation needs the anchor view's window token.
                    rl_container.post(new Runnable() {
                        @Override
                        public void run() {
                            showMask(rl_container);
                        }
                    });
                }
                // This is the first build of the menu; onResume builds it again each time the
                // fragment returns to the foreground.
                updateSettingsMenu();
            }
        }
    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus changes on EditText views reach the base class's handling; other views are
        // ignored.
        if (v instanceof EditText)
            super.onFocusChange(v, hasFocus);
    }

    @OnClick({com.almero.humiditrak.R.id.ll_scroll})
    protected void onScroll(View view) {
        // Tapping the menu area hides the soft keyboard and moves focus to the container, so any
        // focused field loses focus.
        KeyBoardUtil.hideSoftInput(getContext(), view.getWindowToken());
        rl_container.requestFocus();
        rl_container.requestFocusFromTouch();
    }

    /**
     * Shows the full-screen coach image as its own popup, separate from the notice popup held in
     * the popWindow field.
     */
    private void showMask(View view) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupMask = inflater.inflate(R.layout.layout_mask, null);
        // This local variable hides the popWindow field on purpose, so dismissing the mask does
        // not touch the notice popup.
        final PopupWindow popWindow = new PopupWindow(popupMask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A non-null background lets setOutsideTouchable dismissal take effect on older Android
        // versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout rl_container = (RelativeLayout) popupMask.findViewById(com.almero.humiditrak.R.id.rl_container);
        rl_container.setBackgroundResource(R.mipmap.add_instrument_mask);
        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every kind of dismissal (tap on the mask, tap outside, or back), and
                // each one turns the mask off for later visits.
                SpCache.putBoolean("ADD_INSTRUMENT_MASK", false);
            }
        });
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Asks the container manager to remove the container. On success it clears the container's
     * stored data, marks the activity result OK, and closes every activity.
     */
    private void removeContainer(final Container container) {
        // Remove the container, then clear its stored data points
        SystemManager.shared().getContainerManager().removeContainer(container, new Callback() {
            @Override
            public void onSuccess() {
                com.orhanobut.logger.Logger.i("delete success");
                // Uses the identifier of the container that was just removed. The result only
                // decides which log line is written below.
                boolean clearData = DatabaseUtil.getInstance(getContext()).clearData(container.getIdentifier());
                hideProgress();
                // Removes any saved PAIRING_CONTAINER_ID, so no pairing state is left pointing at
                // the deleted container.
                SpCache.remove("PAIRING_CONTAINER_ID");
                if (getActivity() != null)
                    getActivity().setResult(Activity.RESULT_OK);
                // new Handler() binds to the Looper of the thread running onSuccess. The
                // activities are finished 100 ms later, after this callback, including the log
                // lines below, has completed.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AppManager.getAppManager().finishAllActivities();
                    }
                }, 100);
                if (clearData) {
                    com.orhanobut.logger.Logger.i("clear success");
                } else {
                    com.orhanobut.logger.Logger.i("clear failed");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                hideProgress();
                showToast(R.string.delete_failed);
                com.orhanobut.logger.Logger.d(error);
            }
        });
    }

    private void showNotice(View view, String des, String title) {
        showPopup(view, des, title);
    }

    private void showNotice(View view, String des) {
        showPopup(view, des);
    }

    private void showPopup(View view, String des) {
        showPopup(view, des, null);
    }

    /**
     * The title is only used when the popup is built. If a popup is still held from before, it
     * keeps its earlier title and only the message text changes.
     */
    private void showPopup(View view, String des, String title) {
        if (popWindow == null) {
            initPop(view, des, title);
        }

        tv_notice.setText(des);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds the notice popup in the layout's full-screen size. Dimming is applied only here, so
     * it happens each time a new popup is built.
     */
    private void initPop(View view, String des, String title) {
        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupHeader = inflater.inflate(R.layout.layout_notice_branded, null);
        popWindow = new PopupWindow(popupHeader, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        if (popWindow != null && root != null) {
            // The dim is cleared with the argument 300 when the popup is dismissed by any means.
            ImageTools.applyDim(root, 0.5f);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ImageTools.clearDim(root, 300);
                }
            });
        }

        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LinearLayout ll_container = (LinearLayout) popupHeader.findViewById(com.almero.humiditrak.R.id.ll_container);
        ImageView iv_close = (ImageView) popupHeader.findViewById(com.almero.humiditrak.R.id.iv_close);
        BSKerningTextView tv_title = (BSKerningTextView) popupHeader.findViewById(R.id.tv_title);
        FancyButton btn_cancel = (FancyButton) popupHeader.findViewById(R.id.btn_cancel);
        FancyButton btn_confirm = (FancyButton) popupHeader.findViewById(R.id.btn_confirm);
        tv_notice = (BSKerningTextView) popupHeader.findViewById(com.almero.humiditrak.R.id.tv_notice);
        // A null title leaves the title that the layout defines.
        if (title != null)
            tv_title.setText(title);

        /**
         * Apply branding to the dialog views
         */
        presenter.getInstrumentSettingsBrandingConfiguration().getTitleDialogMapper().applyBranding(tv_notice);
        presenter.getInstrumentSettingsBrandingConfiguration().getTitleDialogMapper().applyBranding(tv_title);
        presenter.getInstrumentSettingsBrandingConfiguration().getDialogButtonCancelMapper().applyBranding(btn_cancel);
        presenter.getInstrumentSettingsBrandingConfiguration().getDialogButtonMapper().applyBranding(btn_confirm);

        // Each closing path dismisses the popup and sets the field to null. The next notice then
        // builds a new popup, and dims the screen again.
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow = null;
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow = null;
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow = null;
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // func chooses the action. Any value other than DELETE or RESTORE only closes the
                // popup.
                switch (func) {
                    case DELETE:
                        showProgress();
                        boolean flag = false;
                        // The first container whose identifier matches is used. flag records
                        // whether any container matched, so the case where none does can be
                        // reported.
                        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
                            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                                flag = true;
                                // A container with no device is removed at once. Otherwise any
                                // calibration in progress is stopped first, and the device is
                                // unlinked; unLinkDevice then removes the container whichever way
                                // the unlink ends.
                                if (container.getDevice() == null) {
                                    removeContainer(container);
                                } else {
                                    int result = CalibrationUtil.isCalibrating(container.getDevice());
                                    // Any non-zero result from isCalibrating cancels both the
                                    // completion alarm and the calibration before unlinking.
                                    if (result != 0) {
                                        CalibrationUtil.cancelCalibrationCompleteAlarm(mContext, container.getDevice());
                                        CalibrationUtil.cancelCalibration(container.getDevice());
                                    }
                                    unLinkDevice(container);
                                }
                                break;
                            }
                        }
                        // When no container matches, the progress shown above is hidden here,
                        // because no callback will run to hide it.
                        if (!flag) {
                            com.orhanobut.logger.Logger.i("delete failed");
                            hideProgress();
                            showToast(R.string.delete_failed);
                        }
                        break;
                    case RESTORE:
                        restoreDefaultAlerts();
                        break;
                    default:
                        break;
                }
                // The popup closes right after the action starts. Deletion finishes later in the
                // callbacks, which hide the progress.
                popWindow.dismiss();
                popWindow = null;
            }
        });
    }

    /**
     * The container is removed whether the unlink succeeds or fails, so a failed unlink never
     * blocks deletion.
     */
    private void unLinkDevice(final Container container) {
        container.getLinkingController().unlinkDevice(new Callback() {
            @Override
            public void onSuccess() {

                com.orhanobut.logger.Logger.i("Unlinking Success");
                removeContainer(container);
            }

            @Override
            public void onFailure(Throwable error) {
                removeContainer(container);
                com.orhanobut.logger.Logger.d(error);
            }
        });
    }

    /**
     * Asks for confirmation only if the selected container has a device. With no device a toast is
     * shown, and if no container matches nothing happens.
     */
    private void RestoreRecommendedDefaults (View view) {
        if (safeCheck()) {
            for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
                if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                    if (container.getDevice() != null) {
                        func = RESTORE;
                        showNotice(view, getString(R.string.restore_notice));
                    } else
                        showToast(R.string.device_not_link);
                    return;
                }
            }
        }
    }

    /**
     * There is no device check here, so a container with no linked device can still be deleted.
     */
    protected void DeleteSensor (View view) {
        if (safeCheck()) {
            func = DELETE;
            showNotice(view, getString(R.string.delete_notice));
        }
    }

    /**
     * Rebuilds every row from scratch. removeAllViews comes first so repeated calls from initView,
     * onResume and restore do not add duplicate rows. getView must already exist.
     */
    private void updateSettingsMenu() {
        if (instrumentSettingsBrandingConfiguration != null) {
            LinearLayout ll_scroll = (LinearLayout) getView().findViewById(R.id.ll_scroll);
            ll_scroll.removeAllViews();
            metadataTypeFieldStringMap = new HashMap<>();

            for (final BrandingMenuSection section : instrumentSettingsBrandingConfiguration.getMenuSections()) {
                for (final BrandingSettingsItem item : section.getMenuItems()) {
                    /**
                     * OTAU items are only shown when an upgrade is available
                     */
                    if (item.cellType.equals("OTAU")) {
                        // An OTAU row is added only when OTAU is enabled and the matched
                        // container's device reports an upgrade state other than NONE. If no
                        // device matches, no OTAU row appears.
                        if (instrumentSettingsBrandingConfiguration.isOTAUEnabled()) {
                            for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
                                if (container.getIdentifier().equalsIgnoreCase(AppConfig.selectedIdentifier)) {
                                Device device = container.getDevice();
                                if (device != null && device.isUpgradeAvailable() != Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_NONE) {
                                    // Create field and add
                                    createField(item, section.getBrandingCellConfiguration());
                                }
                                }
                            }
                        }
                    } else {
                        // Create field and add
                        createField(item, section.getBrandingCellConfiguration());
                    }
                }
            }
        }
    }

    private String getSelectedType() {
        String type = data.get(ctm_wv_data.getCurrentItem());
        return type;
    }

    /**
     * Returns the first container metadata type whose typeName matches name, ignoring case. It
     * returns null when no feature matches or when the feature list is missing from the
     * configuration.
     */
    private BrandingFeatureContainerMetadataType getFeature(String name) {
        ArrayList<BrandingFeature> metadataFeatureArray = (ArrayList<BrandingFeature>) instrumentSettingsBrandingConfiguration.getBrandingFeatures().get(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES);
        if (metadataFeatureArray != null) {
            for (BrandingFeature feature : metadataFeatureArray)
                if (((BrandingFeatureContainerMetadataType) feature).typeName.equalsIgnoreCase(name)) {
                    return (BrandingFeatureContainerMetadataType) feature;
                }
        }
        return null;
    }

    @Override
    public Context getContext() {
        // Falls back to the activity if onAttach has not stored a context yet.
        return mContext != null ? mContext : getActivity();
    }

    /**
     * Creates a field in the views menu for the presented data.
     */
    private void createField(final BrandingSettingsItem menuItem, BrandingCell brandingCell) {
        // The row is inflated with no parent, so its root's layout_ attributes are not applied.
        // ll_scroll gives it default layout params when addView is called.
        LinearLayout rlSetting = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.instrument_settings_menu_field, null, false);
        LinearLayout ll_field_text = (LinearLayout) rlSetting.findViewById(R.id.ll_field_text);
        BSKerningTextView tv_field_text_label = (BSKerningTextView) rlSetting.findViewById(R.id.tv_field_text_label);
        BSUnderline bsUnderline = (BSUnderline) rlSetting.findViewById(R.id.bs_underline);

        LinearLayout linearLayout = (LinearLayout) rlSetting.findViewById(R.id.ll_menu_item);
        // Every row goes through onSettingsItemClick with its cellType, so what happens depends
        // only on that string.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingsItemClick(view, menuItem.cellType);
            }
        });
        // If branding or value formatting throws, the error is logged and the row is still added
        // below, with whatever part of it was already filled in.
        try {
            BSKerningTextView valueTextView;
            // Right-aligned items hide the normal value view and show the right-aligned one
            // instead. Each view gets its own branding mapper.
            if (menuItem.subtitleRightAligned) {
                rlSetting.findViewById(R.id.tv_field_text_value).setVisibility(View.GONE);
                valueTextView = (BSKerningTextView) rlSetting.findViewById(R.id.tv_field_right_aligned_text_value);
                valueTextView.setVisibility(View.VISIBLE);
                instrumentSettingsBrandingConfiguration.getCellValueRightAlignedTextViewMapper(brandingCell).applyBranding(valueTextView);
            } else {
                valueTextView = (BSKerningTextView) rlSetting.findViewById(R.id.tv_field_text_value);
                instrumentSettingsBrandingConfiguration.getCellValueTextViewMapper(brandingCell).applyBranding(valueTextView);
            }

            instrumentSettingsBrandingConfiguration.getSeparatorMapper().applyBranding(bsUnderline);
            /**
             * Access the associated branding style sheet and apply to current view for preview
             */
            instrumentSettingsBrandingConfiguration.getCellMapper().applyBranding(ll_field_text);
            instrumentSettingsBrandingConfiguration.getCellLabelMapper(brandingCell).applyBranding(tv_field_text_label);

            /**
             * Apply font for label given controller context
             */
            tv_field_text_label.setTypeface(menuItem.titleFont.getFontTypeface(getContext()));
            tv_field_text_label.setAllCaps(menuItem.titleFont.capitalizeText);
            tv_field_text_label.setKerning(menuItem.titleFont.kerning);
            tv_field_text_label.setText(instrumentSettingsBrandingConfiguration.getStringByName(menuItem.title));

            // Returning here skips the addView at the end, so the row is left out of the menu
            // entirely.
            if (TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
                showToast(R.string.something_wrong);
                return;
            }

            // If no container matches, metadata stays an empty object, and the lookups below fall
            // back to their defaults.
            JSONObject metadata = new JSONObject();
            for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
                if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                    metadata = container.getMetadata();
                    break;
                }
            }

            if (menuItem.cellType.equals("setLowBatteryLimit")) {
                // Shown when BTV is missing or not an int, because getInt throws and the default
                // is kept. For example, metadata {"BTV":15} shows the tip formatted with 15, and
                // {} shows it with 25.
                int batteryLevel = 25;
                try {
                    batteryLevel = metadata.getInt("BTV");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                valueTextView.setText(getString(R.string.set_low_battery_tips, batteryLevel));
            } else if (menuItem.cellType.equals("impactAlerts")) {
                // GFM values 0 and 2 show disabled, and 1 shows enabled. Any other value leaves
                // the text from the layout. A missing key counts as 0, so it shows disabled.
                int alertMode = 0;
                try {
                    alertMode = metadata.getInt("GFM");
                } catch (Exception e) {
                    Log.BSLog("GFM not available in metadata....", e);
                }

                switch (alertMode) {
                    case 0:
                    case 2:
                        valueTextView.setText(getString(R.string.disabled));
                        break;
                    case 1:
                        valueTextView.setText(getString(R.string.enabled));
                }

            } else if (!menuItem.subtitle.isEmpty() && !menuItem.subtitle.equals("")) {
                valueTextView.setVisibility(View.VISIBLE);
                valueTextView.setText(instrumentSettingsBrandingConfiguration.getStringByName(menuItem.subtitle));
            } else {
                valueTextView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
            Log.BSLog(ignored.getMessage());
        }

        // The row is added after the try block, so rows whose branding failed are still appended
        // in menu order.
        LinearLayout ll_scroll = (LinearLayout) getView().findViewById(R.id.ll_scroll);
        ll_scroll.addView(rlSetting);
    }

    /**
     * Used to apply branding
     */
    @Override
    public void applyBranding(InstrumentSettingsBrandingConfiguration brandingConfiguration) {
        if (brandingConfiguration != null && !appliedBranding) {
            appliedBranding = true;
        }
    }

    private boolean appliedBranding = false;

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here reads the container metadata again, so values edited in the opened
        // settings pages show when the fragment returns.
        if (safeCheck()) {
            updateSettingsMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Applies the defaults from the container type's feature. If no container matches, nothing
     * happens. If the type has no feature, the menu is only rebuilt and the progress is never
     * shown.
     */
    private void restoreDefaultAlerts() {
        Container selectedContainer = null;
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                selectedContainer = container;
                break;
            }
        }
        if (selectedContainer != null) {
            BrandingFeatureContainerMetadataType feature = this.getFeature(selectedContainer.getContainerType());
            if (feature != null) {
                showProgress();
                JSONObject metadata = selectedContainer.getMetadata();

                if (metadata == null) {
                    metadata = new JSONObject();
                }
                try {
                    metadata.put("BTV", 25);
                    // Humidity limits are parsed from strings. A value that is not a number throws
                    // NumberFormatException, which is caught, so the keys after it (HTEMP onward)
                    // are not written.
                    metadata.put("HHMD", Common.percentToFloat(Float.parseFloat(feature.humidityHigh)));
                    metadata.put("LHMD", Common.percentToFloat(Float.parseFloat(feature.humidityLow)));
                    metadata.put("HTEMP", feature.tempHigh);
                    metadata.put("LTEMP", feature.tempLow);
                    // -1 means the feature has no value, and fixed defaults are used instead: 3 *
                    // 60 * 60 = 10800 for reminder times and 6 * 60 * 60 = 21600 for averaging
                    // windows.
                    metadata.put("HREMINDERTIME", feature.humiReminderTimeDefault == -1 ? 3 * 60 * 60 : feature.humiReminderTimeDefault);
                    metadata.put("HAVERAGINGWINDOW", feature.humiAveragingWindowDefault == -1 ? 6 * 60 * 60 : feature.humiAveragingWindowDefault);
                    metadata.put("TREMINDERTIME", feature.tempReminderTimeDefault == -1 ? 3 * 60 * 60 : feature.tempReminderTimeDefault);
                    metadata.put("TAVERAGINGWINDOW", feature.tempAveragingWindowDefault == -1 ? 6 * 60 * 60 : feature.tempAveragingWindowDefault);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedContainer.setMetadata(metadata);

                // The motion and proximity flags come from the feature just like the metadata
                // values.
                selectedContainer.setMotionEnabled(feature.motionEnabled);
                selectedContainer.setProximityEnabled(feature.proximityEnabled);

                // Each setting is written to the device and then recorded in the metadata. The
                // device writes pass null callbacks, so the metadata changes whatever the write
                // result. The last step hides the progress and rebuilds the menu.
                writeAccelerometerMode(selectedContainer);
                setAccelerometerModeMetadata(selectedContainer);
                writeAccelerometerThreshold(selectedContainer);
                setAccelerometerThresholdMetadata(selectedContainer);
            } else {
                updateSettingsMenu();
            }
        }
    }

    private void writeAccelerometerMode(Container container) {
        // Relies on the container having a device. RestoreRecommendedDefaults opens the
        // confirmation popup only in that case.
        container.getDevice().getWriteController().writeAccelerometerMode(
                SettingMeta.DEFAULT_G_MODE, null, null
        );
    }

    private void setAccelerometerModeMetadata(Container container) {
        JSONObject metadata = container.getMetadata();
        if (metadata == null) {
            metadata = new JSONObject();
        }
        try {
            // GFM stores the default mode's ordinal. createField reads the same number to choose
            // between disabled and enabled.
            metadata.put("GFM", SettingMeta.DEFAULT_G_MODE.ordinal());
            container.setMetadata(metadata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void writeAccelerometerThreshold(Container container) {
        // The threshold written to the device, 9.0f, matches the GFV value of 9 stored in the
        // metadata below.
        container.getDevice().getWriteController().writeAccelerometerThreshold(
                9.0f, null, null
        );
    }

    private void setAccelerometerThresholdMetadata(Container container) {
        JSONObject metadata = container.getMetadata();
        if (metadata == null) {
            metadata = new JSONObject();
        }
        try {
            metadata.put("GFV", 9);
            container.setMetadata(metadata);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            hideProgress();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSettingsMenu();
                }
            });
        }
    }

    /**
     * Uses the first container with the selected identifier that has a device. Version 4 devices
     * are sent the blink even while disconnected; other devices must be connected, or an alert is
     * shown.
     */
    private void blinkSensor(View view) {
        Device blinkDevice = null;
        String finalContainerName = "";
        for (Container container1 : SystemManager.shared().getContainerManager().getContainers()) {
            if (TextUtils.equals(container1.getIdentifier(), AppConfig.selectedIdentifier)) {
                if (container1.getDevice() != null) {
                    blinkDevice = container1.getDevice();
                    finalContainerName = container1.getName();
                    break;
                }
            }
        }
        if (blinkDevice == null) {
            com.orhanobut.logger.Logger.w("Couldn't blink NULL sensor!");
        } else if (!blinkDevice.isVersion4() && blinkDevice.getBLEState() != Device.BLEState.BLE_STATE_CONNECTED) {
            Common.showAlertMessage(getActivity(), "", "Sensor is disconnected. Can't blink sensor...");
        } else {
            final String containerName = finalContainerName;
            blinkDevice.getWriteController().blink(5, new WritePendingCallback() {
                @Override
                public void onWritePending() {
                    // Called when the write is queued rather than applied at once. The user is
                    // told the update will reach the sensor later.
                    Common.showAlertMessage(getActivity(), containerName, "Awesome! We will apply this update to your sensor as soon as possible. It can take up to 30 minutes once you’re within Bluetooth range. Or simply double tap on your sensor to apply immediately. We’ll let you know once it’s completed.");
                }
            }, new Callback() {
                @Override
                public void onSuccess() {
                    com.orhanobut.logger.Logger.w("Blink Sensor success...");
                    AppContext.showLocalNotification(containerName, "Your sensor is blinking.");
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.BSLog("Failed to blink sensor!", error);
                    AppContext.showLocalNotification(containerName, "Failed to blink sensor!");
                }
            });
        }
    }

    private Callback sensorBlinkCallback = new Callback() {
        @Override
        public void onSuccess() {
            com.orhanobut.logger.Logger.w("Blink Sensor success...");
            AppContext.showLocalNotification("", "Your sensor is blinking.");
        }

        @Override
        public void onFailure(Throwable error) {
            Log.BSLog("Failed to blink sensor!", error);
            AppContext.showLocalNotification("", "Failed to blink sensor!");
        }
    };

    protected void onSettingsItemClick(View view, String cellType) {
        switch (cellType) {
            case "reorderProfile":
                Log.BSLog("reorderProfile clicked!");
                Intent intent1 = PurchasingActivity.newInstance(getActivity(), true);
                // The same request code is matched in onActivityResult.
                openActivityForResult(intent1, 2087);
                break;
            case "setTemperatureRange":
                Log.BSLog("setTemperatureRange clicked!");
                OpenSettingPageActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE.INSTRUMENT_SETTINGS_PAGE_TYPE_TEMPERATURE_ALERT_VIEW);
                break;
            case "setHumidityRange":
                Log.BSLog("setHumidityRange clicked!");
                OpenSettingPageActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE.INSTRUMENT_SETTINGS_PAGE_TYPE_HUMIDITY_ALERT_VIEW);
                break;
            case "setLowBatteryLimit":
                Log.BSLog("setLowBatteryLimit clicked!");
                OpenSettingPageActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE.INSTRUMENT_SETTINGS_PAGE_TYPE_LOW_BATTERY_LIMIT_VIEW);
                break;
            case "impactAlerts":
                Log.BSLog("setImpactThreshold clicked!");
                OpenSettingPageActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE.INSTRUMENT_SETTINGS_PAGE_TYPE_IMPACT_VIEW);
                break;
            case "setAccelerometerMode":
                Log.BSLog("setAccelerometerMode clicked!");
                openActivity(ImpactAlertSettingsActivity.class);
                break;
            case "motion":
                OpenSettingPageActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE.INSTRUMENT_SETTINGS_PAGE_TYPE_MOTION_VIEW);
                break;
            case "blinkSensor":
                Log.BSLog("blinkSensor clicked!");
                blinkSensor(getView());
                break;
            case "OTAU":
                Log.BSLog("OTAU clicked!");
                openActivity(SensorUpdateActivity.class);
                break;
            case "restoreDefaults":
                Log.BSLog("restoreDefaults clicked!");
                RestoreRecommendedDefaults(view);
                break;
            case "deleteSensor":
                Log.BSLog("deleteSensor clicked!");
                DeleteSensor(view);
                break;
            case "calibrateSensor":
                Log.BSLog("calibrateSensor clicked!");
                openActivity(CalibrationActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The view binder attaches this handler and the three below to fixed rows in the layout, apart
     * from the branded menu.
     */
    @OnClick({R.id.rl_set_temperature})
    protected void onSetTemperature(View view) {
        if (safeCheck()) {
            openSettingActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE.INSTRUMENT_SETTINGS_PAGE_TYPE_TEMPERATURE_ALERT_VIEW);
        }
    }

    @OnClick({R.id.rl_set_humidity})
    protected void onSetHumidity(View view) {
        if (safeCheck()) {
            openSettingActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE.INSTRUMENT_SETTINGS_PAGE_TYPE_HUMIDITY_ALERT_VIEW);
        }
    }

    @OnClick({R.id.rl_set_low_battery_level})
    protected void onSetLowBatteryLevel(View view) {
        if (safeCheck()) {
            openSettingActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE.INSTRUMENT_SETTINGS_PAGE_TYPE_LOW_BATTERY_LIMIT_VIEW);
        }
    }

    @OnClick({R.id.rl_impact_alert_settings})
    protected void onImpactAlertSettings(View view) {
        if (safeCheck()) {
            openSettingActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE.INSTRUMENT_SETTINGS_PAGE_TYPE_IMPACT_VIEW);
        }
    }

    /**
     * Opens the page only when the selected container has a device. With no device a toast is
     * shown, and with no matching container nothing happens.
     */
    private void openSettingActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE type) {
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                if (container.getDevice() != null) {
                    OpenSettingPageActivity(type);
                } else
                    showToast(R.string.device_not_link);
                return;
            }
        }
    }

    protected void OpenSettingPageActivity(IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE viewType) {
        Bundle bundle = new Bundle();
        // The enum is passed by its name() string under VIEW_TYPE_INTENT_TOKEN.
        bundle.putString(VIEW_TYPE_INTENT_TOKEN, viewType.name());
        openActivity(InstrumentSettingsPageActivity.class, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped without calling super, and a request code of
        // 2087 is consumed here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2087:
                    // nothing to do
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

}
