/*
 * Describes a font read from JSON: a lowercased file name, a capitalize flag, a size and a
 * kerning. It has chainable setters and a method that loads the typeface from the app's assets.
 */
package com.almero.humiditrak.ui.branding;

import android.content.Context;
import android.graphics.Typeface;

import org.json.JSONObject;

public class BrandingFont extends BrandingConfigurationType {

    public String fontName;
    public Boolean capitalizeText = false;
    public float size = 12.0f;
    public int kerning = 0;

    private BrandingFont() {

    }

    public BrandingFont(JSONObject item) {
        update(item);
    }

    public void update(JSONObject item) {
        // The current name is the fallback, and the result is then lowercased, so "Roboto.ttf" is
        // stored as "roboto.ttf" and must match a lowercase asset file.
        String name = getStringOrDefault(item, BrandingStrings.USER_INTERFACE_FONT_NAME, fontName);
        fontName = name != null ? name.toLowerCase() : null;
        capitalizeText = getBooleanOrDefault(item, BrandingStrings.USER_INTERFACE_FONT_CAPITALIZE_TEXT, capitalizeText);
        size = getFloatOrDefault(item, BrandingStrings.USER_INTERFACE_FONT_SIZE, size);
        kerning = getIntOrDefault(item, BrandingStrings.USER_INTERFACE_FONT_KERNING, kerning);
    }

    /**
     * Returns this so calls can be chained; unlike update, it stores the name as given, without
     * lowercasing.
     */
    public BrandingFont setFontName(String fontName) {
        this.fontName = fontName;
        return this;
    }

    public BrandingFont setCapitalizeText(Boolean capitalizeText) {
        this.capitalizeText = capitalizeText;
        return this;
    }

    public BrandingFont setKerning(int kerning) {
        this.kerning = kerning;
        return this;
    }


    public BrandingFont deepClone()
    {
        BrandingFont clone = new BrandingFont();
        clone.fontName = this.fontName;
        clone.capitalizeText = this.capitalizeText;
        clone.size = this.size;
        clone.kerning = this.kerning;
        return clone;
    }

    public Typeface getFontTypeface(Context context) {

        // Without a name or a context the platform default typeface is returned; otherwise the
        // file is loaded from the assets "fonts" folder, for example "fonts/roboto.ttf".
        if (fontName == null || context == null)
            return Typeface.DEFAULT;
        else
            return Typeface.createFromAsset(context.getResources().getAssets(), "fonts/" + fontName);
    }
}
