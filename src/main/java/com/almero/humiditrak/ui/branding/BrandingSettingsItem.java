/*
 * Holds one row of a settings menu read from JSON: its texts, field and cell types, fonts and
 * colors resolved by name through the shared configuration, subtitle size and alignment, row
 * height and a sub-view. Items sort by index, which their section sets from the row's position in
 * its JSON array.
 */
package com.almero.humiditrak.ui.branding;

import org.json.JSONObject;

public class BrandingSettingsItem extends BrandingConfigurationType implements Comparable<BrandingSettingsItem> {

    public int index = 0;
    public String name;
    public BrandingView subView;
    public String cellType;
    public String fieldType = "string";
    public String title;
    public String subtitle =  "";
    public String buttonText = "";
    public BrandingFont titleFont;
    public BrandingFont subtitleFont;
    public BrandingFont buttonFont;
    public BrandingColor titleColor;
    public BrandingColor subtitleColor;
    public int subtitleFontSize;
	public boolean subtitleRightAligned;
    public float height;

    public BrandingSettingsItem(BrandingConfiguration brandingConfiguration, JSONObject item, int id) {
        update(brandingConfiguration, item, id);
    }

    /**
     * The texts and types fall back to their current values, while fonts, colors, subtitle size,
     * alignment and height fall back to fixed defaults (bold and regular fonts, primary color, 16,
     * false, 0.27f). An update that lacks those keys therefore resets them instead of keeping
     * earlier values.
     */
    public void update(BrandingConfiguration brandingConfiguration, JSONObject item, int id) {
        index = id;

        subView = brandingConfiguration.getSubView( item);

        // The field type starts as "string" and keeps its current value when the key is absent.
        fieldType = getStringOrDefault( item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE, fieldType);

        cellType = getStringOrDefault( item, BrandingStrings.USER_INTERFACE_SETTINGS_MENU_ITEM_CELL_TYPE, cellType);

        // Title (LABEL)
        title = getStringOrDefault( item, BrandingStrings.USER_INTERFACE_SETTINGS_MENU_ITEM_TITLE, title);

        // BUTTON TEXT
        buttonText = getStringOrDefault( item, BrandingStrings.USER_INTERFACE_SETTINGS_MENU_ITEM_BUTTON_TEXT, buttonText);

        // SUBTITLE
        subtitle = getStringOrDefault( item, BrandingStrings.USER_INTERFACE_SETTINGS_MENU_ITEM_SUBTITLE, subtitle);

        // TITLE FONT
        titleFont = brandingConfiguration.getFontByName(getStringOrDefault( item, BrandingStrings.USER_INTERFACE_CELL_CONFIG_TITLE_FONT, BrandingStrings.USER_INTERFACE_FONT_BOLD));

        // SUBTITLE FONT
        subtitleFont = brandingConfiguration.getFontByName(getStringOrDefault( item, BrandingStrings.USER_INTERFACE_CELL_CONFIG_SUBTITLE_FONT, BrandingStrings.USER_INTERFACE_FONT_REQULAR));
		
        // TITLE FONT COLOR
        titleColor = brandingConfiguration.getColorByName(getStringOrDefault( item, BrandingStrings.USER_INTERFACE_CELL_CONFIG_TITLE_COLOR, BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));

        // SUBTITLE FONT COLOR
        subtitleColor = brandingConfiguration.getColorByName(getStringOrDefault( item, BrandingStrings.USER_INTERFACE_CELL_CONFIG_SUBTITLE_COLOR, BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));

        // SUBTITLE FONT SIZE
        int defaultFontSize = 16;
        // The default of 16 applies whenever the key is absent, even if an earlier update set
        // another size.
        subtitleFontSize = getIntOrDefault( item, BrandingStrings.USER_INTERFACE_SETTINGS_MENU_ITEM_SUBTITLE_FONT_SIZE, defaultFontSize);

        // SUBTITLE RIGHT ALIGNED
        subtitleRightAligned = getBooleanOrDefault( item, BrandingStrings.USER_INTERFACE_CELL_CONFIG_SUBTITLE_RIGHT_ALIGNED, false);
		
        // CELL HEIGHT
        float defaultHeight = 0.27f;
        // An absent key gives 0.27f; the value is stored as read, with no conversion here.
        height = getFloatOrDefault( item, BrandingStrings.USER_INTERFACE_CELL_CONFIG_HEIGHT, defaultHeight);

        subView = brandingConfiguration.getSubView( item);
    }

    @Override
    public int compareTo(BrandingSettingsItem another) {
        // Orders rows by index alone, in ascending order, so two rows with the same index compare
        // as equal.
        if (this.index < another.index)
            return -1;
        else if (this.index > another.index)
            return 1;
        else
            return 0;
    }
}
