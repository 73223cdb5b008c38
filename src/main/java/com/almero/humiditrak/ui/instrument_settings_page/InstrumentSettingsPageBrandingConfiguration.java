/*
 * Supplies the styling for the instrument settings pages: it reads this page's JSON branding node,
 * keeps a list of menu sections parsed from it, and builds the view mappers the page applies to
 * its toolbar, labels, values, cells and buttons. Colors, flags and scalars come from the JSON
 * through inherited getters, and display text comes from string resources. Per-flavor fallbacks
 * come from a defaults object built from this configuration. Every mapper getter builds a new
 * mapper on each call, so callers never share a mapper instance.
 */
package com.almero.humiditrak.ui.instrument_settings_page;

import android.graphics.drawable.Drawable;

import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.instrument_settings_page.InstrumentSettingsPageBrandingConfigurationDefaults;
import com.almero.humiditrak.ui.branding.BrandingCell;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingMenuSection;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.ConstraintLayoutMapper;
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

public class InstrumentSettingsPageBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {

    /**
     * Created lazily and indexed by position in the JSON sections array; entries are reused and
     * updated in place when sections are loaded again.
     */
    private ArrayList<BrandingMenuSection> brandingMenuSections;

    /**
     * Holds the per-flavor fallback mappers; it is built in the constructor and read by most of
     * the mapper getters below.
     */
    private InstrumentSettingsPageBrandingConfigurationDefaults defaults;

    public InstrumentSettingsPageBrandingConfiguration(IBrandingConfiguration brandingConfigurationParent, JSONObject jsonConfiguration,
                                      AppContext appContext) {
        // The inherited fields are set before parseCommonObjects and loadMenuSections run, and
        // defaults is created last. The defaults object is therefore given a configuration whose
        // common objects and menu sections are already loaded.
        mJsonConfiguration = jsonConfiguration;
        mAppContext = appContext;
        mBrandingConfigurationParent = brandingConfigurationParent;
        parseCommonObjects();
        loadMenuSections(jsonConfiguration);
        defaults = new InstrumentSettingsPageBrandingConfigurationDefaults(this);
    }

    @Override
    public JSONObject getStyleNode() {
        JSONObject style = null;
        // getJSONObject throws when the key is missing or does not hold an object. The exception
        // is logged and null is returned, so callers must cope with a null style node.
        try {
            style = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException e) {
            Log.BSLog("Error reading SettingsBrandingConfiguration value from Json", e);
        }
        return style;
    }

    public Drawable getDrawable(String imageName) {
        Drawable background = null;
        // A null or empty name returns null without any resource lookup; any other name is
        // resolved to a drawable resource id through the inherited lookup.
        if (imageName != null && !imageName.isEmpty()) {
            background = mAppContext.getDrawable(getImageResourceIdByName(imageName));
        }
        return background;
    }

    public ArrayList<BrandingMenuSection> getMenuSections() {
        return brandingMenuSections;
    }

    /**
     * A null configuration leaves the section list untouched, even uncreated, so getMenuSections
     * can still return null afterwards.
     */
    protected void loadMenuSections(JSONObject jsonConfiguration) {
        JSONArray menuSections;
        if (jsonConfiguration != null) {
            try {
                // The list is created only once; a second call keeps the existing sections so they
                // can be updated instead of rebuilt.
                if (getMenuSections() == null) {
                    brandingMenuSections = new ArrayList<>();
                }
                if (jsonConfiguration.has(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_SECTIONS)) {
                    menuSections = jsonConfiguration.getJSONArray(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_SECTIONS);
                    int menuSectionsLength = menuSections.length();
                    // Stored positions are updated and new positions appended. With 3 stored
                    // sections and a 5-entry array, indexes 0 to 2 are updated and 3 and 4 are
                    // added. With a 2-entry array, sections 0 and 1 are updated and section 2 is
                    // kept as it was.
                    for (int i = 0; i < menuSectionsLength; i++) {
                        if (i >= getMenuSections().size()) {
                            BrandingMenuSection section = new BrandingMenuSection(this, menuSections.getJSONObject(i), i);
                            getMenuSections().add(section);
                        } else {
                            getMenuSections().get(i).update(this, menuSections.getJSONObject(i), i);
                        }
                    }
                }
            } catch (JSONException e) {
                // A failure partway through, such as an array entry that is not an object, is
                // logged and ends the loop, leaving the earlier sections already updated.
                Log.BSLog("Error reading menu items value from Json", e);
            }
        }
    }

