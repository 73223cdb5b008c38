/*
 * Base for branding features in the features section. Each subclass copies itself through
 * deepClone and reads its values through three typed getters that share one fallback rule: they
 * return the caller's default instead of throwing.
 */
package com.almero.humiditrak.ui.branding;

import ralrovo.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feature described in the branding JSON's features section. The getters return the given
 * default when the key is absent, null or of the wrong type.
 */
public abstract class BrandingFeature {

    public abstract BrandingFeature deepClone();

    protected String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        // A key that is present but holds JSON null counts as absent, so an explicit null in the
        // branding yields the default rather than a logged error.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        try {
            return json.getString(key);
        } catch (JSONException e) {
            Log.BSLog("Error reading branding feature value " + key, e);
            return defaultValue;
        }
    }

    protected int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        try {
            // org.json's getInt truncates a fractional number, so 2.7 comes back as 2 rather than
            // falling to the default.
            return json.getInt(key);
        } catch (JSONException e) {
            Log.BSLog("Error reading branding feature value " + key, e);
            return defaultValue;
        }
    }

    protected boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            Log.BSLog("Error reading branding feature value " + key, e);
            return defaultValue;
        }
    }
}
