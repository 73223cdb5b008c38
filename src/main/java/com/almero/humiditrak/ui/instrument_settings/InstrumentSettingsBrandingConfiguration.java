package com.almero.humiditrak.ui.instrument_settings;

import android.graphics.drawable.Drawable;

import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.instrument_details.SettingsBrandingConfigurationDefaults;
import com.almero.humiditrak.ui.branding.BrandingCell;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingMenuSection;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.CircleImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.EditTextMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.SwitchButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Branding settings class encapsulating json read for this particular category.
 * Provides settings value with casting, and defaults when config property is missing from json
 */
public class InstrumentSettingsBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {

    private ArrayList<BrandingMenuSection> brandingMenuSections;
    private SettingsBrandingConfigurationDefaults defaults;

    /**
     * Public constructor provided with top json root and parent configuration instance
     *
     * @param mBrandingConfigurationParent parent configuration instance
     * @param mJsonConfiguration           Configuration held under this categories reference
     */
    public InstrumentSettingsBrandingConfiguration(IBrandingConfiguration mBrandingConfigurationParent, JSONObject mJsonConfiguration, AppContext mAppContext) {
        // These fields are assigned before parsing starts because the later steps read them.
        // loadMenuSections passes this instance into each BrandingMenuSection, and getDrawable
        // goes through mAppContext.
        this.mJsonConfiguration = mJsonConfiguration;
        this.mAppContext = mAppContext;
        this.mBrandingConfigurationParent = mBrandingConfigurationParent;
        // Read common json values on parent
        parseCommonObjects();
        loadMenuSections(mJsonConfiguration);
        // defaults is created last and receives the fully loaded instance. Until this line it is
        // null, so any getter that reads defaults would throw NullPointerException if called
        // earlier in construction.
        defaults = new SettingsBrandingConfigurationDefaults(this);
    }

    /**
     * Overrides in order to send more specific json node
     */
    @Override
    public JSONObject getStyleNode() {
        // Returns null, after logging, when the style key is absent or is not a JSON object.
        // Callers must handle a null node.
        JSONObject jsonObject = null;
        try {
            jsonObject = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException e) {
            Log.BSLog("Error reading SettingsBrandingConfiguration value from Json", e);
        }
        return jsonObject;
    }

    /**
     * Accessor for config property
     */
    public ArrayList<BrandingMenuSection> getMenuSections() {
        return brandingMenuSections;
    }

    /**
     * Reads drawable per given name from appContext
     *
     * @param name identifier
     * @return configuration value for drawable
     */
    public Drawable getDrawable(String name) {
        // A null or empty name returns null without looking up a resource, so mappers get no
        // drawable instead of an error.
        return name != null && !name.isEmpty() ? mAppContext.getDrawable(getImageResourceIdByName(name)) : null;
    }

    /**
     * Loads instances containing values for menu sections
     *
     * @param mJsonConfiguration node containing configuration for this context
     * @see BrandingMenuSection
     */
    protected void loadMenuSections(JSONObject mJsonConfiguration) {
        // With a null node nothing is created. After construction getMenuSections() then returns
        // null, not an empty list.
        if (mJsonConfiguration != null) {
            try {
                // The list is only created once, so repeated calls add to or update the existing
                // sections instead of replacing them.
                if (getMenuSections() == null) {
                    brandingMenuSections = new ArrayList<>();
                }

                if (mJsonConfiguration.has(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_SECTIONS)) {
                    JSONArray jsonArray = mJsonConfiguration.getJSONArray(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_SECTIONS);
                    // Each section keeps its array index as its position. If a JSONException
                    // occurs, the loop stops, and sections already added stay in the list.
                    int jsonArraySize = jsonArray.length();
                    for (int i = 0; i < jsonArraySize; i++) {

                        if (i >= getMenuSections().size()) {

                            BrandingMenuSection brandingMenuSection = new BrandingMenuSection(this, jsonArray.getJSONObject(i), i);
                            getMenuSections().add(brandingMenuSection);
                        } else {
                            BrandingMenuSection brandingMenuSection = getMenuSections().get(i);
                            brandingMenuSection.update(this, jsonArray.getJSONObject(i), i);
                        }
                    }
                }

            } catch (JSONException e) {
                Log.BSLog("Error reading menu items value from Json", e);
            }
        }
    }


