/*
 * Loads the app's branding configuration once, when it is constructed. It finds a raw resource
 * whose name comes from a string resource, reads it as UTF-8 JSON and builds a
 * BrandingConfiguration from it. A read or parse failure is logged and leaves
 * getBrandingConfiguration returning null, so callers must handle that case.
 */
package com.almero.humiditrak.ui.branding;

import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.base.IBaseActivity;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandingManager {
    private int mConfigurationResourceId;

    private BrandingConfiguration mBrandingConfiguration;

    private AppContext mAppContext = null;

    public BrandingManager(AppContext appContext) {
        mAppContext = appContext;
        parseConfiguration();
    }

    private void parseConfiguration() {
        String jsonBrandingString = readJSONFromAsset();
        // A null string means the read failed; the configuration then stays null, and nothing more
        // is logged here.
        if (jsonBrandingString != null) {
            JSONObject jsonBranding = null;
            try {
                jsonBranding = new JSONObject(jsonBrandingString);
                mBrandingConfiguration = new BrandingConfiguration(jsonBranding, mAppContext);
            } catch (JSONException e) {
                //parsing error
                Log.BSLog("Error loading branding configuration file", e);
            } finally {
                // Runs after success and after a parse error alike, and logs again whenever no
                // configuration was built.
                if (getBrandingConfiguration() == null)
                    Log.BSLog("Error loading branding configuration file");
            }
        }
    }

    IBaseActivity getViewByViewType(String viewType) {
        return null;
    }

    public String readJSONFromAsset() {
        String json = null;
        try {
            // The resource is looked up by name: the string resource app_config_file names a file
            // under res/raw in this package.
            InputStream is = mAppContext.getResources().openRawResource(
                    getAppContext().getResources().getIdentifier(getAppContext().getString(R.string.app_config_file),
                            "raw", getAppContext().getPackageName()));
            // Sizes the buffer by available() and fills it with a single read before decoding the
            // bytes as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public AppContext getAppContext() {
        return mAppContext;
    }

    public BrandingConfiguration getBrandingConfiguration() {
        return mBrandingConfiguration;
    }
}
