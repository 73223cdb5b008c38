/*
 * Shows one store item for purchase with a quantity picker, a running total price, a description
 * and specifications, and sends the chosen quantity to the purchasing presenter when done is
 * pressed. The presenter comes from the application component in onCreate. The fragment registers
 * itself with it in initPresenter and again in onStart, and onResume pulls the current StoreItem
 * and StoreItemGroup from it to fill the views. initView finds the selected Container and hides
 * the host activity's next/done and settings controls; onPause shows settings again but leaves
 * next/done hidden. Branding arrives through applyBranding, and createField builds branded
 * settings rows keyed into selectQuantityFieldMap.
 */
package com.almero.humiditrak.ui.purchasing;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.purchasing.models.StoreItem;
import ralrovo.purchasing.models.StoreItemGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.branding.BrandingCell;
import com.almero.humiditrak.ui.branding.BrandingPurchasingItem;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.custom.BSHorizontalNumberPicker;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.instrument_tabs.InstrumentTabsActivity;
import com.squareup.picasso.Picasso;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Implements the click and checked-change listener interfaces so that rows built by createField
 * can point their listeners at this fragment.
 */
public class SelectQuantityFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IPurchasingFragment{

    /**
     * Null until onCreate, so every later callback here relies on onCreate having run first.
     */
    private IPurchasingPresenter presenter;
    /**
     * Set in initView from the presenter; loadFields returns early while it is null.
     */
    PurchasingBrandingConfiguration purchasingBrandingConfiguration;

    @Bind(R.id.activity_purchasing)
    LinearLayout activity_purchasing;

    @Bind(R.id.tv_store_item_group_description)
    BSKerningTextView tv_store_item_group_description;

    @Bind(R.id.iv_item_image)
    protected ImageView iv_item_image;

    @Bind(R.id.tv_fragment_title)
    protected BSKerningTextView tv_fragment_title;

    @Bind(R.id.tv_description_label)
    protected BSKerningTextView tv_description_label;

    @Bind(R.id.tv_quantity_label)
    protected BSKerningTextView tv_quantity_label;

    @Bind(R.id.tv_price)
    protected BSKerningTextView tv_price;

    @Bind(R.id.tv_price_label)
    protected BSKerningTextView tv_price_label;

    @Bind(R.id.tv_item_specifications)
    protected BSKerningTextView tv_item_specifications;

    @Bind(R.id.tv_item_specifications_label)
    protected BSKerningTextView tv_item_specifications_label;

    @Bind(R.id.fb_quantity_button_done)
    protected FancyButton fb_quantity_button_done;

    @Bind(R.id.np_quantity_picker)
    protected BSHorizontalNumberPicker np_quantity_picker;

    /**
     * Maps each built branding item to its row view. createField writes to it, but spacer rows are
     * never added.
     */
    private HashMap<BrandingPurchasingItem, LinearLayout> selectQuantityFieldMap;

    /**
     * Both are refreshed from the presenter on every onResume. The price listener reads mStoreItem
     * whenever the picker value changes.
     */
    private StoreItem mStoreItem;
    private StoreItemGroup mStoreitemGroup;

    private int currentUIState = 0;

    /**
     * Stays null when initView finds no container with the selected identifier; onResume then
     * falls back to the fixed screen title.
     */
    private Container mContainer = null;

    /**
     * getActivity() returns null before the fragment is attached, so this starts null and gets its
     * real value in initView. onPause relies on that later value.
     */
    private Activity mActivity = getActivity();

    /**
     * Takes no arguments Bundle; the item to show comes from the presenter in onResume.
     */
    public static SelectQuantityFragment newInstance() {
        return new SelectQuantityFragment();
    }

    /**
     * Registered on the quantity picker in onResume, so totals only update after the first resume.
     */
    private BSHorizontalNumberPicker.OnValueChangedListener mValueChangedListener = new BSHorizontalNumberPicker.OnValueChangedListener() {
        @Override
        public void onValueChanged(int _value) {
            // The price must parse as a float. A null or empty price leaves the previous text.
            // Example: price "2.50" with a value of 3 shows "$7.50".
            if (mStoreItem != null && mStoreItem.getPrice() != null && !mStoreItem.getPrice().isEmpty()) {
                //Total price for the selected quantity
                tv_price.setText(String.format(Locale.getDefault(), "$%.2f", (Float.parseFloat(mStoreItem.getPrice()) * _value)));
            }
        }
    };