    /**
     * Only the background color is set, from the JSON; no flavor defaults are attached to the
     * container.
     */
    public LinearLayoutMapper getContainerMapper() {
        return LinearLayoutMapper.builder()
                .setBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_COLOR_BACKGROUND))
                .build();
    }

    public String getDefaultItem() {
        return getString(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_DEFAULT_TYPE);
    }

    /**
     * The toolbar background comes from the primary color looked up by name, and the flavor
     * defaults fill whatever is not set here.
     */
    public ToolbarMenuMapper getTitleMapper() {
        return ToolbarMenuMapper.builder()
                .setBackgroundColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                .setAppFlavorDefaults(defaults.titleMapper)
                .build();
    }

    public ImageViewMapper getLeftToolbarImageMapper() {
        return ImageViewMapper.builder()
                .setBackgroundImage(R.drawable.toolbar_back_selector)
                .setAppFlavorDefaults(defaults.toolbarLeftImageMapper)
                .build();
    }

    /**
     * Unlike the left toolbar image, this mapper has no flavor defaults, so only the menu selector
     * drawable is set.
     */
    public ImageViewMapper getRightToolbarImageMapper() {
        return ImageViewMapper.builder()
                .setBackgroundImage(R.drawable.toolbar_menu_selector)
                .build();
    }

    public BSKerningTextViewMapper getTitleLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.titleLabelMapper)
                .build();
    }

    /**
     * The dash style and the height fraction are read from this page's JSON node, so each settings
     * page variant can style its separator differently.
     */
    public BSUnderlineMapper getSeparatorMapper() {
        return BSUnderlineMapper.builder()
                .setDashed(getBoolean(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_SEPARATOR_DASHED))
                .setHeightPercentage(getFloat(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_SEPARATOR_HEIGHT_SCALAR))
                .setAppFlavorDefaults(defaults.underlineMapper)
                .build();
    }

    /**
     * Label mappers carry fixed text from string resources. Their matching value mappers set no
     * text, so the page supplies the value itself.
     */
    public BSKerningTextViewMapper getMinHumidityLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setText(getStringResource(R.string.minimum_humidity))
                .setAppFlavorDefaults(defaults.minHumidityLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getMinHumidityValueMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.minHumidityValueMapper)
                .build();
    }

    public BSKerningTextViewMapper getMaxHumidityLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setText(getStringResource(R.string.maximum_humidity))
                .setAppFlavorDefaults(defaults.maxHumidityLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getMaxHumidityValueMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.maxHumidityValueMapper)
                .build();
    }

    public BSKerningTextViewMapper getMinGLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setText(getStringResource(R.string.minimum_g_force))
                .setAppFlavorDefaults(defaults.minGLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getMinGValueMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.minGValueMapper)
                .build();
    }

    public BSKerningTextViewMapper getLowBatteryLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setText(getStringResource(R.string.low_battery))
                .setAppFlavorDefaults(defaults.minGLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getLowBatteryValueMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.minGValueMapper)
                .build();
    }

    public SwitchButtonMapper getSwitchButtonMapper() {
        return SwitchButtonMapper.builder()
                .setAppFlavorDefaults(defaults.switchButtonMapper)
                .build();
    }

    /* Main View Mappers Start*/
    public BSKerningTextViewMapper getCalculateAverageLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setText(getStringResource(R.string.calculate_avg))
                .setAppFlavorDefaults(defaults.calculateAverageLabelMapper)
                .build();
    }

    /**
     * Tip mappers here set no text of their own and take everything from the flavor defaults.
     */
    public BSKerningTextViewMapper getCalculateTemperatureTipMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.calculateTemperatureTipMapper)
                .build();
    }

    public BSKerningTextViewMapper getCalculateHumidityTipMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.calculateHumidityTipMapper)
                .build();
    }

    public BSKerningTextViewMapper getMinTemperatureLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setText(getStringResource(R.string.minimum_temperature))
                .setAppFlavorDefaults(defaults.minTemperatureLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getMinTemperatureValueMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.minTemperatureValueMapper)
                .build();
    }

    public BSKerningTextViewMapper getMaxTemperatureLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setText(getStringResource(R.string.maximum_temperature))
                .setAppFlavorDefaults(defaults.maxTemperatureLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getMaxTemperatureValueMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.maxTemperatureValueMapper)
                .build();
    }

    public BSKerningTextViewMapper getAverageIntervalLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setText(getStringResource(R.string.average_over_last))
                .setAppFlavorDefaults(defaults.averageIntervalLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getAverageIntervalValueMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.averageIntervalValueMapper)
                .build();
    }

    public BSKerningTextViewMapper getNotificationLimitLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setText(getStringResource(R.string.notification_limit_label))
                .setAppFlavorDefaults(defaults.notificationLimitLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getNotificationLimitValueMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.notificationLimitValueMapper)
                .build();
    }

    /**
     * Unlike the other tip mappers, this one carries fixed text from a string resource.
     */
    public BSKerningTextViewMapper getNotificationLimitTipMapper() {
        return BSKerningTextViewMapper.builder()
                .setText(getStringResource(R.string.notification_limit_set_tip))
                .setAppFlavorDefaults(defaults.notificationLimitTipMapper)
                .build();
    }
    /* Main View Mappers End*/

    public LinearLayoutMapper getCellMapper() {
        // The three cell mappers cover the three container types a cell row may use, and each has
        // its own flavor defaults.
        return LinearLayoutMapper.builder()
                .setAppFlavorDefaults(defaults.cellMapper)
                .build();
    }

    public RelativeLayoutMapper getRelativeCellMapper() {
        return RelativeLayoutMapper.builder()
                .setAppFlavorDefaults(defaults.relativeCellMapper)
                .build();
    }

    public ConstraintLayoutMapper getConstraintCellMapper() {
        return ConstraintLayoutMapper.builder()
                .setAppFlavorDefaults(defaults.constraintCellMapper)
                .build();
    }

    /**
     * Font and color come from the cell's title style, with the cell label defaults underneath.
     */
    public BSKerningTextViewMapper getCellLabelMapper(BrandingCell cell) {
        return BSKerningTextViewMapper.builder()
                .setTextFont(cell.titleFont)
                .setTextColor(cell.titleColor)
                .setAppFlavorDefaults(defaults.cellLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getIntroLabelMapper(BrandingCell cell) {
        BSKerningTextViewMapper.Builder builder = BSKerningTextViewMapper.builder();
        if("Boveda".equalsIgnoreCase("safeandsound")) {
            builder
                    .setTextFont(cell.subtitleFont)
                    .setTextColor(cell.subtitleColor);
        } else {
            builder
                    .setTextFont(cell.titleFont)
                    .setTextColor(cell.titleColor);
        }
        builder.setAppFlavorDefaults(defaults.introLabelMapper);
        return builder.build();
    }

    /**
     * Uses the cell's subtitle style but the same cellLabelMapper defaults as getCellLabelMapper,
     * so tips and labels share flavor fallbacks and differ only in font and color.
     */
    public BSKerningTextViewMapper getCellTipLabelMapper(BrandingCell cell) {
        return BSKerningTextViewMapper.builder()
                .setTextFont(cell.subtitleFont)
                .setTextColor(cell.subtitleColor)
                .setAppFlavorDefaults(defaults.cellLabelMapper)
                .build();
    }

    /**
     * Builds an edit text mapper with the cell's subtitle style and no flavor defaults, for cells
     * whose value is entered in an editable field.
     */
    public EditTextMapper getCellValueMapper(BrandingCell cell) {
        return EditTextMapper.builder()
                .setTextFont(cell.subtitleFont)
                .setTextColor(cell.subtitleColor)
                .build();
    }

    /**
     * Ignores the cell's colors: the text uses the secondary color and the disabled state uses the
     * light secondary color, both looked up by name. Only the font comes from the cell's title
     * style.
     */
    public TextViewMapper getCellValueRightAlignedTextViewMapper(BrandingCell cell) {
        return TextViewMapper.builder()
                .setTextFont(cell.titleFont)
                .setTextColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                .setDisabledTextColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY_LIGHT))
                .build();
    }

    public TextViewMapper getCellValueTextViewMapper(BrandingCell cell) {
        return TextViewMapper.builder()
                .setTextFont(cell.subtitleFont)
                .setTextColor(cell.subtitleColor)
                .build();
    }

    /**
     * The reset button uses the shared base button defaults and takes nothing from this page's
     * JSON.
     */
    public ButtonMapper getTrackerResetButtonMapper() {
        return ButtonMapper.builder()
                .setAppFlavorDefaults(defaults.baseButtonMapper)
                .build();
    }
}
