/*
 * A color read from JSON as alpha, value and type. When the type is "hex", the value is prefixed
 * with "#" so Android can parse it. update keeps current values for missing keys.
 */
package com.almero.humiditrak.ui.branding;

import org.json.JSONObject;

public class BrandingColor extends BrandingConfigurationType
{
	public float alpha;
	public String value;
	public String type;

	private BrandingColor()
	{
	}

	public BrandingColor(JSONObject json)
	{
		update(json);
	}

	public void update(JSONObject json)
	{
		alpha = getFloatOrDefault(json, BrandingStrings.USER_INTERFACE_COLOR_ALPHA, alpha);
		value = getStringOrDefault(json, BrandingStrings.USER_INTERFACE_COLOR_VALUE, value);
		type = getStringOrDefault(json, BrandingStrings.USER_INTERFACE_COLOR_TYPE, type);
		// Runs after every update, so a hex value read without "#" is normalized right away.
		formatColorHexStringForAndroid();
	}

	public BrandingColor deepClone()
	{
		BrandingColor brandingColor = new BrandingColor();
		brandingColor.alpha = alpha;
		brandingColor.value = value;
		brandingColor.type = type;
		return brandingColor;
	}

	public void formatColorHexStringForAndroid()
	{
		// For example, type "hex" with value "FF0000" becomes "#FF0000". Values that already start
		// with "#", and other types, are left unchanged.
		if ("hex".equals(type) && value != null
				&& !value.startsWith("#"))
		{
			value = "#" + value;
		}
	}
}
