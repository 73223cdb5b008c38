/*
 * Style settings for a list cell: title and subtitle fonts, colors and sizes, subtitle alignment
 * and height, read from JSON. In update, the numeric and boolean values keep their current value
 * when a key is missing, while fonts and colors are resolved through the base configuration.
 * deepClone copies every field into a new cell, sharing the font and color objects by reference.
 */
package com.almero.humiditrak.ui.branding;

import org.json.JSONObject;

public class BrandingCell extends BrandingConfigurationType
{
	public boolean subtitleRightAligned = true;
	public BrandingFont titleFont;
	public BrandingColor titleColor;
	public BrandingFont subtitleFont;
	public BrandingColor subtitleColor;
	public BrandingColor subtitleBackgroundColor;
	public int titleFontSize;
	public int subtitleFontSize;
	/**
	 * Stays -1 until a JSON update supplies a height.
	 */
	public float height = -1f;

	private BrandingCell()
	{
	}

	public BrandingCell(BaseBrandingConfiguration baseBrandingConfiguration, JSONObject json)
	{
		update(baseBrandingConfiguration, json);
	}

	public void update(BaseBrandingConfiguration baseBrandingConfiguration, JSONObject json)
	{
		// A missing key keeps the current value, which is true on the first update.
		subtitleRightAligned = getBooleanOrDefault(json, BrandingStrings.USER_INTERFACE_CELL_CONFIG_SUBTITLE_RIGHT_ALIGNED,
				subtitleRightAligned);
		// Fonts and colors are reassigned on every update with whatever the base configuration
		// returns, with no fallback to the current value.
		titleFont = baseBrandingConfiguration.getFont(json, BrandingStrings.USER_INTERFACE_CELL_CONFIG_TITLE_FONT);
		titleColor = baseBrandingConfiguration.getColor(json, BrandingStrings.USER_INTERFACE_CELL_CONFIG_TITLE_COLOR);
		subtitleFont = baseBrandingConfiguration.getFont(json, BrandingStrings.USER_INTERFACE_CELL_CONFIG_SUBTITLE_FONT);
		subtitleBackgroundColor = baseBrandingConfiguration.getColor(json, BrandingStrings.USER_INTERFACE_CELL_CONFIG_SUBTITLE_BACKGROUND_COLOR);
		subtitleColor = baseBrandingConfiguration.getColor(json, BrandingStrings.USER_INTERFACE_CELL_CONFIG_SUBTITLE_COLOR);
		titleFontSize = getIntOrDefault(json, BrandingStrings.USER_INTERFACE_CELL_CONFIG_TITLE_FONT_SIZE, titleFontSize);
		subtitleFontSize = getIntOrDefault(json, BrandingStrings.USER_INTERFACE_CELL_CONFIG_SUBTITLE_FONT_SIZE, subtitleFontSize);
		height = getFloatOrDefault(json, BrandingStrings.USER_INTERFACE_CELL_CONFIG_HEIGHT, height);
	}

	public BrandingCell deepClone()
	{
		BrandingCell brandingCell = new BrandingCell();
		brandingCell.subtitleRightAligned = subtitleRightAligned;
		// Font and color objects are shared with the clone, not copied.
		brandingCell.titleFont = titleFont;
		brandingCell.titleColor = titleColor;
		brandingCell.subtitleFont = subtitleFont;
		brandingCell.subtitleColor = subtitleColor;
		brandingCell.subtitleBackgroundColor = subtitleBackgroundColor;
		brandingCell.titleFontSize = titleFontSize;
		brandingCell.subtitleFontSize = subtitleFontSize;
		brandingCell.height = height;
		return brandingCell;
	}
}
