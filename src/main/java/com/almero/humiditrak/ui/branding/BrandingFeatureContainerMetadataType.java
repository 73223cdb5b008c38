/*
 * Holds one container type read from a branding JSON object: its name, its temperature and
 * humidity bounds as strings, an image name, four integer defaults, motion and proximity flags,
 * and two ordered lists of child objects built from JSON arrays. The constructor and update share
 * one path, so a later update overlays the current values and keeps each scalar whose key is
 * absent, except the image name. Both child lists are rebuilt on every update, and each child
 * stores its position in the array as its order. deepClone copies the scalars, copies the brand
 * list into a new list of the same elements, and clones each type field one by one.
 */
package com.almero.humiditrak.ui.branding;

import ralrovo.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandingFeatureContainerMetadataType extends BrandingFeature {

    /**
     * Each of these four defaults stays -1 until a JSON object supplies its key, and it keeps its
     * last value across updates when the key is missing.
     */
    public int tempAveragingWindowDefault = -1;
    public int tempReminderTimeDefault = -1;
    public int humiAveragingWindowDefault = -1;
    public int humiReminderTimeDefault = -1;
    public String typeName;
    public String tempLow;
    public String tempHigh;
    public String humidityLow;
    public String humidityHigh;
    public String imageName;
    public ArrayList<BrandingFeatureContainerMetadataTypeField> metadataFields;
    public ArrayList<BrandingFeatureContainerMetadataBrandField> containerBrands;
    public boolean motionEnabled;
    public boolean proximityEnabled;

    /**
     * Used only by deepClone, which fills every field itself.
     */
    private BrandingFeatureContainerMetadataType() {

    }

    public BrandingFeatureContainerMetadataType(JSONObject item) {
        update(item);
    }

    public void update(JSONObject item) {
        typeName = getStringOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_TYPE_NAME, typeName);
        tempLow = getStringOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_TEMP_LOW, tempLow);
        tempHigh = getStringOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_TEMP_HIGH, tempHigh);
        humidityLow = getStringOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_HUMIDITY_LOW, humidityLow);
        humidityHigh = getStringOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_HUMIDITY_HIGH, humidityHigh);
        // Unlike the other strings, the fallback here is null rather than the current value, so an
        // update without this key clears an image name read earlier.
        imageName = getStringOrDefault(item, BrandingStrings.USER_INTERFACE_IMAGE_NAME, null);
        tempAveragingWindowDefault = getIntOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_TEMPERATURE_AVERAGING_WINDOW_DEFAULT_BY_CONFIG, tempAveragingWindowDefault);
        tempReminderTimeDefault = getIntOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_TEMPERATURE_REMINDER_TIME_DEFAULT_BY_CONFIG, tempReminderTimeDefault);
        humiAveragingWindowDefault = getIntOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_HUMIDITY_AVERAGING_WINDOW_DEFAULT_BY_CONFIG, humiAveragingWindowDefault);
        humiReminderTimeDefault = getIntOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_HUMIDITY_REMINDER_TIME_DEFAULT_BY_CONFIG, humiReminderTimeDefault);
        motionEnabled = getBooleanOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_MOTION, motionEnabled);
        proximityEnabled = getBooleanOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_PROXIMITY, proximityEnabled);
        // Both lists are replaced on each update, not merged; a missing or unreadable array leaves
        // the list null rather than empty.
        metadataFields = getMetadataFields(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_TYPE_FIELDS);
        containerBrands = getMetadataBrandFields(item, BrandingStrings.FEATURES_CONTAINER_METADATA_BRAND_TYPE_FIELDS);
    }

    /**
     * Builds a fresh list from the JSON array under fieldName and stores it in the field as it
     * goes; update then assigns the return value, which is null on failure. org.json's
     * getJSONArray throws JSONException when the key is absent or not an array, so a missing key
     * takes the logged null path.
     */
    private ArrayList<BrandingFeatureContainerMetadataTypeField> getMetadataFields(JSONObject item, String fieldName) {

        metadataFields = new ArrayList<>();

        try {
            JSONArray arr = item.getJSONArray(fieldName);
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject fieldInfo = arr.getJSONObject(i);
                    BrandingFeatureContainerMetadataTypeField field = new BrandingFeatureContainerMetadataTypeField(fieldInfo);
                    // The array position becomes the sort key used by the field's compareTo, so
                    // the third entry gets 2.
                    field.fieldOrder = i;
                    metadataFields.add(field);
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            Log.BSLog("Error loading feature fields", e);
            return null;
        }

        return metadataFields;
    }

    /**
     * Follows the same steps as getMetadataFields, this time for the brand list.
     */
    private ArrayList<BrandingFeatureContainerMetadataBrandField> getMetadataBrandFields(JSONObject item, String fieldName) {

        containerBrands = new ArrayList<>();

        try {
            JSONArray arr = item.getJSONArray(fieldName);
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject fieldInfo = arr.getJSONObject(i);
                    BrandingFeatureContainerMetadataBrandField field = new BrandingFeatureContainerMetadataBrandField(fieldInfo);
                    // The order is the array position, starting at 0.
                    field.fieldOrder = i;
                    containerBrands.add(field);
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            Log.BSLog("Error loading feature fields", e);
            return null;
        }

        return containerBrands;
    }

   /**
    * The loop is skipped when metadataFields is null, which happens after an update whose field
    * array failed to load.
    */
   @Override
   public BrandingFeature deepClone() {
        BrandingFeatureContainerMetadataType clone = new BrandingFeatureContainerMetadataType();
        clone.typeName = this.typeName;
        clone.tempLow = this.tempLow;
        clone.tempHigh = this.tempHigh;
        clone.humidityLow = this.humidityLow;
        clone.humidityHigh = this.humidityHigh;
        clone.tempReminderTimeDefault = this.tempReminderTimeDefault;
        clone.tempAveragingWindowDefault = this.tempAveragingWindowDefault;
        clone.humiReminderTimeDefault = this.humiReminderTimeDefault;
        clone.humiAveragingWindowDefault = this.humiAveragingWindowDefault;
        clone.imageName = this.imageName;
        clone.motionEnabled = this.motionEnabled;
        clone.proximityEnabled = this.proximityEnabled;
        // The clone gets a new list that holds the same element objects, so a change to a brand
        // entry shows in both copies, while adding or removing entries does not.
        clone.containerBrands = this.containerBrands == null ? null : new ArrayList<>(this.containerBrands);
        // A null source list yields an empty list in the clone, not null.
        clone.metadataFields = new ArrayList<>();
        if (metadataFields != null) {
            for (BrandingFeatureContainerMetadataTypeField field : metadataFields) {
                clone.metadataFields.add((BrandingFeatureContainerMetadataTypeField)field.deepClone());
            }
        }
        return clone;
    }
}
