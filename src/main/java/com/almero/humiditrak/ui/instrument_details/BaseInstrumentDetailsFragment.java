/*
 * Drives the screen where a sensor container gets an avatar, a name and metadata fields whose
 * layout comes from a branding configuration. initView takes the presenter and its configuration,
 * then loads the container types and builds a DetailsAdapter for the default or stored type.
 * saveData writes the adapter's field texts, the name, the type and the image into the Container
 * whose identifier equals AppConfig.selectedIdentifier. onCreate picks one of two modes: the
 * settings page reloads values on resume and saves on pause, while the add-new flow shows a
 * one-time mask and a Done button that validates, resets alert defaults, saves, then finishes or
 * opens purchasing. Avatar images come from a preset grid, the camera or the gallery, and go
 * through permission requests and a crop screen before onActivityResult stores them.
 */
package com.almero.humiditrak.ui.instrument_details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.ui.instrument_details.InstrumentDetailsFragment;
import com.almero.humiditrak.ui.activity.CropImageActivity;
import com.almero.humiditrak.ui.adapter.AvatarAdapter;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.branding.BrandingFeature;
import com.almero.humiditrak.ui.branding.BrandingFeatureContainerMetadataType;
import com.almero.humiditrak.ui.branding.BrandingFeatureContainerMetadataTypeField;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.custom.BSCircleImageView;
import com.almero.humiditrak.ui.custom.BSFileProvider;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.instrument_details.adapter.DetailsAdapter;
import com.almero.humiditrak.ui.instrument_details.adapter.TypeListener;
import com.almero.humiditrak.ui.purchasing.PurchasingActivity;
import com.almero.humiditrak.utils.CameraUtils;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.ImageTools;
import com.almero.humiditrak.utils.KeyBoardUtil;
import com.almero.humiditrak.utils.SpCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONObject;

/**
 * Abstract base for concrete detail screens such as InstrumentDetailsFragment. It acts as its own
 * text watcher, focus and editor-action listener, and as the TypeListener passed into
 * DetailsAdapter. Subclasses can override getMetadataKey, getContainerName, onAvatarClicked,
 * openCamera and openAlubm.
 */