    @Override
    public void onCreate(Bundle _saveInstanceState) {
        super.onCreate(_saveInstanceState);
        // The presenter must exist before initView, initPresenter and onResume, which all
        // dereference it.
        presenter = applicationComponent().providePurchasingPresenter();
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated layout is returned unattached and the caller
        // decides where it is added.
        return inflater.inflate(R.layout.fragment_purchasing_select_quantity, container, false);
    }

    @Override
    public void initView() {
        fixLayout(activity_purchasing);

        //Branding
        purchasingBrandingConfiguration = presenter.getBrandingConfiguration();

        // Picks the first container whose identifier equals AppConfig.selectedIdentifier; any
        // later container with the same identifier is ignored.
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                mContainer = container;
                break;
            }
        }

        // A missing container is only reported by a toast and initView carries on, because
        // onResume handles a null mContainer.
        if (mContainer == null) {
            showCustomShortToast("Error loading container");
        }

        //Preview UI State of Content
        currentUIState = -1;

        // Refreshed here because the host activity is known once the view exists. onPause uses
        // this same reference to undo the settings change.
        mActivity = getActivity();

        // Only these two host types are adjusted; any other host keeps its next/done and settings
        // controls unchanged while this screen shows.
        if (mActivity instanceof InstrumentTabsActivity) {
            ((InstrumentTabsActivity) mActivity).setNextOrDoneVisible(false);
            ((InstrumentTabsActivity) mActivity).hideSettings(true);
        } else if (mActivity instanceof PurchasingActivity) {
            ((PurchasingActivity) mActivity).setNextOrDoneVisible(false);
            ((PurchasingActivity) mActivity).hideSettings(true);
        }
    }

    @Override
    public void initPresenter() {
        // Registers this fragment with the presenter. onStart repeats the call, so registration is
        // refreshed each time the fragment starts.
        presenter.updateFragment(this);
    }

    @Override
    public void initListener() {

    }

    private void loadFields() {
        if (purchasingBrandingConfiguration == null) return;
    }

    @OnClick(R.id.fb_quantity_button_done)
    public void onQuantityDoneClick(View v) {
        // Sends the picker's current value. onResume starts it at the item's quantity, or at 1
        // when that quantity is below 1.
        presenter.selectQuantityViewDonePressed(np_quantity_picker.getCurrentValue());
    }


    /**
     * Builds one settings-style row for brandingPurchasingItem according to its fieldType, matched
     * case-insensitively. A type that matches none of the five branches builds nothing. Branding
     * and text are applied inside a try block, so a failure is logged and the row is still stored
     * in selectQuantityFieldMap. Spacer rows are the exception and are never stored.
     */
    private void createField(BrandingPurchasingItem brandingPurchasingItem, PurchasingBrandingConfiguration brandingConfiguration, BrandingCell brandingCell) {

        // Inflates with the application context, and each row below with a null parent, so rows
        // stay detached until a caller adds them.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity().getApplicationContext());

        //Generate a field
        if (brandingPurchasingItem.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_SELECTION)) {
            // Selection rows share the text layout with string rows. They differ only in that the
            // menu cell gets this fragment as its click listener.
            LinearLayout ll_text_item = (LinearLayout) layoutInflater.inflate(R.layout.instrument_settings_field_text, null, false);

            BSKerningTextView tv_settings_field_text_label = (BSKerningTextView) ll_text_item.findViewById(R.id.tv_field_text_label);

            BSUnderline bs_underline = (BSUnderline) ll_text_item.findViewById(R.id.bs_underline);

            LinearLayout ll_menu_item = (LinearLayout) ll_text_item.findViewById(R.id.ll_menu_item);

            BSKerningTextView tv_field_text_tip = (BSKerningTextView) ll_text_item.findViewById(R.id.tv_field_text_tip);

            BSKerningTextView tv_field_text_value = (BSKerningTextView) ll_text_item.findViewById(R.id.tv_field_text_value);


            //-----------------------------------
            //Logic
            //-----------------------------------

            //ll_menu_item click
            ll_menu_item.setOnClickListener(this);


            //ll_menu_item tag
            ll_menu_item.setTag(brandingPurchasingItem.cellType);


            //try catch block
            try {

                //Set fonts accordingly
                brandingConfiguration.getCellValueTextViewMapper(brandingCell).applyBranding(tv_field_text_value);
                // tv_field_text_value first gets the plain value mapper and then the right-aligned
                // one below. The later mapper wins where both set the same property, so swapping
                // their order changes the value style.
                brandingConfiguration.getSeparatorMapper().applyBranding(bs_underline);
                brandingConfiguration.getCellMapper().applyBranding(ll_menu_item);
                
                //Set label mapper
                brandingConfiguration.getCellLabelMapper(brandingCell).applyBranding(tv_settings_field_text_label);

                //Set value mapper
                brandingConfiguration.getCellValueRightAlignedTextViewMapper(brandingCell).applyBranding(tv_field_text_value);

                //Set tip mapper
                brandingConfiguration.getCellTipLabelMapper(brandingCell).applyBranding(tv_field_text_tip);

                //Branding
                tv_settings_field_text_label.setTypeface(brandingPurchasingItem.titleFont.getFontTypeface(getActivity().getApplicationContext()));

                //Caps
                tv_settings_field_text_label.setAllCaps(brandingPurchasingItem.titleFont.capitalizeText);

                //Kerning
                tv_settings_field_text_label.setKerning(brandingPurchasingItem.titleFont.kerning);


                //Set value
                tv_settings_field_text_label.setText(brandingConfiguration.getStringByName(brandingPurchasingItem.title));

                // The value and the tip both show the string looked up by subtitle.
                tv_field_text_value.setText(brandingConfiguration.getStringByName(brandingPurchasingItem.subtitle));

                tv_field_text_tip.setText(brandingConfiguration.getStringByName(brandingPurchasingItem.subtitle));

                // Only an empty subtitle hides the tip; otherwise the tip repeats the value text.
                if(brandingPurchasingItem.subtitle.isEmpty() || brandingPurchasingItem.subtitle.equals("")) {
                    tv_field_text_tip.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Any branding or font failure above lands here, and the partly styled row is
                // still put in the map below.
                Log.BSLog("Failed to laod menu items", e);
            }

            selectQuantityFieldMap.put(brandingPurchasingItem, ll_text_item);
        } else if (brandingPurchasingItem.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_STRING)) {
            // String rows repeat the selection steps but set no click listener on the cell, so
            // taps on them never reach onClick.
            LinearLayout ll_text_item = (LinearLayout) layoutInflater.inflate(R.layout.instrument_settings_field_text, null, false);

            BSKerningTextView tv_settings_field_text_label = (BSKerningTextView) ll_text_item.findViewById(R.id.tv_field_text_label);

            BSUnderline bs_underline = (BSUnderline) ll_text_item.findViewById(R.id.bs_underline);

            LinearLayout ll_menu_item = (LinearLayout) ll_text_item.findViewById(R.id.ll_menu_item);

            BSKerningTextView tv_field_text_tip = (BSKerningTextView) ll_text_item.findViewById(R.id.tv_field_text_tip);

            BSKerningTextView tv_field_text_value = (BSKerningTextView) ll_text_item.findViewById(R.id.tv_field_text_value);


            //-----------------------------------
            //Logic
            //-----------------------------------

            //ll_menu_item tag
            ll_menu_item.setTag(brandingPurchasingItem.cellType);


            //try catch block
            try {

                //Set fonts accordingly
                brandingConfiguration.getCellValueTextViewMapper(brandingCell).applyBranding(tv_field_text_value);
                brandingConfiguration.getSeparatorMapper().applyBranding(bs_underline);
                brandingConfiguration.getCellMapper().applyBranding(ll_menu_item);

                //Set label mapper
                brandingConfiguration.getCellLabelMapper(brandingCell).applyBranding(tv_settings_field_text_label);

                //Set value mapper
                brandingConfiguration.getCellValueRightAlignedTextViewMapper(brandingCell).applyBranding(tv_field_text_value);

                //Set tip mapper
                brandingConfiguration.getCellTipLabelMapper(brandingCell).applyBranding(tv_field_text_tip);

                //Branding
                tv_settings_field_text_label.setTypeface(brandingPurchasingItem.titleFont.getFontTypeface(getActivity().getApplicationContext()));

                //Caps
                tv_settings_field_text_label.setAllCaps(brandingPurchasingItem.titleFont.capitalizeText);

                //Kerning
                tv_settings_field_text_label.setKerning(brandingPurchasingItem.titleFont.kerning);


                //Set value
                tv_settings_field_text_label.setText(brandingConfiguration.getStringByName(brandingPurchasingItem.title));

                tv_field_text_value.setText(brandingConfiguration.getStringByName(brandingPurchasingItem.subtitle));

                tv_field_text_tip.setText(brandingConfiguration.getStringByName(brandingPurchasingItem.subtitle));

                if(brandingPurchasingItem.subtitle.isEmpty() || brandingPurchasingItem.subtitle.equals("")) {
                    tv_field_text_tip.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
            }

            selectQuantityFieldMap.put(brandingPurchasingItem, ll_text_item);

        } else if (brandingPurchasingItem.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELDS_TYPE_SWITCH)) {

            // The switch is tagged with cellType so that onCheckedChanged can report which row
            // changed.
            LinearLayout ll_switch_item = (LinearLayout) layoutInflater.inflate(R.layout.instrument_settings_field_switch_button, null, false);

            BSKerningTextView tv_field_switch_label = (BSKerningTextView) ll_switch_item.findViewById(R.id.tv_field_switch_label);

            BSUnderline bs_underline = (BSUnderline) ll_switch_item.findViewById(R.id.bs_underline);

            LinearLayout ll_menu_item = (LinearLayout) ll_switch_item.findViewById(R.id.ll_menu_item);

            BSKerningTextView tv_field_switch_tip = (BSKerningTextView) ll_switch_item.findViewById(R.id.tv_field_switch_tip);

            SwitchButton sb_field_switch_value = (SwitchButton) ll_switch_item.findViewById(R.id.ctm_field_switch_value);

            //try catch block
            try {

                //-----------------------------------
                //Logic
                //-----------------------------------

                sb_field_switch_value.setOnCheckedChangeListener(this);

                //switch tag
                sb_field_switch_value.setTag(brandingPurchasingItem.cellType);

                //Switch Button Mapper
                brandingConfiguration.getSwitchButtonMapper().applyBranding(sb_field_switch_value);

                //Set separator mapper
                brandingConfiguration.getSeparatorMapper().applyBranding(bs_underline);

                //Set cell mapper
                brandingConfiguration.getCellMapper().applyBranding(ll_menu_item);

                //Set label mapper
                brandingConfiguration.getCellLabelMapper(brandingCell).applyBranding(tv_field_switch_label);

                //Set tip mapper
                brandingConfiguration.getCellTipLabelMapper(brandingCell).applyBranding(tv_field_switch_tip);

                //Branding
                tv_field_switch_label.setTypeface(brandingPurchasingItem.titleFont.getFontTypeface(getActivity().getApplicationContext()));

                //Caps
                tv_field_switch_label.setAllCaps(brandingPurchasingItem.titleFont.capitalizeText);

                //Kerning
                tv_field_switch_label.setKerning(brandingPurchasingItem.titleFont.kerning);


                //Set value
                tv_field_switch_label.setText(brandingConfiguration.getStringByName(brandingPurchasingItem.title));

                tv_field_switch_tip.setText(brandingConfiguration.getStringByName(brandingPurchasingItem.subtitle));

                if(brandingPurchasingItem.subtitle.isEmpty() || brandingPurchasingItem.subtitle.equals("")) {
                    tv_field_switch_tip.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
            }

            selectQuantityFieldMap.put(brandingPurchasingItem, ll_switch_item);
        } else if (brandingPurchasingItem.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELDS_TYPE_SPACER)) {

            // Spacer rows size a FrameLayout from the item's height fraction and are not added to
            // selectQuantityFieldMap.
            LinearLayout ll_spacer_item = (LinearLayout) layoutInflater.inflate(R.layout.instrument_settings_field_type_spacer, null, false);

            FrameLayout fl_spacer = (FrameLayout) ll_spacer_item.findViewById(R.id.fl_spacer);

            BSUnderline bs_underline = (BSUnderline) ll_spacer_item.findViewById(R.id.bs_underline);

            //try catch block
            try {

                //spacer managment
                ViewGroup.LayoutParams spcaer_params = fl_spacer.getLayoutParams();

                final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

                final int densityDpi = displayMetrics.densityDpi;

                final int deviceHeightPX = displayMetrics.heightPixels;

                final float height_percentage = brandingPurchasingItem.height;

                // Height is the screen height times the fraction, divided by the density scale
                // densityDpi / 160. Example: heightPixels 1920, height 0.05 and densityDpi 480
                // give 96 / 3.0 = 32. The float cast stops the scale from truncating: 420 dpi
                // gives 2.625 rather than 2.
                spcaer_params.height = Math.round((deviceHeightPX * height_percentage) / (densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));

                //spacer to view
                fl_spacer.setLayoutParams(spcaer_params);

                //Set separator mapper
                brandingConfiguration.getSeparatorMapper().applyBranding(bs_underline);

            } catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
            }

        } else if (brandingPurchasingItem.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELDS_TYPE_INSTRUCTION)) {

            // Instruction rows show only the title string; subtitle and titleFont are not read
            // here.
            LinearLayout ll_instruction_item = (LinearLayout) layoutInflater.inflate(R.layout.instrument_settings_field_type_instructions, null, false);

            LinearLayout ll_menu_item = (LinearLayout) ll_instruction_item.findViewById(R.id.ll_menu_item);

            BSKerningTextView tv_instruction_label = (BSKerningTextView) ll_instruction_item.findViewById(R.id.tv_field_instructions);

            //try catch block
            try {

                //Set cell mapper
                brandingConfiguration.getCellMapper().applyBranding(ll_menu_item);

                //Set label mapper
                brandingConfiguration.getCellLabelMapper(brandingCell).applyBranding(tv_instruction_label);

                //Set value
                tv_instruction_label.setText(brandingConfiguration.getStringByName(brandingPurchasingItem.title));

            } catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
            }

            selectQuantityFieldMap.put(brandingPurchasingItem, ll_instruction_item);
        }
    }

    @Override
    public void onDialogCancel() {

    }

    public void onBackPressed() {

    }

    /**
     * Receives clicks from selection-row cells registered in createField, whose tag holds the
     * cellType; no action is taken on them.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();
        //register to presenter
        presenter.updateFragment(this);
    }

    protected void onRestart() {

    }

    @Override
    public void onPause() {
        super.onPause();

        // Reverses initView's hideSettings(true) for the same two host types, using the mActivity
        // stored there. next/done stays hidden.
        if (mActivity instanceof InstrumentTabsActivity) {
            ((InstrumentTabsActivity) mActivity).setNextOrDoneVisible(false);
            ((InstrumentTabsActivity) mActivity).hideSettings(false);
        } else if (mActivity instanceof PurchasingActivity) {
            ((PurchasingActivity) mActivity).setNextOrDoneVisible(false);
            ((PurchasingActivity) mActivity).hideSettings(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // State is re-read from the presenter on every resume, so returning to this screen picks
        // up a changed selection. getStoreItem and getStoreItemGroup must return non-null values,
        // because both are dereferenced below without checks.
        presenter.showUIScreen();

        mStoreItem = presenter.getStoreItem();

        mStoreitemGroup = presenter.getStoreItemGroup();

        tv_fragment_title.setText(mStoreItem.getName());

        Picasso pic = Picasso.with(getActivity());
        // Turns off Picasso's debug source indicators on the instance returned by with().
        pic.setIndicatorsEnabled(false);

        String url = mStoreItem.getUrl();

        if (url == null) {
            url = "";
        }

        if (!url.contains("http")) {
            url = "https://" + url;
        }

        // fit() sizes the request to the ImageView's measured bounds, and centerCrop() fills those
        // bounds by cropping the overflow.
        pic.load(url).fit().centerCrop().into(iv_item_image);

        np_quantity_picker.setOnValueChangedListener(mValueChangedListener);

        // The group's description takes priority over the item's. With neither present the text is
        // set empty, so text from an earlier item is replaced.
        if (mStoreitemGroup.getDescription_url() != null) {
            tv_store_item_group_description.setText(presenter.stripHtml(mStoreitemGroup.getDescription_url()));
        } else if (mStoreItem.getDescriptionUrl() != null) {
            tv_store_item_group_description.setText(presenter.stripHtml(mStoreItem.getDescriptionUrl()));
        } else {
            tv_store_item_group_description.setText("");
        }

        // Specifications follow the same priority: the group first, then the item, otherwise
        // empty.
        if (mStoreitemGroup.getSpecs_url() != null) {
            tv_item_specifications.setText(presenter.stripHtml(mStoreitemGroup.getSpecs_url()));
        } else if (mStoreItem.getSpecsUrl() != null) {
            tv_item_specifications.setText(presenter.stripHtml(mStoreItem.getSpecsUrl()));
        } else {
            tv_item_specifications.setText("");
        }

        // A quantity below 1 is shown as 1. Example: qty 0 or -2 sets the picker to 1, while qty 3
        // stays 3.
        int mQuantity = mStoreItem.getQty();
        if (mQuantity < 1) {
            mQuantity = 1;
        }

        np_quantity_picker.setCurrentValue(mQuantity);

        // A new order shows the fixed screen title. When an existing order is being modified, the
        // selected container's name is shown instead, when a container was found.
        if (!presenter.getModifyingOrder()) {
            presenter.setToolbarTitle(getString(R.string.fragment_title_select_quantity));
        } else {
            presenter.setToolbarTitle(mContainer != null ? mContainer.getName() : getString(R.string.fragment_title_select_quantity));
        }
    }

    /**
     * The host's own branding runs only when the host is a PurchasingActivity, reached through its
     * IPurchasingActivity interface.
     */
    @Override
    public void applyBranding(PurchasingBrandingConfiguration _brandingConfig) {
        // All the mappers share one try block, so the first failure skips every later mapper and
        // is logged once.
        try {

            if (getActivity() instanceof PurchasingActivity) {
                ((IPurchasingActivity) getActivity()).applyBranding(_brandingConfig);
            }

            //Fragment title
            _brandingConfig.getFragmentTitleMapper()
                    .applyBranding((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title));

            _brandingConfig.getQuantityDescriptionLabelMapper().applyBranding(tv_description_label);

            _brandingConfig.getQuantityDescriptionMapper().applyBranding(tv_store_item_group_description);

            _brandingConfig.getQuantityLabelMapper().applyBranding(tv_quantity_label);

            _brandingConfig.getQuantityPriceMapper().applyBranding(tv_price);

            _brandingConfig.getQuantityPriceLabelMapper().applyBranding(tv_price_label);

            _brandingConfig.getQuantitySpecificationsLabelMapper().applyBranding(tv_item_specifications_label);

            _brandingConfig.getQuantitySpecificationsMapper().applyBranding(tv_item_specifications);

            _brandingConfig.getQuantityDoneButtonMapper().applyBranding(fb_quantity_button_done);

            _brandingConfig.getHorizontalNumberPickerMapper().applyBranding(np_quantity_picker);

        } catch (Exception e) {
            Log.BSLog("Error applying branding", e);
        }
    }

    @Override
    public boolean onNextOrDoneClicked() {
        // Do nothing
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Shows the tag of the switch row that changed, which is its cellType set in createField,
        // together with the new checked state.
        showLongToast(buttonView.getTag().toString() + " Clicked. Value = " + isChecked);
    }
}
