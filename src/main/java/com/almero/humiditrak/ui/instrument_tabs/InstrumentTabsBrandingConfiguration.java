/*
 * Builds the tab-view branding for the instrument screen from a JSON node and turns it into mapper
 * objects the UI can apply. The constructor runs in a fixed order: it reads shared values,
 * including the default tab name, then loads the tab list into a map, then creates the flavor
 * defaults, then reads the settings button. Each getter combines colors, fonts or images read from
 * the JSON with a fallback from those defaults. Tabs are found either by key, for the default tab,
 * or by their array position, for navigation.
 */
package com.almero.humiditrak.ui.instrument_tabs;

import ralrovo.Log;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.instrument_tabs.InstrumentTabsDefaults;
import com.almero.humiditrak.ui.branding.BrandingButton;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.BrandingTab;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.TabsViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstrumentTabsBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {
    /**
     * Created from this configuration after the tabs are loaded; each mapper getter passes one of
     * its values as the app-flavor fallback.
     */
    private InstrumentTabsDefaults defaults;

    /**
     * Keyed by the tab's sub-view type when it has one, otherwise by its name; getTabViewMapper
     * looks the default tab up by that key.
     */
    private HashMap<String, BrandingTab> brandingTabs;
    private BrandingButton settingsButton;
    /**
     * Read in parseCommonObjects and used only as a key into brandingTabs.
     */
    private String defaultTabName;

    public InstrumentTabsBrandingConfiguration(IBrandingConfiguration brandingConfigurationParent, JSONObject jsonConfiguration, AppContext appContext) {
        mJsonConfiguration = jsonConfiguration;
        mAppContext = appContext;
        mBrandingConfigurationParent = brandingConfigurationParent;
        // Must run first so that defaultTabName and the inherited common values exist before the
        // tabs and defaults are built.
        parseCommonObjects();

        loadTabs(jsonConfiguration);

        // Built after loadTabs, so the defaults see a configuration whose tab map is already
        // filled.
        defaults = new InstrumentTabsDefaults(this);

        settingsButton = new BrandingButton(this, getJsonObjectByName(jsonConfiguration, BrandingStrings.USER_INTERFACE_SETTINGS_BUTTON));
    }

    @Override
    public void parseCommonObjects() {
        super.parseCommonObjects();
        // The super call comes first so the inherited parsing is done before this value is read.
        defaultTabName = getString(BrandingStrings.USER_INTERFACE_TAB_VIEW_DEFAULT_TAB);
    }

    private void loadTabs(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (brandingTabs == null) {
                brandingTabs = new HashMap<String, BrandingTab>();
            }

            try {
                // A missing tabs array leaves the map empty, but still non-null, and raises no
                // error.
                JSONArray jsonArray = getJsonArrayByName(jsonObject, BrandingStrings.USER_INTERFACE_TAB_VIEW_TABS);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each tab gets the parent configuration, not this one, and its array
                        // position i as its index, the number matched by getBrandingTabByIndex and
                        // setDefaultTab.
                        BrandingTab brandingTab = new BrandingTab((BrandingConfiguration) mBrandingConfigurationParent, jsonArray.getJSONObject(i), i);
                        // When two tabs share a key, the later one in the array replaces the
                        // earlier, so only one of them is kept.
                        if(brandingTab.subView != null) {
                            brandingTabs.put(brandingTab.subView.viewType, brandingTab);
                        }
                        else {
                            brandingTabs.put(brandingTab.name, brandingTab);
                        }
                    }
                }
            } catch (JSONException e) {
                // A bad element stops the loop, and tabs parsed before it stay in the map.
                Log.BSLog("Error loading tabs", e);
            }
        }
    }

    @Override
    public JSONObject getStyleNode() {
        JSONObject styleNode = null;
        try {
            // getJSONObject throws when the style node is absent; the error is logged and null is
            // returned.
            styleNode = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException e) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", e);
        }

        return styleNode;
    }

    public TabsViewMapper getTabViewMapper() {
        TabsViewMapper.Builder builder = TabsViewMapper.builder();

        // The default is passed as the tab's array position, found through its name or view-type
        // key.
        builder.setDefaultTab(brandingTabs.get(defaultTabName).index);
        builder.setBackgroundColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        builder.setTextColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_TERTIARY));
        builder.setSelectedTextColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY));
        builder.setFont(getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD));

        // Tabs are added in HashMap order, not JSON order; each tab's index keeps its original
        // position.
        for(BrandingTab tab : brandingTabs.values()) {
            builder.addTab(tab);
        }

        // Flavor defaults are set last, after all values read from the JSON.
        builder.setAppFlavorDefaults(defaults.tabViewMapper);

        return builder.build();
    }

    public ViewMapper getTitleMapper() {
        return ViewMapper.builder()
                .setBackgroundColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                .setAppFlavorDefaults(defaults.titleMapper)
                .build();
    }

    public ImageViewMapper getLeftToolbarImageMapper() {
        return ImageViewMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_HOME_VIEW_LEFT_BAR_BUTTON_IMAGE))
                .setAppFlavorDefaults(defaults.toolbarLeftImageMapper)
                .build();
    }

    public ImageViewMapper getRightToolbarImageMapper() {
        return ImageViewMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_HOME_VIEW_RIGHT_BAR_BUTTON_IMAGE))
                .setAppFlavorDefaults(defaults.toolbarRightImageMapper)
                .build();
    }

    public int getTabNavigationColor() {
        return defaults.getTabNavigationColor();
    }

    public BSKerningTextViewMapper getTitleLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.titleLabelMapper)
                .build();
    }

    public ToolbarMenuMapper getToolbarMenuMapper() {
        return ToolbarMenuMapper.builder().setAppFlavorDefaults(defaults.toolbarMenuMapper).build();
    }

    /**
     * Linear scan over every tab, since the map is keyed by name rather than position; with three
     * tabs and index 2 it returns the third tab from the JSON array.
     */
    public BrandingTab getBrandingTabByIndex(int index) {
        BrandingTab brandingTab = null;

        for ( BrandingTab tab : brandingTabs.values() ) {
            if (tab.index == index) {
                brandingTab = tab;
                break;
            }
        }

        // Null when no tab has the requested index.
        return brandingTab;
    }

    public BrandingButton getSettingsButton() {
        return settingsButton;
    }
}
