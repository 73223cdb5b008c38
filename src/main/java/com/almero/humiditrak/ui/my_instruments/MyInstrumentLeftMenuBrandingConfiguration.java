/*
 * Builds the view mappers that style the instruments left-side menu from a JSON branding node,
 * with the app flavour's defaults filling in what the node leaves out. The constructor stores the
 * node, parent configuration and app context, then parses common objects, creates the defaults and
 * loads the menu item list. Each getter builds a new mapper through a builder, resolving images,
 * colours, floats and strings through inherited lookups by key. Menu entry mappers look up an item
 * by its cell type and come back hidden when no item matches, so the JSON decides which entries
 * appear.
 */
package com.almero.humiditrak.ui.my_instruments;

import android.graphics.drawable.Drawable;

import ralrovo.Log;
import ralrovo.SystemManager;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.my_instruments.MyInstrumentsLeftMenuDefaults;
import com.almero.humiditrak.ui.branding.BrandingButtonStyle;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingMenuItem;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.CircleImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.ScrollViewMapper;
import com.almero.humiditrak.ui.branding.mappers.SwitchButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.utils.Common;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInstrumentLeftMenuBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration
{

    /**
     * Stays null until loadMenuItems receives a non-null node, so readers of getMenuItems must
     * allow for null.
     */
    private ArrayList<BrandingMenuItem> menuItems;
    private BrandingButtonStyle buttonStyle;
    private MyInstrumentsLeftMenuDefaults defaults;


    public MyInstrumentLeftMenuBrandingConfiguration(IBrandingConfiguration mBrandingConfigurationParent, JSONObject jsonConfiguration, AppContext appContext)
    {
        super();
        mJsonConfiguration = jsonConfiguration;
        mAppContext = appContext;
        this.mBrandingConfigurationParent = mBrandingConfigurationParent;
        parseCommonObjects();
        // Created before the menu items are loaded; every mapper getter that calls
        // setAppFlavorDefaults dereferences it.
        defaults = new MyInstrumentsLeftMenuDefaults(this);

        // A JSON error while loading is dropped silently. Items parsed before the bad entry stay
        // in the list, and menu entries after it get hidden mappers.
        try {
            loadMenuItems(getJsonConfiguration());
        } catch (JSONException e) {}
    }

    @Override
    public JSONObject getStyleNode() {
        // Returns null, after logging, when the style key is absent or does not hold an object.
        JSONObject jsonStyleNode = null;
        try {
            jsonStyleNode = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException e) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", e);
        }

        return jsonStyleNode;
    }


    /**
     * Merges by position rather than rebuilding, so it can run again on an existing list. With 3
     * items and a 5-entry array, items 0–2 are updated and 2 are appended. With a 2-entry array,
     * items 0–1 are updated and the third is left unchanged. A null node does nothing, and a node
     * without the items key only creates an empty list.
     */
    protected void loadMenuItems(JSONObject menu) throws JSONException
    {
        if (menu != null) {
            if (getMenuItems() == null) {
                menuItems = new ArrayList<>();
            }
            if (menu.has(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_ITEMS)){
                JSONArray menuArray = menu.getJSONArray(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_ITEMS);
                for(int i=0, count = menuArray.length(); i< count; i++) {
                    // Indexes past the current list size are new entries. Lower indexes reuse the
                    // existing object.
                    if (i >= getMenuItems().size()){
                        BrandingMenuItem menuItem =
                                new BrandingMenuItem(this, menuArray.getJSONObject(i));
                        getMenuItems().add(menuItem);
                    }else
                    {
                        getMenuItems().get(i).update(this, menuArray.getJSONObject(i));
                    }
                }
            }

        }
    }

    public ArrayList<BrandingMenuItem> getMenuItems()
    {
        return menuItems;
    }

    public LinearLayoutMapper getContainerMapper()
    {
        return
                LinearLayoutMapper.builder()
                        .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_BACKGROUND_IMAGE_NAME ))
                        .build();
    }

    public ScrollViewMapper getScrollViewMapper()
    {
        return
                ScrollViewMapper.builder()
                        .setBackgroundColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                        .build();
    }

    public CircleImageViewMapper getAccountImageMapper()
    {
        return
                CircleImageViewMapper.builder()
                        .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_DEFAULT_ACCOUNT_IMAGE))
                        .setColorFilter(getColor(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_DEFAULT_ACCOUNT_IMAGE_COLOR_FILTER))
                        .setAppFlavorDefaults(defaults.accountImageMapper)
                        .build();
    }

    public TextViewMapper getAccountNameMapper()
    {
        return
                TextViewMapper.builder()
                        .setText(mAppContext.getResources().getString(R.string.no_name))
                        .setAppFlavorDefaults(defaults.textViewMapper)
                        .build();
    }

    public TextViewMapper getVersionMapper()
    {
        // Formats the localized version string around the app's version name.
        String version = mAppContext.getResources().getString(R.string.version, Common.getAppVersionName(mAppContext));
        TextViewMapper.Builder builder =
                TextViewMapper.builder()
                        .setAppFlavorDefaults(defaults.textViewMapper);
        // Beta builds also show the server the app is connected to
        if (isBetaApp())
            builder.setText(
                    version + "\n" +
                            SystemManager.shared().getConfig().getServer().toString().replace("_", " ").toLowerCase());
        else
            builder.setText(version);

        return builder.build();
    }
    
    
    /**
     * Returns the first item whose cell type matches, ignoring case, so a later duplicate is never
     * used. Returns null when nothing matches or the list was never created.
     */
    private BrandingMenuItem getMenuItemByCellType(String type)
    {
        if (getMenuItems() != null){
            for (BrandingMenuItem menuItem : getMenuItems()) {
                if (menuItem.cellType.equalsIgnoreCase(type)) {
                    return menuItem;
                }
            }
        }

        return null;
    }

    /**
     * This getter and the six after it each differ only in the cell-type key passed to
     * getTextViewMapperForMenu.
     */
    public TextViewMapper getMenuUnitsMapper()
    {
        return
                getTextViewMapperForMenu(
                        BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_UNITS);
    }
    public TextViewMapper getMenuFaqMapper()
    {
        return
                getTextViewMapperForMenu(
                        BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_FAQ);
    }
    public TextViewMapper getMenuShopMapper()
    {
        return
                getTextViewMapperForMenu(
                        BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_SHOP);
    }
    public TextViewMapper getMenuMyAccountMapper()
    {
        return
                getTextViewMapperForMenu(
                        BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_MY_ACCOUNT);
    }
    public TextViewMapper getMenuContactSupportMapper()
    {
        return
                getTextViewMapperForMenu(
                        BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_CONTACT_SUPPORT);
    }
    public TextViewMapper getMenuWhatsNewtMapper()
    {
        return
                getTextViewMapperForMenu(
                        BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_WHATS_NEW);
    }
    public TextViewMapper getMenuLogoutMapper()
    {
        return
                getTextViewMapperForMenu(
                        BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_MENU_LOGOUT);
    }

    /**
     * Carries only the flavour defaults, with no text, so the caller supplies the unit text.
     */
    public TextViewMapper getUnitMapper()
    {
        return
                TextViewMapper.builder()
                        .setAppFlavorDefaults(defaults.textViewMapper)
                        .build();
    }
    
    /**
     * Height percentage and dashed flag are read from the JSON by key. The underline defaults come
     * from the flavour.
     */
    public BSUnderlineMapper getSeparatorMapper()
    {
        return BSUnderlineMapper.builder()
                .setHeightPercentage(getFloat(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_SEPARATOR_HEIGHT))
                .setDashed(getBoolean(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_SEPARATOR_DASHED))
                .setAppFlavorDefaults(defaults.underlineMapper)
                .build();
    }

    /**
     * Both drawables are resolved by fixed resource names rather than JSON keys, so this switch
     * styling does not change with the branding node.
     */
    public SwitchButtonMapper getSwitchButtonMapper() {
        return
                SwitchButtonMapper.builder()
                        .setBackDrawable(getDrawable("my_instrument_switch_back_selector"))
                        .setThumbDrawable(getDrawable( "my_instrument_switch_thumb_selector"))
                        .build();
    }

    /**
     * A found item gets its title resolved as a string resource name and its image as the left
     * icon. A missing item yields a mapper with only visibility set to false.
     */
    private TextViewMapper getTextViewMapperForMenu(String keyMenuItems)
    {
        BrandingMenuItem menuItem = getMenuItemByCellType(keyMenuItems);

        // Menu entries missing from the configuration are hidden
        return (menuItem == null ?
                TextViewMapper.builder()
                        .setVisible(false)
                        .build() :
                TextViewMapper.builder()
                        .setText(getStringByName(menuItem.title))
                        .setLeftIcon(getDrawable(menuItem))
                        .setAppFlavorDefaults(defaults.textViewMapper)
                        .build());
    }


    private Drawable getDrawable(BrandingMenuItem menuItem)
    {
        return getDrawable(menuItem.imageName);
    }


    /**
     * A null or empty image name gives a null drawable, which leaves the menu entry without an
     * icon. Any other name is turned into a resource id and loaded through the app context.
     */
    private Drawable getDrawable(String imageName)
    {
        return (imageName == null ||
                imageName.isEmpty() ? null :
                mAppContext.getDrawable(getImageResourceIdByName(imageName)));
    }

    /**
     * Falls back to 0 when defaults is null. Otherwise it returns the selected colour that the
     * flavour defaults provide.
     */
    public int getUnitsSelectedColor()
    {
        return (defaults != null)?defaults.getUnitsSelectedColor():0;
    }

    /**
     * Same fallback as the selected colour: 0 when defaults is null, otherwise the flavour's
     * unselected colour.
     */
    public int getUnitsUnselectedColor()
    {
        return (defaults != null)?defaults.getUnitsUnselectedColor():0;
    }

}
