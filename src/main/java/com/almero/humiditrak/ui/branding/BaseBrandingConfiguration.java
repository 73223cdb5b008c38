/*
 * Holds a white-label UI configuration read from a JSON document and resolves its named colors,
 * fonts, layers, feature flags, images and strings for the app's screens. Construction fills the
 * name-conversion tables and the view and fragment registries. parseCommonObjects then copies a
 * parent's style maps and flags when one is set, and overlays the style and features nodes of its
 * own JSON. Per-screen configurations are built lazily from children of the userInterface node,
 * receive this object as their first argument, and are cached in fields. Sub-view lookups walk to
 * the top of the parent chain and bind the shared registry entry found there.
 */
package com.almero.humiditrak.ui.branding;

import android.graphics.Color;

import ralrovo.Log;

import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.calibration.CalibrationBrandingConfiguration;
import com.almero.humiditrak.ui.calibration.CalibrationStartFragment;
import com.almero.humiditrak.ui.forgot_password.ForgotPasswordBrandingConfiguration;
import com.almero.humiditrak.ui.history.HistoryActivity;
import com.almero.humiditrak.ui.history.HistoryBrandingConfiguration;
import com.almero.humiditrak.ui.history.HistoryFragment;
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsActivity;
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsBrandingConfiguration;
import com.almero.humiditrak.ui.instrument_settings.InstrumentDetailsSettingsActivity;
import com.almero.humiditrak.ui.instrument_settings.InstrumentSettingsBrandingConfiguration;
import com.almero.humiditrak.ui.instrument_settings.InstrumentSettingsFragment;
import com.almero.humiditrak.ui.instrument_settings_page.InstrumentSettingsPageActivity;
import com.almero.humiditrak.ui.instrument_settings_page.InstrumentSettingsPageBrandingConfiguration;
import com.almero.humiditrak.ui.instrument_tabs.InstrumentTabsActivity;
import com.almero.humiditrak.ui.instrument_tabs.InstrumentTabsBrandingConfiguration;
import com.almero.humiditrak.ui.intro.IntroViewBrandingConfiguration;
import com.almero.humiditrak.ui.learn_more.LearnMoreBrandingConfiguration;
import com.almero.humiditrak.ui.learn_more.LearnMoreFragment;
import com.almero.humiditrak.ui.login.LoginBrandingConfiguration;
import com.almero.humiditrak.ui.my_account.MyAccountActivity;
import com.almero.humiditrak.ui.my_account.MyAccountBrandingConfiguration;
import com.almero.humiditrak.ui.my_account.MyAccountFragment;
import com.almero.humiditrak.ui.my_instruments.AddNewInstrumentBrandingConfiguration;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentLeftMenuBrandingConfiguration;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentListBrandingConfiguration;
import com.almero.humiditrak.ui.purchasing.IPurchasingFragment;
import com.almero.humiditrak.ui.purchasing.PurchasingBrandingConfiguration;
import com.almero.humiditrak.ui.shop.ShopActivity;
import com.almero.humiditrak.ui.shop.ShopBrandingConfiguration;
import com.almero.humiditrak.ui.shop.views.ShopFragment;
import com.almero.humiditrak.ui.signup.SignUpBrandingConfiguration;
import com.almero.humiditrak.ui.splash.SplashBrandingConfiguration;
import com.almero.humiditrak.ui.summary.SummaryBrandingConfiguration;
import com.almero.humiditrak.ui.summary.SummaryFragment;
import com.almero.humiditrak.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBrandingConfiguration implements IBrandingConfiguration {
    /**
     * Feature flags default to false. parseCommonObjects first copies them from a parent
     * configuration when one is set, and loadFeatures then overwrites any that the features node
     * names.
     */
    private boolean mta = false;
    private boolean linkDialog = false;
    private boolean calibration = false;
    private boolean purchasing = false;
    private boolean reorderProfileOnly = false;
    private boolean otau = false;
    /**
     * Stays null unless inherited or set by the features node; the OrFlavorDefault getters fall
     * back to a caller-supplied value in that case.
     */
    private String defaultContainerName;
    /**
     * Parent in the configuration tree. When it is set, parseCommonObjects copies its maps and
     * flags, and getRootParent follows this link upward.
     */
    protected IBrandingConfiguration mBrandingConfigurationParent;
    /**
     * Style maps keyed by the names used in the JSON collections. Lookups such as getColor first
     * read a key's string value from the JSON and then use that string as the key here.
     */
    protected HashMap<String, BrandingColor> brandingColors;
    protected HashMap<String, BrandingFont> brandingFonts;
    protected HashMap<String, BrandingLayer> brandingLayers;
    /**
     * Feature lists keyed by the features-node key as spelled in the JSON; only the two
     * container-metadata keys produce entries.
     */
    protected HashMap<String, ArrayList<BrandingFeature>> brandingFeatures;
    /**
     * Registry from view-type name to an Activity-based screen and its configuration class;
     * getBrandingViewByName reads only the root configuration's copy.
     */
    protected HashMap<String, BrandingView> brandingViews;
    /**
     * Fragment counterpart of brandingViews, filled by initBrandingFragments.
     */
    protected HashMap<String, BrandingView> brandingFragments;

    /**
     * Maps a configured name to an Android resource name. Names absent from the map are used as
     * given, and convertImageName and convertStringName lowercase the result in both cases.
     */
    protected HashMap<String, String> imageNameConversion;
    protected HashMap<String, String> stringNameConversion;

    /**
     * Lazily built per-screen configurations; each getter caches its result here so later calls
     * return the same instance.
     */
    protected SplashBrandingConfiguration splashBrandingConfiguration;
    protected LoginBrandingConfiguration loginBrandingConfiguration;
    protected SignUpBrandingConfiguration signUpBrandingConfiguration;
    protected IntroViewBrandingConfiguration introViewBrandingConfiguration;
    protected ForgotPasswordBrandingConfiguration forgotPasswordBrandingConfiguration;
    protected MyInstrumentListBrandingConfiguration myInstrumentListBrandingConfiguration;
    protected MyInstrumentLeftMenuBrandingConfiguration myInstrumentLeftMenuBrandingConfiguration;
    protected AddNewInstrumentBrandingConfiguration addNewInstrumentBrandingConfiguration;
    protected InstrumentDetailsBrandingConfiguration instrumentDetailsBrandingConfiguration;
    protected SummaryBrandingConfiguration summaryBrandingConfiguration;
    protected InstrumentSettingsBrandingConfiguration instrumentSettingsBrandingConfiguration;
    protected CalibrationBrandingConfiguration calibrationBrandingConfiguration;
    protected PurchasingBrandingConfiguration purchasingBrandingConfiguration;

    /**
     * Raw JSON for this configuration. Every reader method resolves keys against it, so it must be
     * set before any of them is called.
     */
    protected JSONObject mJsonConfiguration;
    /**
     * Used for resource lookups and passed to every per-screen configuration this object builds.
     */
    protected AppContext mAppContext;

    /**
     * Initializes the name maps
     */
    public BaseBrandingConfiguration() {
        // Runs before the JSON constructor assigns any field, so the maps it builds depend on
        // nothing read from configuration.
        initializeImageMapping();
    }

    /**
     * Parses immediately. parseCommonObjects reads the style node through getJsonConfiguration, so
     * both fields must be assigned before that call.
     */
    public BaseBrandingConfiguration(JSONObject jsonConfiguration, AppContext appContext) {
        this();
        mJsonConfiguration = jsonConfiguration;
        mAppContext = appContext;
        parseCommonObjects();
    }

    @Override
    public boolean isBetaApp() {
        // Comes from a build-time constant rather than from the JSON, so every configuration in a
        // tree reports the same value.
        return AppConfig.APP_IS_BETA;
    }

    /**
     * Fills the conversion tables and the view registry only where they are still null, so a map
     * that is already set is never overwritten. Example: an image configured as
     * "SplashPoweredByRalrovo" resolves to the resource name "login_logo".
     */
    private void initializeImageMapping() {
        if (imageNameConversion == null) {
            imageNameConversion = new HashMap<>();
            imageNameConversion.put("SplashPoweredByRalrovo", "login_logo");
            imageNameConversion.put("brandImageName", "login_bg");
            imageNameConversion.put("HumiditrakAccountDefaultImage", "my_instrument_menu_default_avatar");
            imageNameConversion.put("HumiditrakLeftSideBackground", "my_instrument_menu_bg");
            imageNameConversion.put("LeftSideMenuUnitsIcon", "my_instrument_menu_f_c");
            imageNameConversion.put("LeftSideMenuFAQIcon", "my_instrument_menu_help");
            imageNameConversion.put("LeftSideMenuContactSupportIcon", "ic_contact_support");
            imageNameConversion.put("LeftSideMenuWhatsNewIcon", "ic_whats_new_menu_item");
            imageNameConversion.put("LeftSideMenuLogoutIcon", "my_instrument_menu_logout");
            imageNameConversion.put("BovedaSplashGradient", "boveda_my_instrument_menu_bg");
            imageNameConversion.put("BovedaAccountDefaultImage", "my_instrument_menu_default_avatar");
            imageNameConversion.put("SafeAndSoundAccountDefaultImage", "my_instrument_menu_default_avatar");
            imageNameConversion.put("TabSummaryBoveda", "tab_summary_boveda");
            imageNameConversion.put("TabSummarySelectedBoveda", "tab_summary_selected_boveda");
            imageNameConversion.put("TabHistoryBoveda", "tab_history_boveda");
            imageNameConversion.put("TabHistorySafeAndSound", "tab_history_safe_and_sound");
            imageNameConversion.put("TabHistorySelectedBoveda", "tab_history_selected_boveda");
            imageNameConversion.put("TabLearnBoveda", "tab_learn_boveda");
            imageNameConversion.put("TabLearnSelectedBoveda", "tab_learn_selected_boveda");
            imageNameConversion.put("TabAutoRenewalBoveda", "tab_default");
            imageNameConversion.put("TabAutoRenewalSelectedBoveda", "tab_default");
            imageNameConversion.put("impactDisabledImage", "ic_impact_disabled_placeholder");
            imageNameConversion.put("impactNotDetectedImage", "ic_no_impact_detected_placeholder");
        }

        // Menu titles for both brand prefixes collapse onto shared resource names. For example,
        // both "Humiditrak_Menu_units_title" and "Boveda_Menu_units_title" resolve to "units".
        if (stringNameConversion == null) {
            stringNameConversion = new HashMap<>();
            stringNameConversion.put("Humiditrak_Menu_units_title", "units");
            stringNameConversion.put("Humiditrak_Menu_faqs_title", "helpful_tips");
            stringNameConversion.put("Humiditrak_Menu_contact_support_title", "contact_support");
            stringNameConversion.put("Humiditrak_Menu_whats_new_title", "whats_new");
            stringNameConversion.put("Humiditrak_Menu_logout_title", "logout");

            stringNameConversion.put("Boveda_Menu_units_title", "units");
            stringNameConversion.put("Boveda_Menu_account_title", "my_account");
            stringNameConversion.put("Boveda_Menu_shop_title", "shop");
            stringNameConversion.put("Boveda_Menu_faqs_title", "helpful_tips");
            stringNameConversion.put("Boveda_Menu_contact_support_title", "contact_support");
            stringNameConversion.put("Boveda_Menu_whats_new_title", "whats_new");
            stringNameConversion.put("Boveda_Menu_logout_title", "logout");

			// Keys may also be BrandingStrings constants, which lets the history screen's
			// placeholder text resolve to ordinary string resources.
			stringNameConversion.put(BrandingStrings.USER_INTERFACE_HISTORY_NO_IMPACT_PLACEHOLDER_TITLE_TEXT, "no_impact_detected");
			stringNameConversion.put(BrandingStrings.USER_INTERFACE_HISTORY_NO_IMPACT_PLACEHOLDER_DESCRIPTION_TEXT, "no_impact_detected_description");
			stringNameConversion.put(BrandingStrings.USER_INTERFACE_HISTORY_IMPACT_DISABLED_PLACEHOLDER_TITLE_TEXT, "impact_detection_disabled");
			stringNameConversion.put(BrandingStrings.USER_INTERFACE_HISTORY_IMPACT_DISABLED_PLACEHOLDER_DESCRIPTION_TEXT, "impact_detection_disabled_description");
        }

        // Several settings-page view types map to the same Activity and configuration class. Each
        // gets its own BrandingView instance, so each can be bound independently.
        if(getBrandingViews() == null) {
			brandingViews = new HashMap<>();
			brandingViews.put(BrandingStrings.USER_INTERFACE_HISTORY_VIEW, new BrandingView(HistoryActivity.class, HistoryBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_TAB_VIEW, new BrandingView(InstrumentTabsActivity.class, InstrumentTabsBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_SHOP_VIEW, new BrandingView(ShopActivity.class, ShopBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_MY_ACCOUNT_VIEW, new BrandingView(MyAccountActivity.class, MyAccountBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_ADD_NEW_SENSOR_VIEW, new BrandingView(InstrumentDetailsActivity.class, AddNewInstrumentBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_TEMPERATURE_ALERT_VIEW, new BrandingView(InstrumentSettingsPageActivity.class, InstrumentSettingsPageBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_HUMIDITY_ALERT_VIEW, new BrandingView(InstrumentSettingsPageActivity.class, InstrumentSettingsPageBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_LOW_BATTERY_VIEW, new BrandingView(InstrumentSettingsPageActivity.class, InstrumentSettingsPageBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_IMPACT_VIEW, new BrandingView(InstrumentSettingsPageActivity.class, InstrumentSettingsPageBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_TEMPERATURE_ALERT_VIEW, new BrandingView(InstrumentSettingsPageActivity.class, InstrumentSettingsPageBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_HUMIDITY_ALERT_VIEW, new BrandingView(InstrumentSettingsPageActivity.class, InstrumentSettingsPageBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_LOW_BATTERY_VIEW, new BrandingView(InstrumentSettingsPageActivity.class, InstrumentSettingsPageBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_IMPACT_VIEW, new BrandingView(InstrumentSettingsPageActivity.class, InstrumentSettingsPageBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_INSTRUMENT_SETTINGS_VIEW, new BrandingView(InstrumentDetailsSettingsActivity.class, InstrumentSettingsBrandingConfiguration.class));
			brandingViews.put(BrandingStrings.USER_INTERFACE_MOTION_VIEW, new BrandingView(InstrumentSettingsPageActivity.class, InstrumentSettingsPageBrandingConfiguration.class));

		}
		// Delegated to an overridable method. Because this runs from the constructor, an override
		// executes before the subclass's own field initializers.
		if(getBrandingFragments() == null)  {
			this.initBrandingFragments();
		}
    }

	/**
	 * Replaces brandingFragments with a new map on each call. Several keys match keys in
	 * brandingViews, such as the history and shop views, but here they point at Fragment classes.
	 */
	protected void initBrandingFragments() {
		brandingFragments = new HashMap<>();
		brandingFragments.put(BrandingStrings.USER_INTERFACE_HISTORY_VIEW, new BrandingView(HistoryFragment.class, HistoryBrandingConfiguration.class));
		brandingFragments.put(BrandingStrings.USER_INTERFACE_SUMMARY_VIEW, new BrandingView(SummaryFragment.class, SummaryBrandingConfiguration.class));
		brandingFragments.put(BrandingStrings.USER_INTERFACE_LEARN_VIEW, new BrandingView(LearnMoreFragment.class, LearnMoreBrandingConfiguration.class));
		brandingFragments.put(BrandingStrings.USER_INTERFACE_SHOP_VIEW, new BrandingView(ShopFragment.class, ShopBrandingConfiguration.class));
		brandingFragments.put(BrandingStrings.USER_INTERFACE_MY_ACCOUNT_VIEW, new BrandingView(MyAccountFragment.class, MyAccountBrandingConfiguration.class));
		brandingFragments.put(BrandingStrings.USER_INTERFACE_CALIBRATION_VIEW, new BrandingView(CalibrationStartFragment.class, CalibrationBrandingConfiguration.class));
		brandingFragments.put(BrandingStrings.USER_INTERFACE_INSTRUMENT_SETTINGS_VIEW, new BrandingView(InstrumentSettingsFragment.class, InstrumentSettingsBrandingConfiguration.class));
		brandingFragments.put(BrandingStrings.USER_INTERFACE_PURCHASING_VIEW, new BrandingView(IPurchasingFragment.class, PurchasingBrandingConfiguration.class));
	}


	/**
	 * Reads the named child object of the container, takes its view-type string, and looks that
	 * type up in the root configuration's fragment or Activity registry. A match is initialised
	 * with this configuration, the child JSON and the app context, then returned. Returns null
	 * when the container is null, when this configuration has no parent (so a root never resolves
	 * sub-views), or when the child is missing or its view type is unregistered. getFragment is
	 * unboxed, so it must not be null.
	 */
	protected BrandingView getBrandingViewByName(JSONObject containerConfiguration, String viewName, Boolean getFragment){
        BrandingView brandingObject = null;
        if(containerConfiguration == null || mBrandingConfigurationParent == null) return brandingObject;

        // The registries consulted belong to the root, so every configuration in one tree shares
        // the same BrandingView instances.
        BaseBrandingConfiguration rootTabBranding = getRootParent();
        JSONObject viewsJson = getJsonObjectByName(containerConfiguration, viewName);

        if(viewsJson != null){
            String cellJsonMapName = getString(viewsJson, BrandingStrings.USER_INTERFACE_VIEW_TYPE);
			HashMap<String, BrandingView> brandingViewMap;
			if(getFragment)
				brandingViewMap = rootTabBranding.getBrandingFragments();
			else
				brandingViewMap = rootTabBranding.getBrandingViews();

            if(brandingViewMap.containsKey(cellJsonMapName)){
				brandingObject = brandingViewMap.get(cellJsonMapName);
				if(brandingObject != null){
					// init mutates the shared registry entry, so any later reader of that entry
					// sees the most recent caller's configuration and JSON.
					brandingObject.init( this, viewsJson, mAppContext);
					// Stores the same instance back under the same key, so the entry's identity
					// does not change.
					brandingViewMap.put(cellJsonMapName, brandingObject);
				}else{
					// Reached only when the key exists but maps to null; the method then returns
					// null.
					Log.BSLog("Cannot find view "+ viewName);
				}
            }
        }
        return brandingObject;
    }

    /**
     * Follows mBrandingConfigurationParent links until one is null; a configuration without a
     * parent is its own root.
     */
    private BaseBrandingConfiguration getRootParent() {
        BaseBrandingConfiguration brandingChild = this;
        while (brandingChild.mBrandingConfigurationParent != null) {
            brandingChild = (BrandingConfiguration)brandingChild.mBrandingConfigurationParent;
        }
        return brandingChild;
    }

    /**
     * Each flag getter reports the value copied from the parent or set by the features node, or
     * false if neither set it.
     */
    @Override
	public boolean isMtaEnabled(){
        return mta;
    }

    @Override
    public String getDefaultContainerName() {
        return  defaultContainerName;
    }


    /**
     * Prefers the value from the features node or the parent; the caller's default applies only
     * when neither supplied one.
     */
    public String getConfigDefaultContainerNameOrFlavorDefault(String defaultValue) {
        return defaultContainerName != null ? defaultContainerName : defaultValue;
    }
    /**
     * Same fallback, but the default is read from a string resource, and only when it is needed.
     */
    public String getConfigDefaultContainerNameOrFlavorDefault(int defaultValueResourceId) {
        return defaultContainerName != null ? defaultContainerName : getStringResource(defaultValueResourceId);
    }

    @Override
    public boolean isOTAUEnabled() {
        return otau;
    }

    @Override
	public boolean isCalibrationEnabled() {
		return calibration;
	}

    @Override
	public boolean isPurchasingEnabled(){ return purchasing; }

    @Override
	public boolean useReorderProfileOnly(){ return reorderProfileOnly; }

    /**
     * Resolves the container's sub-view child against the fragment registry; getSubView does the
     * same against the Activity registry.
     */
    public BrandingView getSubViewFragment(JSONObject jsonContainer) {
        return getBrandingViewByName(jsonContainer, BrandingStrings.USER_INTERFACE_SUB_VIEW, true);
    }

    protected BrandingView getSubView(JSONObject jsonContainer) {
        return getBrandingViewByName(jsonContainer, BrandingStrings.USER_INTERFACE_SUB_VIEW, false);
    }

	//this method can be used only for Activity branding view. For Fragments use getNestedBrandingFragmentConfiguration
	public IBrandingConfiguration getNestedBrandingConfiguration(String viewKey) {
        // Returns null when the key is not registered. If the entry has no configuration object
        // yet, the home-view configuration is built first and the entry is read again; the result
        // can still be null if that build did not fill it. Relies on brandingViews being non-null,
        // which the constructor ensures.
        BrandingView backgroundBrading = null;
        if (this.getBrandingViews().containsKey(viewKey)) {
            if (this.getBrandingViews().get(viewKey).mBrandingConfigurationObject == null) {
                reinitializeBrandingHomeViewConfig();
            }
            backgroundBrading = this.getBrandingViews().get(viewKey);
        }
        return (backgroundBrading != null)?backgroundBrading.mBrandingConfigurationObject:null;
    }

	//this method can be used only for Fragment branding view
	public IBrandingConfiguration getNestedBrandingFragmentConfiguration(String viewKey) {
		// Fragment-registry version of getNestedBrandingConfiguration, with the same null results
		// and the same home-view build when an entry has no configuration object yet.
		BrandingView backgroundBrading = null;
		if (this.getBrandingFragments().containsKey(viewKey)) {
			if (this.getBrandingFragments().get(viewKey).mBrandingConfigurationObject == null) {
				reinitializeBrandingHomeViewConfig();
			}
			backgroundBrading = this.getBrandingFragments().get(viewKey);
		}
		return (backgroundBrading != null)?backgroundBrading.mBrandingConfigurationObject:null;
	}

	/**
	 * Returns null for a null container or name, a missing key, or a value that is not a JSON
	 * object. Because of the catch, a value of the wrong type looks the same as an absent one.
	 */
	protected JSONObject getJsonObjectByName(JSONObject configuration, String name){
        JSONObject configurationObject = null;
        try {
            if(configuration == null || name == null) return configurationObject;
            if (configuration.has(name))
                configurationObject = configuration.getJSONObject(name);
        } catch (JSONException e) {
            // not an object: treated as missing
        }
        return configurationObject;
    }

    /**
     * Same contract as getJsonObjectByName, for arrays.
     */
    protected JSONArray getJsonArrayByName(JSONObject configuration, String name){
        JSONArray configurationArray = null;
        try {
            if(configuration == null || name == null) return configurationArray;
            if (configuration.has(name))
                configurationArray = configuration.getJSONArray(name);
        } catch (JSONException e) {
            // not an array: treated as missing
        }
        return configurationArray;
    }

	/**
	 * Returns 0 for a null name or when neither lookup finds a resource, matching the 0 that
	 * Android's getIdentifier uses for "not found". The name is converted and lowercased, then
	 * tried with the mipmap prefix and, if that gives 0, with the drawable prefix. Example:
	 * "TabHistoryBoveda" becomes "tab_history_boveda" before either lookup.
	 */
	public int getImageResourceIdByName(String imageName) {
        int imageResourceId = 0;
        if(imageName == null) return imageResourceId;
        try{
            // Try to find the image already loaded on the app.
            // The configured image name may be converted to a different resource name first.
            imageResourceId = getAppContext().getResources().getIdentifier("@mipmap/"+convertImageName(imageName), "drawable", getAppContext().getPackageName());
            // The drawable lookup runs only when the mipmap lookup returned 0, so a mipmap
            // resource with the same name takes precedence.
            if(imageResourceId == 0) {
                imageResourceId = getAppContext().getResources().getIdentifier("@drawable/"+convertImageName(imageName), "drawable", getAppContext().getPackageName());
            }
        } catch (Exception ex){
            // Any failure, including a missing app context, is reported as 0 rather than thrown.
            imageResourceId = 0;
        }
        return imageResourceId;
    }

    /**
     * key refers to property name in jonConfiguration object
     * @param key
     * @return imageResourceId
     */
    public int getImageResourceId(String key){
        // Resolves against this configuration's own JSON root.
        return getImageResourceId(getJsonConfiguration(), key);
    }
    /**
     * The key's value is an image name, not a resource name. Returns -1 when the node is null or
     * lacks the key, but 0 when the key exists and no resource matches, so callers can tell an
     * unconfigured image from an unresolved one.
     */
    public int getImageResourceId(JSONObject parentNode, String key){
        int imageResourceId = -1;
        try{
            if (parentNode != null && parentNode.has(key)){
                imageResourceId = getImageResourceIdByName(parentNode.getString(key));
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading image value from Json" , e);
            return imageResourceId;
        }
        return  imageResourceId;
    }

    public BrandingFont getFont(String key){
        // Two-step lookup. The JSON value under key names a font, and that name is then looked up
        // in brandingFonts; a miss at either step gives null.
        return getFontByName(getString(key));
    }

    public BrandingFont getFont(JSONObject jsonObject, String keyName){
        return getFontByName(getString(jsonObject, keyName));
    }

    /**
     * Reads the color name stored under key, finds its BrandingColor and parses that color's value
     * with Color.parseColor. Returns -1 when the key or the named color is missing; as an int, -1
     * has the same bits as opaque white, 0xFFFFFFFF. An unparsable value makes Color.parseColor
     * throw IllegalArgumentException, which is not caught here and reaches the caller.
     */
    public int getColorAsInt(String key) {
        int color = -1;
        try {
            if (getJsonConfiguration().has(key)) {
                BrandingColor brandingColor = getColorByName(getJsonConfiguration().getString(key));
                if (brandingColor != null) {
                    color = Color.parseColor(brandingColor.value);
                }
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading color value from Json", e);
        }
        return color;
    }

    /**
     * Obtain the font using its name
     */
    public BrandingFont getFontByName(String fontName){
        // Requires brandingFonts to be non-null, which parseCommonObjects guarantees after
        // construction; an unknown or null name gives null.
        return brandingFonts.containsKey(fontName) ? brandingFonts.get(fontName) : null;
    }

    /**
     * Obtain the color using its name
     */
    public BrandingColor getColorByName(String colorName){
        // Same contract as getFontByName, over brandingColors.
        return brandingColors.containsKey(colorName) ? brandingColors.get(colorName) : null;
    }

    /**
     * Obtain the layer using its name
     */
    public BrandingLayer getLayerByName(String layerName){
        // Same contract as getFontByName, over brandingLayers.
        return brandingLayers.containsKey(layerName) ? brandingLayers.get(layerName) : null;
    }

    /**
     * Obtain the layer using its name
     */
    public BrandingLayer getLayer(String key){
        // Unlike getColor and getFont, this uses the argument directly as the layer name, with no
        // JSON lookup.
        return getLayerByName(key);
    }

    /**
     * Obtain the color using its name value/key in the json configuration
     */
    public BrandingColor getColor(String key){
        // The key is read from this configuration's JSON root, and its string value is used as the
        // color name.
        return getColorByName(getString(key));
    }
    /**
     * Obtain the color using its name value/key in the given json object
     */
    public BrandingColor getColor(JSONObject jsonObject, String keyName){
        // Same two-step lookup, starting from the given object instead of the root.
        return getColorByName(getString(jsonObject, keyName));
    }

    /**
     * Wraps the named child object in a BrandingCell bound to this configuration. Returns null
     * when the child is absent or is not a JSON object; the parent object itself must be non-null.
     */
    public BrandingCell getCell(JSONObject jsonObjecParent, String name){
        BrandingCell brandingCell;

        try {
            if (jsonObjecParent.has(name)) {
                brandingCell = new BrandingCell( this, jsonObjecParent.getJSONObject(name));
            }else{
                Log.BSLog("Cell config view not found in configuration");
                return null;
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading cell config value from Json" , e);
            return null;
        }
        return brandingCell;
    }

    /**
     * Returns false both for a missing key and for a value that cannot be read as a boolean, so
     * callers cannot tell absence from false.
     */
    public boolean getBoolean(String jsonProperty){
        Boolean booleanValue = false;
        try {
            if (getJsonConfiguration().has(jsonProperty)) {
                booleanValue = getJsonConfiguration().getBoolean(jsonProperty);
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading boolean value from Json" , e);
            return booleanValue;
        }
        return booleanValue;
    }

    /**
     * Get a string based on its name from Android resources
     * @param name name of the resource
     * @return string value located inside the resources folder
     */
    public String getStringByName(String name){
        // Maps the name through stringNameConversion and lowercases it before the resource lookup;
        // for example, "Boveda_Menu_account_title" becomes "my_account". Returns an empty string,
        // not null, when no such string resource exists.
        String packageName = mAppContext.getPackageName();
        int id = mAppContext.getResources().getIdentifier(convertStringName(name), "string", packageName);
        String text = (id == 0) ? "" : mAppContext.getString(id);
        return text;

    }

    /**
     * Get a string from the json configuration
     * @param jsonProperty key in the json configuration
     * @param defaultValue default value to be returned if value is undefined
     * @return string value
     */
    public String getStringOrDefault(String jsonProperty, String defaultValue) {
        // The default applies only when getString gives null, that is, when the key is missing or
        // its value cannot be read as a string.
        String jsonProperty2 = getString(jsonProperty);
        return (jsonProperty2 != null) ? jsonProperty2 : defaultValue;
    }

    /**
     * Final, so subclasses cannot change the resource fallback; the resource is read only when the
     * JSON gives no value.
     */
    public final String getStringOrDefault(String jsonProperty, int defaultValueResourceId) {
        String jsonProperty2 = getString(jsonProperty);
        return (jsonProperty2 != null) ? jsonProperty2 : mAppContext.getString(defaultValueResourceId);
    }

    public String getString(String jsonProperty){
        // Reads from this configuration's JSON root.
        return getString(getJsonConfiguration(), jsonProperty);
    }
    /**
     * Returns null for a missing key or an unreadable value; jsonObject must be non-null.
     */
    public String getString(JSONObject jsonObject, String jsonProperty) {
        String stringValue = null;
        try {
            if (jsonObject.has(jsonProperty)) {
                stringValue = jsonObject.getString(jsonProperty);
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading string value from Json" , e);
            return stringValue;
        }
        return stringValue;
    }

    /**
     * Resources.getString throws when the id does not exist; no fallback is applied here.
     */
    public String getStringResource(int resourceId) {
        return getAppContext().getResources().getString(resourceId);
    }

    /**
     * Returns -1 for a missing or non-numeric value, so a configured -1 cannot be told apart from
     * those cases. The double read from JSON is narrowed to float, which drops any precision
     * beyond float.
     */
    public float getFloat(String jsonProperty) {
        float floatValue = -1;
        try {
            if (getJsonConfiguration().has(jsonProperty)) {
                floatValue = (float)getJsonConfiguration().getDouble(jsonProperty);
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading float value from Json" , e);
            return floatValue;
        }
        return floatValue;
    }

    /**
     * Uses the same -1 result for missing or unreadable values as getFloat.
     */
    public int getInt(String jsonProperty){
        int value = -1;
        try {
            if (getJsonConfiguration().has(jsonProperty)) {
                value = getJsonConfiguration().getInt(jsonProperty);
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading int value from Json" , e);
            return value;
        }
        return value;
    }

    /**
     * Lazy, cached getter for the login screen. Finds the login view under the userInterface node
     * and builds the configuration from that object, passing this configuration first. A missing
     * view returns null without caching anything, so the next call tries the lookup again. A
     * JSONException, such as a missing userInterface node, is logged and the still-null field is
     * returned.
     */
    public LoginBrandingConfiguration getLoginBrandingConfiguration() {
        if (loginBrandingConfiguration != null) return loginBrandingConfiguration;

        JSONObject loginJson;
        String loginName = BrandingStrings.USER_INTERFACE_LOGIN_VIEW;

        try {
            if (getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).has(loginName)) {
                loginJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(loginName);
            }else{
                Log.BSLog("login view not found in configuration");
                return null;
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json" , e);
            return loginBrandingConfiguration;
        }

        // Reached only with the field still null, since a cached value already returned at the
        // start.
        if (loginBrandingConfiguration == null) {
            loginBrandingConfiguration = new LoginBrandingConfiguration(this, loginJson, getAppContext());
        }
        return loginBrandingConfiguration;
    }

    /**
     * Same lazy pattern as the login getter, keyed by the intro view name.
     */
    public IntroViewBrandingConfiguration getIntroViewBrandingConfiguration() {
        if (introViewBrandingConfiguration != null) return introViewBrandingConfiguration;

        JSONObject introJson;
        String introName = BrandingStrings.USER_INTERFACE_INTRO_VIEW;

        try {
            if (getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).has(introName)) {
                introJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(introName);
            }else{
                Log.BSLog("login view not found in configuration");
                return null;
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json" , e);
            return introViewBrandingConfiguration;
        }

        if (introViewBrandingConfiguration == null) {
            introViewBrandingConfiguration = new IntroViewBrandingConfiguration(this, introJson, getAppContext());
        }
        return introViewBrandingConfiguration;
    }

    /**
     * Same lazy pattern as the login getter, keyed by the forgot-password view name.
     */
    public ForgotPasswordBrandingConfiguration getForgotPasswordBrandingConfiguration() {
        if (forgotPasswordBrandingConfiguration != null) return forgotPasswordBrandingConfiguration;

        JSONObject forgotPasswordJson;
        String forgotPasswordName = BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_VIEW;
        try {
            if (getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).has(forgotPasswordName)) {
                forgotPasswordJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(forgotPasswordName);
            }else{
                Log.BSLog("forogt password view not found in configuration");
                return null;
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading ForgotPasswordBrandingConfiguration value from Json" , e);
            return forgotPasswordBrandingConfiguration;
        }

        if (forgotPasswordBrandingConfiguration == null) {
            forgotPasswordBrandingConfiguration = new ForgotPasswordBrandingConfiguration(this, forgotPasswordJson, getAppContext());
        }
        return forgotPasswordBrandingConfiguration;
    }

    /**
     * Same lazy pattern as the login getter, keyed by the splash view name.
     */
    public SplashBrandingConfiguration getSplashBrandingConfiguration() {
        if (splashBrandingConfiguration != null) return splashBrandingConfiguration;

        JSONObject splashJson;
        String splashName = BrandingStrings.USER_INTERFACE_SPLASH_VIEW;
         try {
             if (getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).has(splashName)) {
                 splashJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(splashName);
             }else{
                 Log.BSLog("Splash view not found in configuration");
                 return null;
             }
         } catch (JSONException e) {
             Log.BSLog("Error reading SplashBrandingConfiguration value from Json" , e);
             return splashBrandingConfiguration;
         }
        if (splashBrandingConfiguration == null) {
            splashBrandingConfiguration = new SplashBrandingConfiguration(this, splashJson, getAppContext());
        }
        return splashBrandingConfiguration;
    }

    /**
     * Same lazy pattern as the login getter, keyed by the sign-up view name.
     */
    public SignUpBrandingConfiguration getSignUpBrandingConfiguration() {
        if (signUpBrandingConfiguration != null) return signUpBrandingConfiguration;

        JSONObject signUpJson = null;
        String signUpName = BrandingStrings.USER_INTERFACE_SIGNUP_VIEW;

        try {
            if (getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).has(signUpName)) {
                signUpJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(signUpName);
            }else{
                Log.BSLog("SignUp view not found in configuration");
                return null;
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading SignUpBrandingConfiguration value from Json" , e);
            return signUpBrandingConfiguration;
        }
        if (signUpBrandingConfiguration == null) {
            signUpBrandingConfiguration = new SignUpBrandingConfiguration(this, signUpJson, getAppContext());
        }
        return signUpBrandingConfiguration;
    }

    /**
     * Builds and caches the home-view configuration if it is not cached yet.
     * getNestedBrandingConfiguration and its fragment variant call this when a registry entry has
     * no configuration object.
     */
    public void reinitializeBrandingHomeViewConfig() {
        this.getMyInstrumentListBrandingConfiguration();
    }

    /**
     * Same lazy pattern as the login getter, built from the home view node under userInterface.
     */
    public MyInstrumentListBrandingConfiguration getMyInstrumentListBrandingConfiguration() {
        if (myInstrumentListBrandingConfiguration != null) return myInstrumentListBrandingConfiguration;

        JSONObject myInstrumentListJson = null;
        String myInstrumentListName = BrandingStrings.USER_INTERFACE_HOME_VIEW;

        try {
            if (getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).has(myInstrumentListName)) {
                myInstrumentListJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(myInstrumentListName);
            }else{
                Log.BSLog("Home view not found in configuration");
                return null;
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading MyInstrumentListBrandingConfiguration value from Json" , e);
            return myInstrumentListBrandingConfiguration;
        }
        if (myInstrumentListBrandingConfiguration == null) {
            myInstrumentListBrandingConfiguration = new MyInstrumentListBrandingConfiguration(this, myInstrumentListJson, getAppContext());
        }
        return myInstrumentListBrandingConfiguration;
    }

    /**
     * Same lazy pattern as the login getter, keyed by the left-side view name.
     */
    public MyInstrumentLeftMenuBrandingConfiguration getMyInstrumentLeftMenuBrandingConfiguration() {
        if (myInstrumentLeftMenuBrandingConfiguration != null) return myInstrumentLeftMenuBrandingConfiguration;

        JSONObject myInstrumentLeftMenuJson = null;
        String myInstrumentLeftMenuName = BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW;

        try {
            if (getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).has(myInstrumentLeftMenuName)) {
                myInstrumentLeftMenuJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(myInstrumentLeftMenuName);
            }else{
                Log.BSLog("login view not found in configuration");
                return null;
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading MyInstrumentLeftMenuBrandingConfiguration value from Json" , e);
            return myInstrumentLeftMenuBrandingConfiguration;
        }
        if (myInstrumentLeftMenuBrandingConfiguration == null) {
            myInstrumentLeftMenuBrandingConfiguration = new MyInstrumentLeftMenuBrandingConfiguration(this, myInstrumentLeftMenuJson, getAppContext());
        }
        return myInstrumentLeftMenuBrandingConfiguration;
    }

    /**
     * Built from the same home view node as the instrument-list configuration, but as a separate,
     * separately cached object.
     */
    public SummaryBrandingConfiguration getSummaryBrandingConfiguration() {

        if (summaryBrandingConfiguration != null) return summaryBrandingConfiguration;

        JSONObject summaryJson;
        String summaryViewName = BrandingStrings.USER_INTERFACE_HOME_VIEW;

        try {
            if (getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).has(summaryViewName)) {
                summaryJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(summaryViewName);
            }else{
                Log.BSLog("summary view not found in configuration");
                return null;
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading SummaryBrandingConfiguration value from Json" , e);
            return summaryBrandingConfiguration;
        }

        if (summaryBrandingConfiguration == null) {
            summaryBrandingConfiguration = new SummaryBrandingConfiguration(this, summaryJson, getAppContext());
        }
        return summaryBrandingConfiguration;
    }

	/**
	 * Same lazy pattern as the login getter, keyed by the calibration view name.
	 */
	public CalibrationBrandingConfiguration getCalibrationBrandingConfiguration() {

		if (calibrationBrandingConfiguration != null) return calibrationBrandingConfiguration;

		JSONObject calibrationJson;
		String calibrationViewName = BrandingStrings.USER_INTERFACE_CALIBRATION_VIEW;

		try {
			if (getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).has(calibrationViewName)) {
				calibrationJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(calibrationViewName);
			}else{
				Log.BSLog("calibration view not found in configuration");
				return null;
			}
		} catch (JSONException e) {
			Log.BSLog("Error reading CalibrationBrandingConfiguration value from Json" , e);
			return calibrationBrandingConfiguration;
		}

		if (calibrationBrandingConfiguration == null) {
			calibrationBrandingConfiguration = new CalibrationBrandingConfiguration(this, calibrationJson, getAppContext());
		}
		return calibrationBrandingConfiguration;
	}

	/**
	 * Also built from the home view node, as its own separately cached object.
	 */
	public PurchasingBrandingConfiguration getPurchasingBrandingConfiguration() {

		if (purchasingBrandingConfiguration != null) return purchasingBrandingConfiguration;

		JSONObject purchasingJson;
		String purchasingViewName = BrandingStrings.USER_INTERFACE_HOME_VIEW;

		try {
			if (getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).has(purchasingViewName)) {
				purchasingJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(purchasingViewName);
			}else{
				Log.BSLog("purchasing view not found in configuration");
				return null;
			}
		} catch (JSONException e) {
			Log.BSLog("Error reading PurchasingBrandingConfiguration value from Json" , e);
			return purchasingBrandingConfiguration;
		}

		if (purchasingBrandingConfiguration == null) {
			purchasingBrandingConfiguration = new PurchasingBrandingConfiguration(this, purchasingJson, getAppContext());
		}
		return purchasingBrandingConfiguration;
	}

    /**
     * Order matters. Empty maps are created first, then a parent's deep-copied maps replace them
     * and its flags are copied, and only after that does this configuration's JSON overlay them.
     * Colors, fonts and layers come from the style node; features come from the JSON root, but
     * only when a style node exists. A JSONException stops the remaining loads, so a malformed
     * colors node also leaves fonts, layers and features unloaded.
     */
    @Override
    public void parseCommonObjects(){
        if(getBrandingColors() == null){
            brandingColors = new HashMap<>();
        }

        if(getBrandingFonts() == null){
            brandingFonts = new HashMap<>();
        }

        if(getBrandingLayers() == null){
            brandingLayers = new HashMap<>();
        }

        if(getBrandingFeatures() == null){
            brandingFeatures = new HashMap<>();
        }

        // Copies rather than shares, so the overlays below change this configuration's entries
        // without touching the parent's.
        if(mBrandingConfigurationParent != null){
            // Clone the parent configuration's properties
            brandingColors = getBrandingColorsClone(mBrandingConfigurationParent.getBrandingColors());
            brandingFonts = getBrandingFontsClone(mBrandingConfigurationParent.getBrandingFonts());
            brandingLayers = getBrandingLayersClone(mBrandingConfigurationParent.getBrandingLayers());
            brandingFeatures = getBrandingFeaturesClone(mBrandingConfigurationParent.getBrandingFeatures());
			calibration = mBrandingConfigurationParent.isCalibrationEnabled();
			purchasing = mBrandingConfigurationParent.isPurchasingEnabled();
			reorderProfileOnly = mBrandingConfigurationParent.useReorderProfileOnly();
			mta = mBrandingConfigurationParent.isMtaEnabled();
            linkDialog = mBrandingConfigurationParent.isLinkDialog();
            otau = mBrandingConfigurationParent.isOTAUEnabled();
            defaultContainerName = mBrandingConfigurationParent.getDefaultContainerName();
        }

        try {
            // getStyleNode catches its own errors and returns null, so a missing style node skips
            // all four loads instead of reaching the catch below.
            JSONObject styleJson = getStyleNode();
            if (styleJson != null) {
                loadColorsCollection(styleJson);
                loadFontsCollection(styleJson);
                loadLayers(styleJson);
                loadFeatures(getJsonConfiguration());
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json" , e);
            return;
        }
    }

    @Override
    public JSONObject getStyleNode(){
        JSONObject styleJson = null;
        try {
            styleJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException e) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json" , e);
            return styleJson;
        }
        return styleJson;
    }

    /**
     * Each key of the layers object must hold a JSON object; otherwise getJSONObject throws and
     * aborts parseCommonObjects. A key already present, such as one copied from the parent, is
     * updated in place; a new key gets a fresh BrandingLayer.
     */
    protected void loadLayers(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null && jsonObject.has(BrandingStrings.USER_INTERFACE_LAYERS)) {
            JSONObject jsonLayerList = jsonObject.getJSONObject(BrandingStrings.USER_INTERFACE_LAYERS);
            Iterator<?> keys = jsonLayerList.keys();

            while (keys.hasNext()) {
                Object key = keys.next();
                if (key instanceof String) {
                    JSONObject jsonLayer = jsonLayerList.getJSONObject((String) key);
                    if (getBrandingLayers().containsKey(key)) {
                        BrandingLayer b = getBrandingLayers().get(key);
                        b.update(jsonLayer);
                    } else {
                        BrandingLayer brandingLayer = new BrandingLayer(jsonLayer);
                        getBrandingLayers().put(key.toString(), brandingLayer);
                    }
                }
            }
        }
    }

    /**
     * Keys are matched case-insensitively against the BrandingStrings constants, and unknown keys
     * are ignored. Metadata lists replace any inherited list under the same key rather than
     * merging with it. Flags overwrite inherited values, and a flag value that is not a boolean
     * throws, which stops processing of the rest of the features node.
     */
    protected void loadFeatures(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null && jsonObject.has(BrandingStrings.FEATURES)) {
            JSONObject jsonLayerList = jsonObject.getJSONObject(BrandingStrings.FEATURES);
            Iterator<?> keys = jsonLayerList.keys();

            while (keys.hasNext()) {
                Object key = keys.next();
                if (key instanceof String) {

                    if(((String) key).equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES)){
                        JSONArray jsonFeatureList = jsonLayerList.getJSONArray((String) key);
                        ArrayList<BrandingFeature> featureArrayList = new ArrayList<>();
                        for (int i = 0; i < jsonFeatureList.length() ; i++){
                            BrandingFeatureContainerMetadataType b = new BrandingFeatureContainerMetadataType(jsonFeatureList.getJSONObject(i));
                            featureArrayList.add(b);
                        }
                        // Stored under the key as spelled in the JSON, while getBrands looks
                        // entries up by the exact constant.
                        getBrandingFeatures().put(key.toString(), featureArrayList);
                    }else if(((String) key).equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_BRAND_TYPE_FIELDS)){
                        JSONArray jsonFeatureList = jsonLayerList.getJSONArray((String) key);
                        ArrayList<BrandingFeature> featureArrayList = new ArrayList<>();
                        for (int i = 0; i < jsonFeatureList.length() ; i++){
                            BrandingFeatureContainerMetadataBrandField b = new BrandingFeatureContainerMetadataBrandField(jsonFeatureList.getJSONObject(i));
                            featureArrayList.add(b);
                        }
                        getBrandingFeatures().put(key.toString(), featureArrayList);
                    }else if(((String) key).equalsIgnoreCase(BrandingStrings.FEATURES_MTA)){
                        mta = jsonLayerList.getBoolean(BrandingStrings.FEATURES_MTA);
                    }else if(((String)key).equalsIgnoreCase(BrandingStrings.FEATURES_OTAU)) {
                        otau = jsonLayerList.getBoolean(BrandingStrings.FEATURES_OTAU);
                    }else if (key.toString().equalsIgnoreCase(BrandingStrings.FEATURES_LINK_DIALOG)) {
                        linkDialog = jsonLayerList.getBoolean(BrandingStrings.FEATURES_LINK_DIALOG);
                    }else if (((String)key).equalsIgnoreCase(BrandingStrings.FEATURES_CALIBRATION)) {
                        calibration = jsonLayerList.getBoolean(BrandingStrings.FEATURES_CALIBRATION);
					}else if (((String)key).equalsIgnoreCase(BrandingStrings.FEATURES_PURCHASING)){
						//if reorder only is true do not allow user to disable purchasing
						purchasing = (reorderProfileOnly || jsonLayerList.getBoolean(BrandingStrings.FEATURES_PURCHASING) ) ? true : false;
					}else if (((String)key).equalsIgnoreCase(BrandingStrings.FEATURES_USE_REORDER_PROFILE_ONLY)){
						// Together with the purchasing branch, which ORs in reorderProfileOnly,
						// this leaves purchasing true whenever reorderProfileOnly is true,
						// whichever of the two keys is met first. A true value inherited from the
						// parent likewise turns a configured false for purchasing into true.
						reorderProfileOnly = jsonLayerList.getBoolean(BrandingStrings.FEATURES_USE_REORDER_PROFILE_ONLY);
						//if reorder only is true start purchasing
						if (reorderProfileOnly)
							purchasing = true;
					}else if (((String)key).equalsIgnoreCase(BrandingStrings.FEATURES_DEFAULT_CONTAINER_NAME)){
                        // Read as a string; the OrFlavorDefault getters return it in preference to
                        // their defaults.
                        defaultContainerName = jsonLayerList.getString(BrandingStrings.FEATURES_DEFAULT_CONTAINER_NAME);
                    }
                }
            }
        }
    }

    /**
     * Same merge rules as loadLayers, over the fonts object.
     */
    protected void loadFontsCollection(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null && jsonObject.has(BrandingStrings.USER_INTERFACE_FONTS)) {
            JSONObject jsonFontList = jsonObject.getJSONObject(BrandingStrings.USER_INTERFACE_FONTS);
            Iterator<?> keys = jsonFontList.keys();

            while (keys.hasNext()) {
                Object key = keys.next();
                if (key instanceof String) {
                    JSONObject jsonFont = jsonFontList.getJSONObject((String) key);
                    if (getBrandingFonts().containsKey(key)) {
                        BrandingFont b = getBrandingFonts().get(key);
                        b.update(jsonFont);
                    } else {
                        BrandingFont brandingFont = new BrandingFont(jsonFont);
                        getBrandingFonts().put(key.toString(), brandingFont);
                    }
                }
            }
        }
    }

    /**
     * Parses the colors collection of the style node
     * @param jsonObject JSONObject with a colors object inside.
     * @throws JSONException if the json config is malformed
     */
    protected void loadColorsCollection(JSONObject jsonObject) throws JSONException {
        // Same merge rules as loadLayers, over the colors object: existing entries, including
        // inherited copies, are updated in place and new names are added.
        if (jsonObject != null && jsonObject.has(BrandingStrings.USER_INTERFACE_COLORS)) {
            JSONObject jsonColorList = jsonObject.getJSONObject(BrandingStrings.USER_INTERFACE_COLORS);
            Iterator<?> keys = jsonColorList.keys();

            while (keys.hasNext()) {
                Object key = keys.next();
                if (key instanceof String) {
                    JSONObject jsonColor = jsonColorList.getJSONObject((String) key);
                    if (getBrandingColors().containsKey(key)) {
                        BrandingColor b = getBrandingColors().get(key);
                        b.update(jsonColor);
                    } else {
                        BrandingColor brandingColor = new BrandingColor(jsonColor);
                        getBrandingColors().put(key.toString(), brandingColor);
                    }
                }
            }
        }
    }

    /**
     * Obtain the Json configuration object
     * @return JSONObject with the corresponding configuration
     */
    @Override
    public JSONObject getJsonConfiguration(){
        // The root JSON for this configuration, not the style node.
        return mJsonConfiguration;
    }

    /**
     * Obtain Android Application Context
     * @return AppContext object that contains Application properties and contexts (Android Application, etc)
     */
    @Override
    public AppContext getAppContext(){
        return mAppContext;
    }

    /**
     * Collection of Branding color definitions used across the app
     * @return HashMap with the corresponding color definition items
     */
    @Override
    public HashMap<String, BrandingColor> getBrandingColors(){
        // Returns the field itself, so a caller that modifies the map changes this configuration's
        // colors.
        return brandingColors;
    }

    /**
     * Collection of Branding font definitions used across the app
     * @return HashMap with the corresponding font definition items
     */
    @Override
    public HashMap<String, BrandingFont> getBrandingFonts(){
        return brandingFonts;
    }

    /**
     * Collection of Branding layer definitions used across the app
     * @return HashMap with the corresponding layer definition items
     */
    @Override
    public HashMap<String, BrandingLayer> getBrandingLayers(){
        return brandingLayers;
    }


    /**
     * Collection of Branding feature definitions
     * @return HashMap with the corresponding feature object items
     */
    @Override
    public HashMap<String, ArrayList<BrandingFeature>> getBrandingFeatures(){
        return brandingFeatures;
    }

    /**
     * Null until the constructor fills it; getBrandingViewByName reads only the root
     * configuration's map.
     */
    public HashMap<String, BrandingView> getBrandingViews(){
        return  brandingViews;
    }

    public HashMap<String, BrandingView>  getBrandingFragments(){
        return  brandingFragments;
    }

    /**
     * Both branches lowercase the result, as Android resource names are lowercase. A null name
     * throws, so callers must check for null first, as getImageResourceIdByName does.
     */
    protected String convertImageName(String imageName){
        return (imageNameConversion.containsKey(imageName)) ? imageNameConversion.get(imageName).toLowerCase() : imageName.toLowerCase();
    }

    protected String convertStringName(String stringName){
        return (stringNameConversion.containsKey(stringName)) ? stringNameConversion.get(stringName).toLowerCase() : stringName.toLowerCase();
    }

    // Deep cloning utility

    @Override
    public HashMap<String, BrandingColor> getBrandingColorsClone(HashMap<String, BrandingColor> o) {
        // Each value is copied with deepClone, so the result can change independently of the
        // argument; a null map gives an empty one.
        HashMap<String, BrandingColor> result = new HashMap<>();
        if(o != null) {
            for (String key : o.keySet()) {
                BrandingColor bColor = o.get(key);
                BrandingColor bColorCopy = bColor.deepClone();
                result.put(key, bColorCopy);
            }
        }
        return result;
    }

    /**
     * Same per-entry deepClone copy as the color clone, for fonts.
     */
    @Override
    public HashMap<String, BrandingFont> getBrandingFontsClone(HashMap<String, BrandingFont> o) {
        HashMap<String, BrandingFont> result = new HashMap<>();
        if(o != null) {
            for (String key : o.keySet()) {
                BrandingFont bFont = o.get(key);
                BrandingFont bFontCopy = bFont.deepClone();
                result.put(key, bFontCopy);
            }
        }
        return result;
    }

    /**
     * Same per-entry deepClone copy as the color clone, for layers.
     */
    @Override
    public HashMap<String, BrandingLayer> getBrandingLayersClone(HashMap<String, BrandingLayer> o) {
        HashMap<String, BrandingLayer> result = new HashMap<>();
        if(o != null) {
            for (String key : o.keySet()) {
                BrandingLayer bLayer = o.get(key);
                BrandingLayer bLayerCopy = bLayer.deepClone();
                result.put(key, bLayerCopy);
            }
        }
        return result;
    }

    /**
     * ArrayList.clone copies each list but not its elements, so both maps hold the same
     * BrandingFeature objects. loadFeatures replaces whole lists, which leaves those shared
     * elements unchanged.
     */
    public HashMap<String, ArrayList<BrandingFeature>> getBrandingFeaturesClone(HashMap<String, ArrayList<BrandingFeature>> o) {
        HashMap<String, ArrayList<BrandingFeature>> result = new HashMap<>();
        if(o != null) {
            for (String key : o.keySet()) {
                ArrayList<BrandingFeature> bFeature = o.get(key);
                ArrayList<BrandingFeature> bFeatureCopy = (ArrayList<BrandingFeature>) bFeature.clone();
                result.put(key, bFeatureCopy);
            }
        }
        return result;
    }

    /**
     * Converts a dp value through DensityUtil using the app context; any failure is logged and
     * gives -1.
     */
    public float getDimension(int dp) {
        float value;
        try {
            value = DensityUtil.getDimension(mAppContext, dp);
        } catch (Exception ex) {
            value = -1;
            Log.BSLog("Error getting dimension " + dp, ex);
        }
        return value;
    }

    /**
     * Returns null, not an empty list, when no brand-fields feature is stored. The lookup uses the
     * constant exactly, whereas loadFeatures stores the key as spelled in the JSON. Each element
     * is cast, and loadFeatures places only BrandingFeatureContainerMetadataBrandField objects
     * under this key.
     */
    public ArrayList<BrandingFeatureContainerMetadataBrandField> getBrands() {
        ArrayList<BrandingFeature> brandingFeatures = getBrandingFeatures().get(BrandingStrings.FEATURES_CONTAINER_METADATA_BRAND_TYPE_FIELDS);
        ArrayList<BrandingFeatureContainerMetadataBrandField> brands = new ArrayList<>();
        if (brandingFeatures != null) {
            for (BrandingFeature f : brandingFeatures) {
                brands.add((BrandingFeatureContainerMetadataBrandField)f);
            }
        } else {
            brands = null;
        }
        return brands;
    }

    /**
     * Same lazy pattern as the login getter, keyed by the add-new-sensor view name.
     */
    public AddNewInstrumentBrandingConfiguration getAddNewInstrumentBrandingConfiguration() {
        if (addNewInstrumentBrandingConfiguration != null) return addNewInstrumentBrandingConfiguration;

        JSONObject addNewInstrumentJson;
        String viewName = BrandingStrings.USER_INTERFACE_ADD_NEW_SENSOR_VIEW;

        try {
            if (getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).has(viewName)) {
                addNewInstrumentJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(viewName);
            }else{
                Log.BSLog("addNewInstrumentBrandingConfiguration view not found in configuration");
                return null;
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading addNewInstrumentBrandingConfiguration value from Json" , e);
            return addNewInstrumentBrandingConfiguration;
        }
        if (addNewInstrumentBrandingConfiguration == null) {
            addNewInstrumentBrandingConfiguration = new AddNewInstrumentBrandingConfiguration(this, addNewInstrumentJson, getAppContext());
        }
        return addNewInstrumentBrandingConfiguration;
    }

    /**
     * Same lazy pattern as the login getter, keyed by the details view name.
     */
    public InstrumentDetailsBrandingConfiguration getInstrumentDetailsBrandingConfiguration() {
        if (instrumentDetailsBrandingConfiguration != null) return instrumentDetailsBrandingConfiguration;

        JSONObject viewJson;
        String viewName = BrandingStrings.USER_INTERFACE_DETAILS_VIEW;

        try {
            if (getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).has(viewName)) {
                viewJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(viewName);
            }else{
                Log.BSLog("instrumentDetailsBrandingConfiguration view not found in configuration");
                return null;
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading instrumentDetailsBrandingConfiguration value from Json" , e);
            return instrumentDetailsBrandingConfiguration;
        }
        if (instrumentDetailsBrandingConfiguration == null) {
            instrumentDetailsBrandingConfiguration = new InstrumentDetailsBrandingConfiguration(this, viewJson, getAppContext());
        }
        return instrumentDetailsBrandingConfiguration;
    }

    /**
     * Returns the cached instance if one exists; otherwise tries two sources in turn. The first is
     * the settings button's subView, nested under userInterface.homeView.subView. The second, when
     * present, is the top-level menu-items node, whose configuration replaces the first. Returns
     * null when neither exists.
     */
    public InstrumentSettingsBrandingConfiguration getInstrumentSettingsBrandingConfiguration() {
        if (instrumentSettingsBrandingConfiguration != null) return instrumentSettingsBrandingConfiguration;

        JSONObject viewJson = null;
        try {
            viewJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject("homeView")
                    .getJSONObject("subView")
                    .getJSONObject("settingsButton")
                    .getJSONObject("subView");
        } catch (JSONException e) {
            // A missing level anywhere in the nested path lands here and leaves viewJson null, so
            // only the second source can then produce a result.
            Log.BSLog("Failed to get settings menu items...",e);
        }
        if (viewJson != null) {
            Log.BSLog("Got settings menu items....");
            instrumentSettingsBrandingConfiguration = new InstrumentSettingsBrandingConfiguration(this, viewJson, getAppContext());
        }

        // A top-level menu items entry replaces the one from the home view
        String viewName = BrandingStrings.USER_INTERFACE_SETTINGS_BUTTON_MENU_ITEMS;
        // Runs even when the nested path already produced a configuration, so the top-level node
        // wins whenever it exists.
        try {
            if (getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).has(viewName)) {
                viewJson = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE).getJSONObject(viewName);
                instrumentSettingsBrandingConfiguration = new InstrumentSettingsBrandingConfiguration(this, viewJson, getAppContext());
            }else{
                Log.BSLog("instrumentDetailsBrandingConfiguration view not found in configuration");
            }
        } catch (JSONException e) {
            Log.BSLog("Error reading instrumentDetailsBrandingConfiguration value from Json" , e);
        }
        return instrumentSettingsBrandingConfiguration;
    }

    @Override
    public boolean isLinkDialog() {
        return linkDialog;
    }

    /**
     * Overrides the value from the features node or the parent; the argument is stored as given.
     */
    public void setLinkDialog(boolean linkDisabled) {
        this.linkDialog = linkDisabled;
    }

}