public abstract class BaseInstrumentDetailsFragment extends BaseFragment
        implements TextWatcher,
        View.OnFocusChangeListener,
        TextView.OnEditorActionListener,
        IInstrumentDetailsFragment,
        TypeListener {

    // =============================================================================================
    // VARIABLES
    // =============================================================================================

    private static final int IMAGE_SOURCE_CAMERA = 1;
    /**
     * Records which picker asked for storage permission, so that permission result code 4 in
     * onRequestPermissionsResult resumes the right flow.
     */
    private static final int IMAGE_SOURCE_GALLERY = 2;

    // UI
    @Bind(R.id.rl_container)
    protected LinearLayout rl_container;
    @Bind(R.id.ctm_cirle_image_view_avatar)
    protected BSCircleImageView ctm_cirle_image_view_avatar;
    @Bind(R.id.btn_done)
    protected FancyButton btn_done;
    @Bind(R.id.sv_addnew)
    protected NestedScrollView sv_addnew;
    @Bind(R.id.ll_field_type)
    protected LinearLayout ll_field_type;
    @Bind(R.id.tv_field_type_label)
    protected TextView tv_field_type_label;
    @Bind(R.id.tv_required_mark)
    protected TextView tv_required_mark;
    @Bind(R.id.tv_field_type_value)
    public TextView tv_field_type_value;
    @Bind(R.id.et_instrument_name)
    protected EditText et_instrument_name;
    @Bind(R.id.details_underline_top)
    protected BSUnderline details_underline_top;
    @Bind(R.id.details_underline_bottom)
    protected BSUnderline details_underline_bottom;
    @Bind(R.id.tv_required_label)
    protected BSKerningTextView tv_required_label;

    /**
     * Null until updateMetadataFields finds a matching type; after that it is created once and
     * reused, and saveData and onDone read field values from it.
     */
    protected DetailsAdapter detailsAdapter;

    /**
     * Set in initView from the presenter before loadFieldTypes, getFeature or the popup code read
     * it.
     */
    protected InstrumentDetailsBrandingConfiguration configuration;

    /**
     * Type names collected by loadFieldTypes in configuration order; applyBrandingToTypeField uses
     * only its size.
     */
    private List<String> types;
    private IInstrumentDetailsPresenter presenter;

    /**
     * Avatar picker popup, set to null after a grid choice, an image result or a backdrop tap
     * dismisses it, so the next showPopup builds a new one.
     */
    private PopupWindow popWindow;

    /**
     * Context saved in onAttach; getContext falls back to the activity while it is null.
     */
    private Context mContext;

    /**
     * Absolute path of the file the camera app was told to write into; onActivityResult reads it
     * when the camera returns no intent data.
     */
    private String avatarImageFilePath = null;
    /**
     * Guards applyBranding so its mappers run at most once per fragment instance.
     */
    private boolean appliedBranding = false;
    /**
     * Static, so it is shared by all instances of this class and its subclasses and holds
     * whichever picker last requested storage permission.
     */
    private static int imageSourceIntent;
    /**
     * True unless the launching intent carries request code 88; see onCreate.
     */
    private boolean mIsSettingsPage = true;

    /**
     * Returns the context saved in onAttach, or the host activity if none has been saved yet.
     */
    public Context getContext() {
        return this.mContext == null ? getActivity() : this.mContext;
    }

    /**
     * Resets the selected container's alert metadata, plus its motion and proximity flags, to the
     * defaults of the branding feature for the container's current type. Other metadata keys are
     * kept. A default of -1 in the feature falls back to a fixed value; for example
     * humiReminderTimeDefault -1 stores HREMINDERTIME 10800, and humiAveragingWindowDefault -1
     * stores HAVERAGINGWINDOW 21600. If no container or no feature matches, nothing changes.
     */
    private void restoreDefaultAlerts() {
        Container ctr = null;
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                ctr = container;
                break;
            }
        }
        if (ctr != null) {
            BrandingFeatureContainerMetadataType defaultsConfig = getFeature(ctr.getContainerType());
            if (defaultsConfig != null) {
                showProgress();
                // Starts from an empty JSON object when the container has no metadata yet, so the
                // puts below always have a target.
                JSONObject metaData = ctr.getMetadata() == null ? new JSONObject() : ctr.getMetadata();
                try {
                    metaData.put("BTV", 25);
                    // Float.parseFloat throws on a non-numeric humidity string; the catch below
                    // then skips the remaining keys.
                    metaData.put("HHMD", Common.percentToFloat(Float.parseFloat(defaultsConfig.humidityHigh)));
                    metaData.put("LHMD", Common.percentToFloat(Float.parseFloat(defaultsConfig.humidityLow)));
                    metaData.put("HTEMP", defaultsConfig.tempHigh);
                    metaData.put("LTEMP", defaultsConfig.tempLow);
                    metaData.put("HREMINDERTIME", defaultsConfig.humiReminderTimeDefault == -1 ? 10800 : defaultsConfig.humiReminderTimeDefault);
                    metaData.put("HAVERAGINGWINDOW", defaultsConfig.humiAveragingWindowDefault == -1 ? 21600 : defaultsConfig.humiAveragingWindowDefault);
                    metaData.put("TREMINDERTIME", defaultsConfig.tempReminderTimeDefault == -1 ? 10800 : defaultsConfig.tempReminderTimeDefault);
                    metaData.put("TAVERAGINGWINDOW", defaultsConfig.tempAveragingWindowDefault == -1 ? 21600 : defaultsConfig.tempAveragingWindowDefault);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even after a failed put, storing whatever keys were written before the
                // failure.
                ctr.setMetadata(metaData);
                ctr.setMotionEnabled(defaultsConfig.motionEnabled);
                ctr.setProximityEnabled(defaultsConfig.proximityEnabled);
                hideProgress();
            }
        }
    }

    // =============================================================================================
    // Life cycle call backs
    // =============================================================================================

    public static InstrumentDetailsFragment newInstance() {
        // Returns the concrete subclass, since this class is abstract.
        return new InstrumentDetailsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads requestCode from the hosting activity's intent. 88 selects the add-new flow; any
        // other value, including the -1 used when the extra is missing, selects the settings page.
        int requestCode = getActivity().getIntent().getIntExtra("requestCode", -1);
        if (requestCode != -1 && requestCode == 88) {
            mIsSettingsPage = false;
        } else {
            mIsSettingsPage = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for getContext and for updateMetadataValues, which reads resources through mContext
        // directly.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Default presenter method for page start
     */
    @Override
    public void onStart() {
        super.onStart();
        // presenter is assigned in initView, so this call relies on initView having run before
        // onStart.
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In settings mode the name, type, image and fields are reloaded from the stored container
        // each time the screen returns.
        if (mIsSettingsPage) {
            updateMetadataValues();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Settings mode hides the Done button, so edits are persisted whenever the screen pauses.
        if (mIsSettingsPage) {
            saveData();
        }
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {

        View view = inflater.inflate(R.layout.activity_add_new_instrument, container, false);
        return view;
    }

    @Override
    public void initView() {
        // The presenter and configuration must be set first, because loadFieldTypes, getFeature
        // and the popup code all read configuration.
        presenter = fragmentComponent().provideInstrumentDetailsPresenter();

        configuration = presenter.getBrandingConfiguration();

        fixLayout(rl_container);

        sv_addnew.setSmoothScrollingEnabled(true);
        // Keeps the keyboard hidden on entry and resizes the window when the keyboard appears, so
        // the scroll view can still reach fields below it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if ("Boveda".equalsIgnoreCase("humiditrak") && !mIsSettingsPage) {
            details_underline_top.setVisibility(View.GONE);
            details_underline_bottom.setVisibility(View.GONE);
        }

        // Runs before the identifier check, so type fields are built even when no container is
        // selected.
        loadFieldTypes();

        if (safeCheck()) {
            if (TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
                showToast(R.string.something_wrong);
            } else {

                // The mask shows in add-new mode until it has been dismissed once, because
                // showMask's dismiss listener stores false under ADD_INSTRUMENT_MASK; a missing
                // entry reads as true.
                if (!mIsSettingsPage && SpCache.getBoolean("ADD_INSTRUMENT_MASK", true)) {
                    // Posted so the popup opens after rl_container is attached, because
                    // showAtLocation needs the anchor's window token.
                    rl_container.post(new Runnable() {
                        @Override
                        public void run() {
                            showMask(rl_container);
                        }
                    });
                }

                // Removing before adding keeps the fragment registered only once if initView runs
                // again on the same field.
                et_instrument_name.removeTextChangedListener(this);
                et_instrument_name.addTextChangedListener(this);

                if (mIsSettingsPage) {
                    btn_done.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the metadata fields of the given type in the recycler view inside
     * ll_field_type_metadata. The first matching call creates the adapter and layout manager, and
     * later calls pass the new type to the existing adapter through updateData. An unknown type
     * leaves the list as it was. In add-new mode, the required label is restyled with
     * getRequiredLabelMapper(true) if any field of the type is required.
     */
    private void updateMetadataFields(final String selectedType) {

        if (configuration != null) {
            LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.ll_field_type_metadata);
            RecyclerView mInstrumentDetailsRecyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerView);

            BrandingFeatureContainerMetadataType metadataType = getFeature(selectedType);

            if (metadataType != null) {

                if (detailsAdapter == null) {
                    detailsAdapter = new DetailsAdapter(this, mIsSettingsPage, metadataType, configuration, this);
                    // Auto-measure and disabled nested scrolling let the list take its full
                    // content height inside the outer NestedScrollView, which does the scrolling.
                    BSLinearLayoutManager mLinearLayoutManager = new BSLinearLayoutManager(getActivity());
                    mLinearLayoutManager.setAutoMeasureEnabled(true);
                    mInstrumentDetailsRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mInstrumentDetailsRecyclerView.setNestedScrollingEnabled(false);
                } else {
                    detailsAdapter.updateData(metadataType);
                }

                // Set on every call, so the recycler view picks up the adapter whether it was just
                // created or only updated.
                mInstrumentDetailsRecyclerView.setAdapter(detailsAdapter);

                if (tv_required_label != null) {
                    for (BrandingFeatureContainerMetadataTypeField field : metadataType.metadataFields) {
                        if (field.required && !mIsSettingsPage) {
                            configuration.getRequiredLabelMapper(true).applyBranding(tv_required_label);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets a caller decide what Enter in the name field does: the action runs, the field loses
     * focus, and returning true consumes the key. Every other key returns false and keeps its
     * normal handling.
     */
    public void setInstrumentNameNextKeyAction(final NextKeyAction action) {
        et_instrument_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean skipStandardAction = false;
                if (i == KeyEvent.KEYCODE_ENTER) {
                    action.invoke();
                    et_instrument_name.clearFocus();
                    skipStandardAction = true;
                }

                return skipStandardAction;
            }
        });
    }

    @Override
    public void onImageChanged(Bitmap imageBitmap) {
        ctm_cirle_image_view_avatar.setImageBitmap(imageBitmap);
    }

    @Override
    public void initListener() {
    }

    /**
     * The presenter is taken from fragmentComponent in initView, so nothing is set up here.
     */
    @Override
    public void initPresenter() {

    }

    // =============================================================================================
    // PUBLIC METHODS
    // =============================================================================================

    public BrandingFeatureContainerMetadataType getFeature(final String name) {

        // Returns the first configured metadata type whose typeName equals name ignoring case, so
        // "abc" matches "ABC". A null name matches nothing and gives null, as does a configuration
        // with no metadata types. Each entry is cast to BrandingFeatureContainerMetadataType.
        ArrayList<BrandingFeature> metadataTypes = (ArrayList) configuration.getBrandingFeatures().get(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES);

        if (metadataTypes != null) {
            for (BrandingFeature metadataType : metadataTypes) {
                final BrandingFeatureContainerMetadataType feature = (BrandingFeatureContainerMetadataType) metadataType;
                if (feature.typeName.equalsIgnoreCase(name)) {
                    return feature;
                }
            }
        }

        return null;
    }

    // =============================================================================================
    // PRIVATE METHODS
    // =============================================================================================

    private void loadFieldTypes() {

        // Fills types with every configured type name, then shows the configuration's default item
        // as the selected type and loads its fields. In settings mode, the stored container's type
        // and values then replace that default. With no configured types, the type value and
        // fields stay as they are.
        if (configuration != null) {
            this.types = new ArrayList<>();

            ArrayList<BrandingFeature> metadataTypes = (ArrayList) configuration.getBrandingFeatures().get(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES);

            if (metadataTypes != null) {
                for (BrandingFeature metadataType : metadataTypes) {
                    BrandingFeatureContainerMetadataType feature = (BrandingFeatureContainerMetadataType) metadataType;
                    this.types.add(feature.typeName);
                }

                if (types.size() > 0) {
                    // Default type
                    final String selectedType = configuration.getDefaultItem();
                    updateMetadataFields(selectedType);
                    tv_field_type_value.setText(selectedType);

                    if (mIsSettingsPage) {
                        updateMetadataValues();
                    }
                }
            }

            // When the configuration hides the type field, the name field gets 40 px of bottom
            // padding, and its left, top and right padding are reset to 0.
            if (!configuration.shouldDisplayTypeField()) {
                et_instrument_name.setPadding(0, 0, 0, 40);
            }
        }
    }

    /**
     * Reached through the binder's debounced listener, and delegates so that subclasses can
     * override onAvatarClicked.
     */
    @OnClick(R.id.ctm_cirle_image_view_avatar)
    protected void onAvatar(View view) {
        onAvatarClicked(view);
    }

    protected void onAvatarClicked(View view) {
        // Dropping the reference makes showPopup inflate and configure a new popup on every avatar
        // tap.
        if (popWindow != null) {
            popWindow = null;
        }
        showPopup(view);
    }

    @OnClick(R.id.ll_scroll)
    protected void onScroll(View v) {
        // Tapping the scroll area hides the keyboard and moves focus to the container, taking it
        // off any edit text.
        KeyBoardUtil.hideSoftInput(getContext(), v.getWindowToken());
        rl_container.requestFocus();
        rl_container.requestFocusFromTouch();
    }


    @OnClick(R.id.btn_done)
    protected void onDone(View view) {
        // Acts only when safeCheck passes and a container is selected. Unfilled required fields
        // show an alert with getMissingFields, or a generic prompt when that text is empty, and
        // stop here. Otherwise restoreDefaultAlerts runs before saveData, so the alert defaults
        // come from the container's type as it was stored before this save.
        if (safeCheck() && !TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
            if (detailsAdapter != null && !detailsAdapter.validateFields()) {
                String missingFields = detailsAdapter.getMissingFields();

                Common.showAlertMessage(getActivity(),
                        "Missing Information",
                        missingFields.equalsIgnoreCase("") || missingFields.isEmpty() ?
                                "Please fill out required fields."
                                : missingFields
                );

                return;
            }

            restoreDefaultAlerts();
            saveData();

            // When purchasing is enabled, the purchasing screen opens with request code 2087, and
            // its OK result makes onActivityResult report RESULT_OK and finish. Otherwise that
            // happens here directly.
            if ("Boveda".equalsIgnoreCase("boveda") && configuration.isPurchasingEnabled()) {
                Intent intent = new Intent(getActivity(), PurchasingActivity.class);
                intent.setAction("AddNewSensor");
                openActivityForResult(intent, 2087);
            } else {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finishActivity(Activity.RESULT_OK);
            }
        }
    }

    /**
     * Writes the screen into the first container whose identifier matches: each adapter field's
     * text (each map value is read as a TextView), then the name, the shown type and the metadata
     * object. An exception anywhere in that block is only printed and skips the later steps,
     * including removing PAIRING_CONTAINER_ID from SpCache. The default-avatar step still runs
     * after a failure.
     */
    public void saveData() {
        for (Container ctr : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(ctr.getIdentifier())) {
                JSONObject metadata = ctr.getMetadata() == null ? new JSONObject() : ctr.getMetadata();
                try {
                    for (BrandingFeatureContainerMetadataTypeField metadataTypeField : detailsAdapter.getMetadataTypeFieldStringMap().keySet()) {
                        String valueString = ((TextView) detailsAdapter.getMetadataTypeFieldStringMap().get(metadataTypeField)).getText().toString();
                        if ("Boveda".equalsIgnoreCase("Boveda")) {
                            // The key joins METADATA, the field's fieldOrder plus one and the
                            // shown type; for example fieldOrder 0 with type "Basic" gives
                            // METADATA1Basic.
                            metadata.put(String.format("%s%d%s", "METADATA", metadataTypeField.fieldOrder + 1, tv_field_type_value.getText().toString()), valueString);
                        } else {
                            metadata.put(getMetadataKey(metadataTypeField), valueString);
                        }
                    }

                    ctr.setName(getContainerName());
                    ctr.setContainerType(tv_field_type_value.getText().toString());
                    ctr.setMetadata(metadata);

                    SpCache.remove("PAIRING_CONTAINER_ID");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (ctr.getImage() == null) {
                    // The matched container always leaves with an image: the default avatar bitmap
                    // fills in when none was chosen.
                    ctr.setImage(ImageTools.drawableToBitmap(getResources().getDrawable(R.mipmap.default_container_avatar)));
                }

                break;
            }
        }
    }

    /**
     * Subclasses can override this to change the key format; the default normalizes fieldName with
     * formatMetadataKeyName.
     */
    protected String getMetadataKey(BrandingFeatureContainerMetadataTypeField metadataTypeField) {
        return formatMetadataKeyName(metadataTypeField.fieldName);
    }

    /**
     * initView registers the fragment as a watcher on the name field, but all three callbacks are
     * empty; the name is read only when saveData runs.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done action, or any event carrying the Enter key, saves right away in settings mode.
        // Returning false lets the framework still apply its default handling for the action.
        if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (mIsSettingsPage) {
                saveData();
            }
        }

        return false;
    }


    /**
     * Covers the screen with the one-time layout_mask overlay, which a tap on its container or
     * outside it dismisses. Every dismissal stores ADD_INSTRUMENT_MASK false, so initView does not
     * show the mask again. The local popWindow shadows the field, so the mask never replaces the
     * avatar popup reference.
     */
    private void showMask(View parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.layout_mask, null);

        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout ll_container = (RelativeLayout) contentView.findViewById(R.id.rl_container);
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SpCache.putBoolean("ADD_INSTRUMENT_MASK", false);
            }
        });

        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Inflates and configures layout_avatar only when no popup exists, then shows it full screen,
     * centred over parent.
     */
    private void showPopup(View parent) {

        if (popWindow == null) {

            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = layoutInflater.inflate(R.layout.layout_avatar, null);
            popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            initPop(contentView);
        }

        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Configures the popWindow field, so it must run after that field is assigned. A backdrop tap
     * dismisses and clears the popup. The two buttons start the camera or gallery flows and leave
     * the popup open, so onActivityResult dismisses it once an image arrives. The grid items are
     * the drawable resource ids from getAvatarImageCollection.
     */
    private void initPop(View contentView) {
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final Integer[] imageCollection = configuration.getAvatarImageCollection();

        LinearLayout ll_container = (LinearLayout) contentView.findViewById(R.id.ll_container);
        GridView mGridView = (GridView) contentView.findViewById(R.id.gv_avatar);
        FancyButton btn_take_photo = (FancyButton) contentView.findViewById(R.id.btn_take_photo);
        FancyButton btn_choose_photo = (FancyButton) contentView.findViewById(R.id.btn_choose_photo);

        configuration.getImagePickerButtonMapper().applyBranding(btn_take_photo);
        configuration.getImagePickerButtonMapper().applyBranding(btn_choose_photo);

        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow = null;
            }
        });

        btn_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        btn_choose_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlubm();
            }
        });

        AvatarAdapter avatarAdapter = new AvatarAdapter(configuration, getContext());
        avatarAdapter.setData(Arrays.asList(imageCollection));
        mGridView.setAdapter(avatarAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped item is a drawable resource id; it is converted to a bitmap, shown,
                // and stored on the matching container. Without a selected identifier, a retry
                // toast appears and the popup stays open.
                Integer imageResId = (Integer) parent.getItemAtPosition(position);
                Bitmap src = ImageTools.drawableToBitmap(getResources().getDrawable(imageResId));

                ctm_cirle_image_view_avatar.setImageBitmap(src);
                configuration.getAvatarImageMapper().applyBranding(ctm_cirle_image_view_avatar);

                if (!TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
                    for (Container ctr : SystemManager.shared().getContainerManager().getContainers()) {
                        if (AppConfig.selectedIdentifier.equals(ctr.getIdentifier())) {
                            ctr.setImage(src);
                            break;
                        }
                    }
                } else {
                    showToast(R.string.please_retry);
                    return;
                }

                popWindow.dismiss();
                popWindow = null;
            }
        });
    }

    // Permission codes: 1 is the camera, 4 is external storage
    protected void openCamera() {

        // Requests camera permission first. Once that is held, storage permission is requested
        // with IMAGE_SOURCE_CAMERA recorded, so that result code 4 resumes with the camera. Each
        // request continues in onRequestPermissionsResult rather than here.
        if (!humiPermissions.hasPermission(1)) {
            humiPermissions.getPermission(1);
        } else if (!humiPermissions.hasPermission(4)) {
            imageSourceIntent = IMAGE_SOURCE_CAMERA;
            humiPermissions.getPermission(4);
        } else {
            launchCameraIntent();
        }
    }

    /**
     * Replaces any file at destinationPath with a PNG of bitmap. The quality of 100 has no effect
     * because PNG is lossless. Failures are only printed, which can leave no file or a partial
     * one.
     */
    public void saveToFile(String destinationPath, Bitmap bitmap) {
        File file = new File(destinationPath);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            try (FileOutputStream newFile = new FileOutputStream(file, false)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, newFile);
                newFile.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With storage permission, asks any app to return an image through ACTION_GET_CONTENT with
     * request code 0. Without it, IMAGE_SOURCE_GALLERY is recorded, and the picker is started from
     * onRequestPermissionsResult instead.
     */
    protected void openAlubm() {
        if (!humiPermissions.hasPermission(4)) {
            imageSourceIntent = IMAGE_SOURCE_GALLERY;
            humiPermissions.getPermission(4);
        } else {
            Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT);
            localIntent.setType("image/*");
            startActivityForResult(localIntent, 0);
        }
    }

    /**
     * Handles only RESULT_OK results, so cancelled pickers are ignored. super is called only for
     * OK results that reach the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            switch (requestCode) {
                // 0: picked from the gallery, 1: captured by the camera
                case 0:
                case 1: {
                    // A result with a content Uri in getData is passed to the crop screen as a
                    // Uri. When only extras are present, the bitmap under the data extra is saved
                    // to photo.png on external storage and passed by path. Either way, cropping
                    // uses request code 2.
                    if (data != null && (data.getExtras() != null || data.getData() != null)) {
                        Intent cropImageActivityIntent = new Intent(getActivity(), CropImageActivity.class);
                        Uri uri = data.getData();

                        if (uri != null) {
                            cropImageActivityIntent.putExtra("data", uri);
                        } else {
                            bitmap = (Bitmap) data.getExtras().get("data");

                            String destinationPath = Environment.getExternalStorageDirectory().toString() + "/photo.png";
                            saveToFile(destinationPath, bitmap);
                            cropImageActivityIntent.putExtra("data", destinationPath);
                        }

                        startActivityForResult(cropImageActivityIntent, 2);
                    } else {
                        // With no intent data, the photo file created in launchCameraIntent is
                        // checked for content and passed to the crop screen as a provider Uri. An
                        // empty or missing file shows an error instead.
                        File avatarFile = avatarImageFilePath == null ? null : new File(avatarImageFilePath);
                        if (avatarFile != null && avatarFile.length() > 0) {
                            Intent cropImageActivityIntent = new Intent(getActivity(), CropImageActivity.class);
                            Uri picturesApiUri = BSFileProvider.getUriForFile(getActivity(), getString(R.string.camera_file_provider), avatarFile);
                            if (picturesApiUri != null) {
                                cropImageActivityIntent.putExtra("data", picturesApiUri);
                                startActivityForResult(cropImageActivityIntent, 2);
                            } else {
                                Log.BSLog("Failed to generate uri from image file....");
                                Common.showAlertMessage(getActivity(), "Error", "Failed to process image");
                            }
                        } else {
                            Common.showAlertMessage(getActivity(), "Error", "No Image detected...");
                        }
                    }

                    // Returns without changing the avatar, because the final bitmap arrives later
                    // with request code 2.
                    return;
                }
                // Cropped image
                case 2: {
                    if (data != null) {
                        // The returned name is opened with openFileInput, so the cropped file must
                        // be in the app's private files directory. An open or decode failure
                        // leaves bitmap null, which leads to the retry toast below.
                        String path = data.getStringExtra("data");
                        try (FileInputStream fis = getContext().openFileInput(path)) {
                            bitmap = BitmapFactory.decodeStream(fis);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 2087: {
                    // Purchasing finished with OK, so this screen reports success and finishes
                    // without any avatar handling.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finishActivity(Activity.RESULT_OK);
                    return;
                }
                default:
                    break;
            }

            if (TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
                showToast(R.string.please_retry);
                return;
            }

            // Reached with request code 2 or an unhandled code; an unhandled code leaves bitmap
            // null and shows the retry toast. The bitmap is compressed by ImageTools before it is
            // shown and stored on the selected container, and the avatar popup is then dismissed.
            if (bitmap != null) {
                Bitmap imageBitmap = ImageTools.compress(bitmap);
                ctm_cirle_image_view_avatar.setImageBitmap(imageBitmap);

                for (Container ctr : SystemManager.shared().getContainerManager().getContainers()) {
                    if (AppConfig.selectedIdentifier.equals(ctr.getIdentifier())) {
                        ctr.setImage(imageBitmap);
                        break;
                    }
                }
                popWindow.dismiss();
                popWindow = null;
            } else {
                showToast(R.string.please_retry);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // For code 1, a grant continues the camera flow and requests storage next if it is not yet
        // held, while a denial explains it and closes the avatar popup. For code 4, a denial only
        // shows a warning, and the picker recorded in imageSourceIntent is resumed either way.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!humiPermissions.hasPermission(4)) {
                        imageSourceIntent = IMAGE_SOURCE_CAMERA;
                        humiPermissions.getPermission(4);
                    } else {
                        launchCameraIntent();
                    }
                } else {
                    humiPermissions.showPermissionDenied("Camera Permission Denied", "Can't take a picture");
                    popWindow.dismiss();
                    popWindow = null;
                }
                break;
            }
            case 4: {

                if (grantResults.length <= 0 || (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                    humiPermissions.showPermissionDenied("Read Storage Permission Denied", "Image orientations may not be correct!");
                }

                switch (imageSourceIntent) {
                    case IMAGE_SOURCE_CAMERA: {
                        launchCameraIntent();
                        break;
                    }
                    case IMAGE_SOURCE_GALLERY: {
                        Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        localIntent.setType("image/*");
                        startActivityForResult(localIntent, 0);
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Starts a camera app with request code 1, writing into a new file from CameraUtils whose path
     * is kept in avatarImageFilePath for onActivityResult. The file is shared through FileProvider
     * under the camera_file_provider authority string. Nothing starts if no camera app resolves,
     * the file cannot be created, or the provider rejects the file.
     */
    private void launchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = CameraUtils.createFileForAvatarPhoto(getActivity());
                avatarImageFilePath = photoFile.getAbsolutePath();
            } catch (IOException ex) {
                showCustomLongToast("Failed to create temp Avatar file");
            } catch (Exception e) {
                Log.BSLog("Failed... ", e);
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                try {
                    Uri photoURI = FileProvider.getUriForFile(getActivity(), getString(R.string.camera_file_provider), photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, 1);
                } catch (IllegalArgumentException ex) {
                    Log.BSLog("Failed to create avatar path... ", ex);
                    showCustomLongToast("Failed to generate image file for capture...");
                }
            }
        } else {
            showCustomLongToast("No Camera App Available");
        }
    }

    @Override
    public void onDialogCancel() {

    }

    /**
     * Applies the configuration's mappers to the bound views once; after that, later calls do
     * nothing because appliedBranding stays true. In add-new mode it also sets the default avatar
     * and styles the required label and mark.
     */
    public void applyBranding(InstrumentDetailsBrandingConfiguration config) {
        if (config != null && !appliedBranding) {
            config.getSeparatorMapper().applyBranding(details_underline_top);
            config.getSeparatorMapper().applyBranding(details_underline_bottom);
            config.getAvatarImageMapper().applyBranding(ctm_cirle_image_view_avatar);
            config.getInstrumentNameMapper().applyBranding(et_instrument_name);
            config.getDoneButtonMapper().applyBranding(btn_done);
            config.getCellLabelMapper().applyBranding(tv_field_type_label);
            applyBrandingToTypeField();
            config.getCellTypeValueTextViewMapper().applyBranding(tv_field_type_value);

            if (!mIsSettingsPage) {
                ctm_cirle_image_view_avatar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.default_container_avatar));
                config.getRequiredLabelMapper().applyBranding(tv_required_label);
                config.getCellLabelMapper().applyBranding(tv_required_mark);
            }

            appliedBranding = true;
        }
    }

    private void applyBrandingToTypeField() {
        // The type row counts as displayed only when the count is not exactly one and the
        // configuration allows it: one type always gives getCellMapper(false), and zero types with
        // the setting on gives true. types must already be filled by loadFieldTypes.
        boolean fieldIsDisplayed = (types.size() != 1 && configuration.shouldDisplayTypeField());
        configuration.getCellMapper(fieldIsDisplayed).applyBranding(ll_field_type);
    }

    /**
     * Copies the first matching container's type, name and image into the views, loading that
     * type's fields first in settings mode. A container without an image shows the default avatar.
     * If no container matches, the views are left unchanged.
     */
    private void updateMetadataValues() {
        for (Container ctr : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(ctr.getIdentifier())) {
                String selectedType = ctr.getContainerType();
                if (mIsSettingsPage) {
                    updateMetadataFields(selectedType);
                }
                tv_field_type_value.setText(selectedType);
                et_instrument_name.setText(ctr.getName());
                ctm_cirle_image_view_avatar.setImageBitmap(ctr.getImage() == null ? BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.default_container_avatar) : ctr.getImage());
                configuration.getAvatarImageMapper().applyBranding(ctm_cirle_image_view_avatar);
                break;
            }
        }
    }

    /**
     * Removes spaces and colons, then shortens two exact results. For example "ESTIMATED VALUE:"
     * becomes ESTIMATEDVALUE and then ESTIMATED, and "PURCHASE DATE" becomes PURCHASE. The
     * comparison is case-sensitive, so "Purchase Date" stays PurchaseDate.
     */
    public String formatMetadataKeyName(String metaDataKeyName) {
        String result = metaDataKeyName.replace(" ", "");
        result = result.replace(":", "");

        if (result.equals("ESTIMATEDVALUE")) {
            result = "ESTIMATED";
        }

        if (result.equals("PURCHASEDATE")) {
            result = "PURCHASE";
        }

        return result;
    }

    protected String getContainerName() {
        // An empty field falls back to getConfigDefaultContainerNameOrFlavorDefault with the
        // default_container_name resource. Text made only of spaces is kept as typed, because
        // TextUtils.isEmpty checks only for null or zero length.
        String containerName = et_instrument_name.getText().toString();
        if (TextUtils.isEmpty(containerName)) {
            containerName = configuration.getConfigDefaultContainerNameOrFlavorDefault(R.string.default_container_name);
        }

        return containerName;
    }

    // =============================================================================================
    // INNER METHODS
    // =============================================================================================

    class BSLinearLayoutManager extends LinearLayoutManager {
        /**
         * updateMetadataFields uses this constructor; the other constructors and onLayoutCompleted
         * only pass through to LinearLayoutManager.
         */
        public BSLinearLayoutManager(Context context) {
            super(context);
        }

        public BSLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public BSLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
        }
    }
}