    /**
     * Delivers LinearLayoutMapper for Container Layout through config json
     *
     * @return initialized mapper with values for layout
     */
    public LinearLayoutMapper getContainerMapper() {
        // The background comes from the secondary colour, and the flavour defaults cover whatever
        // the config leaves unset.
        return LinearLayoutMapper.builder().setBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY)).setAppFlavorDefaults(defaults.containerMapper).build();
    }

    /**
     * Calls parent for Default sub-view from json
     *
     * @return initialized selected name of view
     * @see BrandingMenuSection
     */
    public String getDefaultItem() {
        return getString(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_DEFAULT_TYPE);
    }

    /**
     * Calls parent for title background color
     *
     * @return view mapper with color value
     */
    public ToolbarMenuMapper getTitleMapper() {
        return ToolbarMenuMapper.builder().setBackgroundColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY)).setAppFlavorDefaults(defaults.titleMapper).build();
    }

    /**
     * Image mapper for drawable on top right item
     *
     * @return instance configured with image resource
     */
    public ImageViewMapper getRightToolbarImageMapper() {
        // This image is a fixed resource and is not read from JSON or defaults.
        return ImageViewMapper.builder().setBackgroundImage(R.drawable.toolbar_menu_selector).build();
    }


    /**
     * Label mapper for title views
     *
     * @return initialized label view mapper
     * @see BSKerningTextViewMapper
     */
    public BSKerningTextViewMapper getTitleLabelMapper() {
        return BSKerningTextViewMapper.builder().setAppFlavorDefaults(defaults.titleLabelMapper).build();
    }

    /**
     * Provides separator mapper initialized from config
     *
     * @return instance of underline mapper with values set from json config
     */
    public BSUnderlineMapper getSeparatorMapper() {
        // Height is a percentage and dashing is a flag, both read from the side-view separator
        // keys.
        return BSUnderlineMapper.builder().setHeightPercentage(getFloat(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_SEPARATOR_HEIGHT)).setDashed(getBoolean(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_SEPARATOR_DASHED)).setAppFlavorDefaults(defaults.underlineMapper).build();
    }

    /**
     * CircleImageView mapper for Avatar
     *
     * @return instance holding values
     */
    public CircleImageViewMapper getAvatarImageMapper() {
        return CircleImageViewMapper.builder().setAppFlavorDefaults(defaults.avatarImageMapper).build();
    }

    /**
     * Button mapper for picture picker
     *
     * @return instance holding values
     */
    public ButtonMapper getImagePickerButtonMapper() {
        return ButtonMapper.builder().setAppFlavorDefaults(defaults.imagePickerButtonMapper).build();
    }

    /**
     * Button mapper for done button
     *
     * @return instance holding values
     */
    public ButtonMapper getDoneButtonMapper() {
        return ButtonMapper.builder().setAppFlavorDefaults(defaults.doneButtonMapper).build();
    }

    /**
     * Gets color for enabled state of done button
     *
     * @return color value from defaults
     */
    public int getDoneButtonEnabledColor() {
        // The done button colours come only from flavour defaults, not from JSON.
        return defaults.getDoneButtonEnabledColor();
    }

    /**
     * Gets color for disabled state of done button
     *
     * @return color value from defaults
     */
    public int getDoneButtonDisabledColor() {
        return defaults.getDoneButtonDisabledColor();
    }

    /**
     * Mapper for cell layout
     *
     * @return initialized mapper with defaults
     */
    public LinearLayoutMapper getCellMapper() {
        return LinearLayoutMapper.builder().setAppFlavorDefaults(defaults.cellMapper).build();
    }

    /**
     * Mapper for relative cell layout
     *
     * @return initialized mapper with defaults
     */
    public RelativeLayoutMapper getRelativeCellMapper() {
        return RelativeLayoutMapper.builder().setAppFlavorDefaults(defaults.relativeCellMapper).build();
    }

    /**
     * Provides label mapper for single cell entry
     *
     * @return initialized mapper with retrieved data from config
     */
    public BSKerningTextViewMapper getCellLabelMapper(BrandingCell brandingCell) {
        // Font and colour come from the cell's own title values, and the flavour defaults fill in
        // the rest.
        return BSKerningTextViewMapper.builder().setTextFont(brandingCell.titleFont).setTextColor(brandingCell.titleColor).setAppFlavorDefaults(defaults.cellLabelMapper).build();
    }

    /**
     * Mapper for cell value for text input
     */
    public EditTextMapper getCellValueMapper(BrandingCell brandingCell) {
        // No flavour defaults are applied here, so unset cell values stay unset.
        return EditTextMapper.builder().setTextFont(brandingCell.subtitleFont).setTextColor(brandingCell.subtitleColor).build();
    }

    /**
     * Mapper for instrument name text input
     */
    public EditTextMapper getInstrumentNameMapper() {
        // Font and colour are read from the device-name text field keys. No defaults are applied.
        return EditTextMapper.builder().setTextFont(getFont(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_TYPE_DEVICE_NAME_TEXT_FIELD_FONT)).setTextColor(getColor(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_TYPE_DEVICE_NAME_TEXT_FIELD_COLOR)).build();
    }

    /**
     * Provides Value mapper for single cell entry
     *
     * @return TextViewMapper initialized mapper with retrieved data from config
     */
    public TextViewMapper getCellValueTextViewMapper(BrandingCell brandingCell) {
        return TextViewMapper.builder().setTextFont(brandingCell.subtitleFont).setTextColor(brandingCell.subtitleColor).build();
    }

    /**
     * Provides RelativeLayoutMapper for the cell background
     *
     * @return initialized mapper with retrieved data from config
     */
    public RelativeLayoutMapper getCellLayoutMapper() {
        return RelativeLayoutMapper.builder().setBackgroundColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_TERTIARY)).build();
    }

    /**
     * Provides Value mapper for single cell entry
     *
     * @return TextViewMapper initialized mapper with retrieved data from config
     */
    public TextViewMapper getCellValueRightAlignedTextViewMapper(BrandingCell brandingCell) {
        // Only the font comes from the cell. The colour always comes from the secondary colour,
        // not the cell's subtitle colour.
        return TextViewMapper.builder().setTextFont(brandingCell.subtitleFont).setTextColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY)).build();
    }

    /**
     * Provides Value mapper for single cell entry
     *
     * @return TextViewMapper initialized mapper with retrieved data from config
     */
    public TextViewMapper getCellTypeValueTextViewMapper(BrandingCell brandingCell) {
        return TextViewMapper.builder().setTextFont(brandingCell.subtitleFont).setTextColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY)).build();
    }

    /**
     * Provides the drawables for the switch with its active states
     *
     * @return Customized switch button for settings table
     */
    public SwitchButtonMapper getSwitchButtonMapper() {
        // Drawables are looked up by resource name on each call. An empty name would yield a null
        // drawable.
        return SwitchButtonMapper.builder().setBackDrawable(getDrawable("impact_alert_settings_switch_back_selector")).setThumbDrawable(getDrawable("my_instrument_switch_thumb_selector")).setAppFlavorDefaults(defaults.switchButtonMapper).build();
    }


    /**
     * Image mapper for drawable on top left item
     *
     * @return instance configured with defaults
     */
    public ImageViewMapper getLeftToolbarImageMapper() {
        return ImageViewMapper.builder().setAppFlavorDefaults(defaults.toolbarLeftImageMapper).build();
    }

    /**
     * Gets the Button mapper for Dialog Button from Configuration
     *
     * @return ButtonMapper instance with layer
     */
    public ButtonMapper getDialogButtonMapper() {
        return ButtonMapper.builder().setBrandingLayer(getLayerByName(BrandingStrings.USER_INTERFACE_LAYER_NOTICE_DIALOG_BUTTON)).build();
    }

    /**
     * Gets the Button mapper for Dialog Cancel Button from Configuration
     *
     * @return ButtonMapper instance with layer
     */
    public ButtonMapper getDialogButtonCancelMapper() {
        return ButtonMapper.builder().setBrandingLayer(getLayerByName(BrandingStrings.USER_INTERFACE_LAYER_NOTICE_DIALOG_CANCEL_BUTTON)).build();
    }

    /**
     * Label mapper for dialog title views
     *
     * @return initialized label view mapper
     * @see BSKerningTextViewMapper
     */
    public BSKerningTextViewMapper getTitleDialogMapper() {
        // The bold font name is read from config, but the size is fixed at 18 regardless of JSON.
        return BSKerningTextViewMapper.builder().setTextFont(getFontByName(getString(BrandingStrings.USER_INTERFACE_FONT_BOLD))).setFontSize(18.0F).setAppFlavorDefaults(defaults.titleDialogMapper).build();
    }

    /**
     * Getter for Avatar image resources
     *
     * @return image resource Ids
     */
    public Integer[] getAvatarImageCollection() {
        return defaults.getAvatarImageCollection();
    }

    /**
     * Bool check per config for visibility
     *
     * @return bool
     */
    public boolean shouldDisplayTypeField() {
        return getBoolean(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_TYPE_CELL_VISIBLE);
    }

}
