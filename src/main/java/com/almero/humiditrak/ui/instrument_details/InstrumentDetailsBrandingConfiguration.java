/*
 * Builds style mappers for the instrument details screen from a JSON style object. The constructor
 * stores the JSON, the app context and the parent configuration, parses the common objects,
 * creates flavor defaults bound to this configuration, and reads the details cell settings into
 * brandingCellConfiguration. Each getter builds a new mapper on every call, combining values read
 * from the JSON with the matching entry from those defaults; a few getters use only JSON or fixed
 * values. Callers such as the details activity apply a mapper to a view to style that view.
 */
package com.almero.humiditrak.ui.instrument_details;

import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.instrument_details.DetailsBrandingConfigurationDefaults;
import com.almero.humiditrak.ui.branding.BrandingCell;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.CircleImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.EditTextMapper;
import com.almero.humiditrak.ui.branding.mappers.FrameLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class InstrumentDetailsBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {

    /**
     * Cell fonts, colors, sizes and height for the detail rows; the cell label, cell value and
     * field container mappers read its fields directly.
     */
    public BrandingCell brandingCellConfiguration;

    /**
     * Per-flavor defaults that most builders receive through setAppFlavorDefaults.
     */
    private DetailsBrandingConfigurationDefaults defaults;

    public InstrumentDetailsBrandingConfiguration(IBrandingConfiguration configurationParent, JSONObject styleJsonObject, AppContext appContext) {
        // The inherited fields are assigned first, so they are already set when parseCommonObjects
        // runs and when the defaults object is given this.
        mJsonConfiguration = styleJsonObject;
        mAppContext = appContext;
        mBrandingConfigurationParent = configurationParent;
        parseCommonObjects();
        defaults = new DetailsBrandingConfigurationDefaults(this);
        // Read last, from the same style JSON, under the details-view cell key.
        brandingCellConfiguration = getCell(styleJsonObject, BrandingStrings.USER_INTERFACE_DETAILS_VIEW_CELL_CONFIG);
    }

    @Override
    public JSONObject getStyleNode() {
        JSONObject prof = null;
        try {
            // If the style key is missing or does not hold an object, the JSONException is logged
            // and null is returned.
            prof = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException e) {
            Log.BSLog("Error reading DetailsBrandingConfiguration value from Json", e);
        }
        return prof;
    }

    public String getDefaultItem() {
        return getString(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_DEFAULT_TYPE);
    }

    /**
     * The toolbar background takes the primary named color from the configuration.
     */
    public ToolbarMenuMapper getTitleMapper() {
        return ToolbarMenuMapper.builder()
                .setBackgroundColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                .setAppFlavorDefaults(defaults.titleMapper).build();
    }

    public ImageViewMapper getLeftToolbarImageMapper() {
        return ImageViewMapper.builder().setBackgroundImage(R.drawable.ic_arrow_back).setAppFlavorDefaults(defaults.toolbarLeftImageMapper).build();
    }

    /**
     * Uses a fixed menu selector drawable and no flavor defaults.
     */
    public ImageViewMapper getRightToolbarImageMapper() {
        return ImageViewMapper.builder().setBackgroundImage(R.drawable.toolbar_menu_selector).build();
    }

    public BSKerningTextViewMapper getTitleLabelMapper(boolean showSettingsTitle) {
        BSKerningTextViewMapper.Builder builder = BSKerningTextViewMapper.builder().setAppFlavorDefaults(defaults.titleLabelMapper);
        // Only a true argument adds the settings string as text; the details activity passes
        // false.
        if (showSettingsTitle) {
            builder.setText(getStringResource(R.string.settings));
        }
        return builder.build();
    }

    public BSUnderlineMapper getSeparatorMapper() {
        // The separator style comes from two JSON values: whether it is dashed, and a height
        // scalar passed as a percentage.
        return BSUnderlineMapper.builder()
                .setDashed(getBoolean(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_SEPARATOR_DASHED))
                .setHeightPercentage(getFloat(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_SEPARATOR_HEIGHT_SCALAR))
                .setAppFlavorDefaults(defaults.underlineMapper)
                .build();
    }

    public CircleImageViewMapper getAvatarImageMapper() {
        return CircleImageViewMapper.builder().setShowEditOverlayEnabled(getBoolean(BrandingStrings.USER_INTERFACE_DETAILS_EDIT_OVERLAY_ENABLED))
                .setAppFlavorDefaults(defaults.avatarImageMapper)
                .build();
    }

    public CircleImageViewMapper getAvatarImageSelectorMapper(){
        return CircleImageViewMapper.builder().setAppFlavorDefaults(defaults.avatarImageSelectorMapper).build();
    }

    public ButtonMapper getImagePickerButtonMapper() {
        return ButtonMapper.builder()
                .setAppFlavorDefaults(defaults.imagePickerButtonMapper).build();
    }

    public ButtonMapper getDoneButtonMapper() {
        return ButtonMapper.builder()
                .setAppFlavorDefaults(defaults.doneButtonMapper).build();
    }

    public int getDoneButtonEnabledColor() {
        return defaults.getDoneButtonEnabledColor();
    }

    public int getDoneButtonDisabledColor() {
        return defaults.getDoneButtonDisabledColor();
    }

    public LinearLayoutMapper getCellMapper() {
        // Shorthand for a visible cell.
        return getCellMapper(true);
    }

    public LinearLayoutMapper getCellMapper(boolean visible) {
        return LinearLayoutMapper.builder()
                .setAppFlavorDefaults(defaults.cellMapper)
                .setVisible(visible)
                .build();
    }

    /**
     * Empty builder: no JSON values and no flavor defaults.
     */
    public RelativeLayoutMapper getRelativeCellMapper() {
        return RelativeLayoutMapper.builder().build();
    }

    public TextViewMapper getCellLabelMapper() {
        return TextViewMapper.builder()
                .setTextFont(brandingCellConfiguration.titleFont)
                .setTextColor(brandingCellConfiguration.titleColor)
                .setFontSize(brandingCellConfiguration.titleFontSize)
                .setAppFlavorDefaults(defaults.cellLabelMapper)
                .build();
    }

    /**
     * Built like the label mapper but from the subtitle fields, and it adds the cell's background
     * color and height.
     */
    public EditTextMapper getCellValueMapper() {
        return EditTextMapper.builder()
                .setTextFont(brandingCellConfiguration.subtitleFont)
                .setTextColor(brandingCellConfiguration.subtitleColor)
                .setFontSize(brandingCellConfiguration.subtitleFontSize)
                .setBackgroundColor(brandingCellConfiguration.subtitleBackgroundColor)
                .setHeight(brandingCellConfiguration.height)
                .setAppFlavorDefaults(defaults.cellValueMapper)
                .build();
    }

    public FrameLayoutMapper getFieldContainerMapper() {
        return FrameLayoutMapper.builder()
                .setBackgroundColor(brandingCellConfiguration.subtitleBackgroundColor)
                .setHeight(brandingCellConfiguration.height)
                .build();
    }

    /**
     * Font, color and visibility come straight from the JSON keys for the device-name field, with
     * no flavor defaults.
     */
    public EditTextMapper getInstrumentNameMapper() {
        return EditTextMapper.builder()
                .setTextFont(getFont(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_TYPE_DEVICE_NAME_TEXT_FIELD_FONT))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_TYPE_DEVICE_NAME_TEXT_FIELD_COLOR))
                .setVisible(getBoolean(BrandingStrings.USER_INTERFACE_DETAILS_DEVICE_NAME_VISIBLE))
                .build();
    }

    public TextViewMapper getCellValueTextViewMapper() {
        return TextViewMapper.builder()
                .setTextFont(brandingCellConfiguration.subtitleFont)
                .setTextColor(brandingCellConfiguration.subtitleColor)
                .build();
    }

    /**
     * Combines the cell subtitle font with the device-name field color instead of the subtitle
     * color.
     */
    public TextViewMapper getCellBrandTextViewMapper() {
        return TextViewMapper.builder()
                .setTextFont(brandingCellConfiguration.subtitleFont)
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_TYPE_DEVICE_NAME_TEXT_FIELD_COLOR))
                .build();
    }

    /**
     * Uses the cell subtitle font with the secondary named color.
     */
    public TextViewMapper getCellTypeValueTextViewMapper() {
        return TextViewMapper.builder()
                .setTextFont(brandingCellConfiguration.subtitleFont)
                .setTextColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                .build();
    }

    public TextViewMapper getRequiredLabelMapper() {
        // Passes false, so visibility depends only on the JSON required-cell flag.
        return getRequiredLabelMapper(false);
    }

    /**
     * The label is visible if correctTextSize is true or the JSON flag is set; for example, false
     * with the flag unset gives a hidden label.
     */
    public TextViewMapper getRequiredLabelMapper(boolean correctTextSize) {
        return TextViewMapper.builder()
                .setAppFlavorDefaults(defaults.requiredLabelMapper)
                .setVisible(correctTextSize || getBoolean(BrandingStrings.USER_INTERFACE_DETAILS_TYPE_CELL_REQUIRED))
                .build();
    }

    public TextViewMapper getRequiredIndicatorMapper() {
        return TextViewMapper.builder()
                .setAppFlavorDefaults(defaults.requiredIndicatorMapper)
                .build();
    }

    public TextViewMapper getRightButtonMapper() {
        return TextViewMapper.builder()
                .setAppFlavorDefaults(defaults.rightButtonMapper)
                .build();
    }

    /**
     * The avatar choices come from the flavor defaults, not from the JSON.
     */
    public Integer[] getAvatarImageCollection() {
        return defaults.getAvatarImageCollection();
    }

    /**
     * Reads the type-cell visibility flag from the JSON.
     */
    public boolean shouldDisplayTypeField() {
        return getBoolean(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_TYPE_CELL_VISIBLE);
    }
}
