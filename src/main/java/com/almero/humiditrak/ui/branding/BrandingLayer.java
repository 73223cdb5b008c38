/*
 * Holds the style of one drawn layer read from JSON: background, border and text colors with their
 * alpha values, a disabled variant of each, a border width, a corner radius and a metadata string.
 * Every color string read in update gets a leading "#" to fit Android's color format.
 * getColorAsIntWithAlpha merges such a color with a separate alpha fraction into one ARGB integer.
 * Values keep their current state when a key is missing, so update can lay a partial JSON object
 * over an existing layer.
 */
package com.almero.humiditrak.ui.branding;

import android.graphics.Color;

import org.json.JSONObject;

public class BrandingLayer extends BrandingConfigurationType {

    /**
     * The alpha values are fractions for getColorAsIntWithAlpha; one never read from JSON stays 0,
     * which would make the merged color fully transparent.
     */
    public float backgroundColorAlpha;
    public float borderColorAlpha;
    public float textColorAlpha;
    public float disabledTextColorAlpha;
    public float disabledBackgroundAlpha;
    public float disabledBorderAlpha;

    public String borderColor;
    public String backgroundColor;
    public String disabledBackgroundColor;
    public String disabledBorderColor;
    public String textColor;
    public String disabledTextColor;

    /**
     * Width and radius stay -1 until the JSON supplies them.
     */
    public int borderWidth = -1;
    public int cornerRadious = -1;
    public String metadata;

    private BrandingLayer() {

    }

    public BrandingLayer(JSONObject item) {
        update(item);
    }

    public void update(JSONObject item) {
        backgroundColorAlpha = getFloatOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_BACKGROUND_COLOR_ALPHA, backgroundColorAlpha);
        borderColorAlpha = getFloatOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_BORDER_COLOR_ALPHA, borderColorAlpha);
        // The fallback is the current value, which already starts with "#", so formatting it again
        // leaves it unchanged.
        borderColor = formatColorHexStringForAndroid(getStringOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_BORDER_COLOR, borderColor));
        borderWidth = getIntOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_BORDER_WIDTH, borderWidth);
        cornerRadious = getIntOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_BORDER_CORNER_RADIOUS, cornerRadious);
        backgroundColor = formatColorHexStringForAndroid(getStringOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_BACKGROUND_COLOR, backgroundColor));
        textColor = formatColorHexStringForAndroid(getStringOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_TEXT_COLOR, textColor));
        textColorAlpha = getFloatOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_TEXT_COLOR_ALPHA, textColorAlpha);
        disabledTextColor = formatColorHexStringForAndroid(getStringOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_DISABLED_TEXT_COLOR, disabledTextColor));
        disabledTextColorAlpha = getFloatOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_DISABLED_TEXT_COLOR_ALPHA, disabledTextColorAlpha);
        disabledBackgroundAlpha = getFloatOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_DISABLED_BACKGROUND_COLOR_ALPHA, disabledBackgroundAlpha);
        disabledBorderAlpha = getFloatOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_DISABLED_BORDER_COLOR_ALPHA, disabledBorderAlpha);
        disabledBackgroundColor = formatColorHexStringForAndroid(getStringOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_DISABLED_BACKGROUND_COLOR, disabledBackgroundColor));
        disabledBorderColor = formatColorHexStringForAndroid(getStringOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_DISABLED_BORDER_COLOR, disabledBorderColor));
        metadata = getStringOrDefault(item, BrandingStrings.USER_INTERFACE_LAYER_METADATA, metadata);
    }

    /**
     * Adds "#" only when it is missing: "FF8800" becomes "#FF8800", while "#FF8800" and null come
     * back as they are.
     */
    public String formatColorHexStringForAndroid(String colorString) {
        if (colorString != null && !colorString.startsWith("#")) {
            colorString = "#" + colorString;
        }
        return colorString;
    }

    public int getColorAsIntWithAlpha(String colorString, float colorAlpha) {
        // Scales the fraction to 0..255 and writes it as two hex digits: 0.5 gives round(127.5) =
        // 128, written "80", so "#FF0000" becomes "#80FF0000". The alpha must lie in 0..1 and
        // colorString must be a non-null six-digit RGB value; 1.5 gives "17F", which
        // Color.parseColor rejects with IllegalArgumentException, and a null colorString throws
        // NullPointerException at startsWith.
        long alpha = Math.round(colorAlpha * 255.0);
        String stringFormat = "%02X";
        String alphaHexString = String.format(stringFormat, alpha);
        String colorWithAlphaHexString = "#" + alphaHexString + (colorString.startsWith("#") ? colorString.substring(1) : colorString);

        return Color.parseColor(colorWithAlphaHexString);
    }

    /**
     * Every field is a primitive or a String, so copying the values gives a layer that changes
     * independently.
     */
    public BrandingLayer deepClone()
    {
        BrandingLayer clone = new BrandingLayer();
        clone.backgroundColorAlpha = this.backgroundColorAlpha;
        clone.borderColorAlpha = this.borderColorAlpha;
        clone.borderColor = this.borderColor;
        clone.borderWidth = this.borderWidth;
        clone.cornerRadious = this.cornerRadious;
        clone.backgroundColor  = this.backgroundColor;
        clone.textColor  = this.textColor;
        clone.textColorAlpha = this.textColorAlpha;
        clone.disabledTextColorAlpha  = this.disabledTextColorAlpha;
        clone.disabledTextColor = this.disabledTextColor;
        clone.disabledBackgroundColor = this.disabledBackgroundColor;
        clone.disabledBackgroundAlpha = this.disabledBackgroundAlpha;
        clone.disabledBorderColor = this.disabledBorderColor;
        clone.disabledBorderAlpha  = this.disabledBorderAlpha;
        clone.metadata = this.metadata;
        return clone;
    }
}
