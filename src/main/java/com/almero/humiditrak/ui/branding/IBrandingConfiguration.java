/*
 * Declares what a branding configuration exposes: name-keyed maps of layers, fonts and colors,
 * each with a Clone variant that takes a parent map; the raw JSON and its style node; lists of
 * features grouped under string keys; the app context; and a set of boolean feature switches.
 * BrandingView creates implementations by reflection with (IBrandingConfiguration, JSONObject,
 * AppContext) arguments, so any implementation used there needs a public constructor with that
 * signature.
 */
package com.almero.humiditrak.ui.branding;

import com.almero.humiditrak.app.AppContext;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Interface for all branding configurations.
 */
public interface IBrandingConfiguration {

   public HashMap<String, BrandingLayer> getBrandingLayers();

   public String getDefaultContainerName();

   public HashMap<String, BrandingLayer> getBrandingLayersClone( HashMap<String, BrandingLayer> parentLayers );

   public HashMap<String, BrandingFont> getBrandingFonts();

   public HashMap<String, BrandingFont> getBrandingFontsClone(
            HashMap<String, BrandingFont> parentFonts );

   public HashMap<String, BrandingColor> getBrandingColors();

   public HashMap<String, BrandingColor> getBrandingColorsClone(
            HashMap<String, BrandingColor> parentColors );

   public JSONObject getJsonConfiguration();

   public JSONObject getStyleNode();

   public void parseCommonObjects();
   
   public HashMap<String, ArrayList<BrandingFeature>> getBrandingFeatures();
   
   public boolean isBetaApp();
   
   public AppContext getAppContext();
   
   public boolean useReorderProfileOnly();
   
   public boolean isCalibrationEnabled();
   
   public boolean isPurchasingEnabled();
   
   public boolean isOTAUEnabled();
   
   public boolean isMtaEnabled();
   
   public boolean isLinkDialog();

}
