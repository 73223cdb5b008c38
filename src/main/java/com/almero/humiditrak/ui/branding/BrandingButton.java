/*
 * Branding settings for one button, read through a BrandingConfiguration. The settings type
 * decides the content: a popover type loads a list of tabs, and any other type loads a single
 * sub-view. update can be called again on the same object; tabs are then updated in place by
 * index.
 */
package com.almero.humiditrak.ui.branding;

import ralrovo.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandingButton extends BrandingConfigurationType
{
	public String settingsType;
	public BrandingView subView;

	private ArrayList<BrandingTab> tabs; //if displayed as PopOver

	public BrandingButton()
	{
	}

	public BrandingButton(BrandingConfiguration baseBrandingConfiguration, JSONObject json)
	{
		update(baseBrandingConfiguration, json);
	}

	public void update(BrandingConfiguration baseBrandingConfiguration, JSONObject json)
	{
		try
		{
			// Any exception in this block is swallowed, so a failed read leaves the fields as they
			// were before the call.
			settingsType = baseBrandingConfiguration.getString(json, BrandingStrings.USER_INTERFACE_SETTINGS_TYPE);

			if (settingsType.equalsIgnoreCase(BrandingStrings.USER_INTERFACE_SETTINGS_BUTTON_TYPE_POPOVER))
			{
				loadTabs(baseBrandingConfiguration, json);
			} else
			{
				subView = baseBrandingConfiguration.getSubViewFragment(json);
			}
		} catch (Exception e)
		{
		}
	}

	public BrandingButton deepClone()
	{
		BrandingButton brandingButton = new BrandingButton();
		brandingButton.settingsType = settingsType;
		if (subView != null)
		{
			brandingButton.subView = subView.deepClone();
		}
		return brandingButton;
	}

	protected void loadTabs(BrandingConfiguration baseConfig, JSONObject json)
	{
		if (json == null) return;

		try
		{
			if (getTabs() == null)
			{
				tabs = new ArrayList<BrandingTab>();
			}
			if (json.has(BrandingStrings.USER_INTERFACE_TAB_VIEW_TABS))
			{
				JSONArray stepsJson = json.getJSONArray(BrandingStrings.USER_INTERFACE_TAB_VIEW_TABS);
				int numTabs = stepsJson.length();
				for (int i = 0; i < numTabs; i++)
				{
					// Reuses tabs by position. For example, with 2 existing tabs and 3 in the
					// JSON, tabs 0 and 1 are updated and tab 2 is appended; extra existing tabs
					// are kept when the JSON has fewer.
					if (i >= getTabs().size())
					{
						BrandingTab newTab = new BrandingTab(baseConfig, stepsJson.getJSONObject(i), i);
						getTabs().add(newTab);
					} else
					{
						getTabs().get(i).update(baseConfig, stepsJson.getJSONObject(i), i);
					}
				}
			}
		} catch (JSONException jsonexception)
		{

			// Tabs read before the failing index stay in the list; the error is only logged.
			Log.BSLog(
					"Error reading menu items value from Json",
					jsonexception);

		}
	}

	public ArrayList<BrandingTab> getTabs()
	{
		return tabs;
	}
}
