/*
 * Holds one side-menu entry read from JSON: a title, an image name, a cell type, a list of tags
 * and a sub-view obtained from the shared configuration.
 */
package com.almero.humiditrak.ui.branding;

import java.util.ArrayList;

import org.json.JSONObject;

public class BrandingMenuItem extends BrandingConfigurationType {

    public String title;
    public String imageName;
    public String cellType;
    public BrandingView subView;
    public ArrayList<String> tags;

    public BrandingMenuItem(BrandingConfiguration brandingConfiguration, JSONObject item) {
        update(brandingConfiguration, item);
    }

    /**
     * Strings and tags keep their current values when a key is absent, but the sub-view is always
     * replaced by what the configuration returns for this item; brandingConfiguration must not be
     * null.
     */
    public void update(BrandingConfiguration brandingConfiguration, JSONObject item) {

        imageName = getStringOrDefault(item, BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_IMAGE_NAME, imageName);
        cellType = getStringOrDefault(item, BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_CELL_TYPE, cellType);
        title = getStringOrDefault(item, BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_TITLE, title);
        tags = getStringListOrDefault(item, BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_TAGS, tags);
        subView = brandingConfiguration.getSubViewFragment(item);
    }

}
