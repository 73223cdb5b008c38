/*
 * Defines one field of a container type, read from JSON as a type, a name, a placeholder and a
 * required flag. It also carries an order that the parent type sets from the field's array
 * position, and compareTo sorts fields by that order in ascending order.
 */
package com.almero.humiditrak.ui.branding;

import org.json.JSONObject;

public class BrandingFeatureContainerMetadataTypeField extends BrandingFeature implements Comparable<BrandingFeatureContainerMetadataTypeField> {

    public String fieldType = null;
    public String fieldName = null;
    public String placeholder = null;
    public boolean required = false;
    public int fieldOrder = 0;

    private BrandingFeatureContainerMetadataTypeField() {
    }

    public BrandingFeatureContainerMetadataTypeField(JSONObject item) {
        update(item);
    }

    /**
     * Each value keeps its current one when its key is absent, so the constructor starts from the
     * declared defaults of null and false.
     */
    public void update(JSONObject item) {
        fieldType = getStringOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE, fieldType);
        fieldName = getStringOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_NAME, fieldName);
        placeholder = getStringOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_PLACEHOLDER, placeholder);
        required = getBooleanOrDefault(item, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_REQUIRED, required);
    }

    @Override
    public BrandingFeature deepClone() {
        BrandingFeatureContainerMetadataTypeField clone = new BrandingFeatureContainerMetadataTypeField();
        clone.fieldType = this.fieldType;
        clone.fieldName = this.fieldName;
        clone.placeholder = this.placeholder;
        clone.required = this.required;
        return clone;
    }

    @Override
    public int compareTo(BrandingFeatureContainerMetadataTypeField o) {
        // Compares by fieldOrder alone, so two fields at the same position compare as equal
        // whatever their names.
        if (this.fieldOrder < o.fieldOrder)
            return -1;
        else if (this.fieldOrder > o.fieldOrder)
            return 1;
        else
            return 0;
    }
}
