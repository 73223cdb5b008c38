/*
 * Builds one menu section from JSON: its position, a cell configuration taken from the shared
 * configuration, and a list of settings items. An update with a new JSON object reuses the
 * existing items by position, so references to those item objects keep pointing at the updated
 * entries.
 */
package com.almero.humiditrak.ui.branding;

import ralrovo.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandingMenuSection extends BrandingConfigurationType {

    private BrandingCell brandingCellConfiguration;

    private ArrayList<BrandingSettingsItem> brandingSettingsItems;
    public int index = 0;

    public BrandingMenuSection(BrandingConfiguration brandingConfiguration, JSONObject item, int id) {
        update(brandingConfiguration, item, id);
    }

    public void update(BrandingConfiguration brandingConfiguration, JSONObject item, int id) {
        index = id;
        brandingCellConfiguration = brandingConfiguration.getCell(item, BrandingStrings.USER_INTERFACE_DETAILS_VIEW_CELL_CONFIG);
        loadMenuItems(brandingConfiguration, item);
    }

    public ArrayList<BrandingSettingsItem> getMenuItems() {
        return brandingSettingsItems;
    }

    /**
     * Walks the JSON array by position: an item already in the list at that position is updated in
     * place, and later positions are appended. With three items and a two-entry array, items 0 and
     * 1 are updated and item 2 is kept unchanged; with a four-entry array, three are updated and
     * one is added with index 3. A null item or a missing key leaves the list as it was, and a
     * JSONException stops the loop with the earlier positions already applied.
     */
    protected void loadMenuItems(BrandingConfiguration brandingConfiguration, JSONObject item) {
        if (item != null) {
            try {
                // The list is created on the first call, so that call starts from an empty list.
                if (getMenuItems() == null) {
                    brandingSettingsItems = new ArrayList<>();
                }
                if (item.has(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_ITEMS)) {
                    JSONArray menuItems = item.getJSONArray(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_ITEMS);
                    int viewIndex;
                    for (viewIndex = 0; viewIndex < menuItems.length(); viewIndex++) {
                        if (viewIndex >= getMenuItems().size()) {
                            BrandingSettingsItem settingsItem = new BrandingSettingsItem(brandingConfiguration, menuItems.getJSONObject(viewIndex), viewIndex);
                            getMenuItems().add(settingsItem);
                        } else {
                            getMenuItems().get(viewIndex).update(brandingConfiguration, menuItems.getJSONObject(viewIndex), viewIndex);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.BSLog("Error reading menu items value from Json", e);
            }
        }
    }

    public BrandingCell getBrandingCellConfiguration()
    {
        return brandingCellConfiguration;
    }
}
