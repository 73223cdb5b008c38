/*
 * Brand metadata for a container feature: display name, logo and icon names, icon background hex,
 * a learn-more link and a shop item with its link, image, title and subtitle. update reads each
 * value from JSON and keeps the current one when a key is missing or unreadable. deepClone returns
 * an independent copy with the same values. Objects are ordered by fieldOrder through compareTo,
 * which takes a BrandingFeatureContainerMetadataTypeField.
 */
package com.almero.humiditrak.ui.branding;

import org.json.JSONObject;

public class BrandingFeatureContainerMetadataBrandField extends BrandingFeature implements Comparable<BrandingFeatureContainerMetadataTypeField>
{
	public String brandName = null;
	public String logoImageName = null;
	public String containerIconName = null;
	public String learnMoreUrl = null;
	public String containerIconBackgroundColorHex = null;

	public String shopURL = null;
	public String shopItemImageName = null;
	public String shopItemTitle = null;
	public String shopItemSubtitle = null;

	/**
	 * update never reads this value, so it stays 0 unless assigned directly, and compareTo uses
	 * it.
	 */
	public int fieldOrder = 0;
	public boolean required = false;

	private BrandingFeatureContainerMetadataBrandField()
	{
	}

	public BrandingFeatureContainerMetadataBrandField(JSONObject json)
	{
		update(json);
	}

	public void update(JSONObject json)
	{
		brandName = getStringOrDefault(json, BrandingStrings.FEATURES_CONTAINER_METADATA_BRAND_NAME, brandName);
		logoImageName = getStringOrDefault(json, BrandingStrings.FEATURES_CONTAINER_METADATA_BRAND_IMAGE_NAME, logoImageName);
		containerIconName = getStringOrDefault(json, BrandingStrings.FEATURES_CONTAINER_METADATA_BRAND_CONTAINER_ICONE_NAME, containerIconName);
		learnMoreUrl = getStringOrDefault(json, BrandingStrings.FEATURES_CONTAINER_METADATA_BAEND_LEARN_MORE_URL, learnMoreUrl);
		containerIconBackgroundColorHex = getStringOrDefault(json, BrandingStrings.FEATURES_CONTAINER_METADATA_BRAND_HEX, containerIconBackgroundColorHex);

		shopURL = getStringOrDefault(json, BrandingStrings.FEATURES_CONTAINER_METADATA_BRAND_SHOP_URL, shopURL);
		shopItemImageName = getStringOrDefault(json, BrandingStrings.FEATURES_CONTAINER_METADATA_BRAND_ITEM_IMAGE_NAME, shopItemImageName);
		shopItemTitle = getStringOrDefault(json, BrandingStrings.FEATURES_CONTAINER_METADATA_BRAND_ITEM_TIRLE_NAME, shopItemTitle);
		shopItemSubtitle = getStringOrDefault(json, BrandingStrings.FEATURES_CONTAINER_METADATA_BRAND_SHOP_ITEM_SUBTITLE, shopItemSubtitle);

		// Read under the same required key as the type metadata.
		required = getBooleanOrDefault(json, BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_REQUIRED, required);
	}

	@Override
	public BrandingFeature deepClone()
	{
		// Copies every field, including fieldOrder, which update does not set.
		BrandingFeatureContainerMetadataBrandField brandingFeature = new BrandingFeatureContainerMetadataBrandField();
		brandingFeature.brandName = brandName;
		brandingFeature.logoImageName = logoImageName;
		brandingFeature.containerIconName = containerIconName;
		brandingFeature.learnMoreUrl = learnMoreUrl;
		brandingFeature.containerIconBackgroundColorHex = containerIconBackgroundColorHex;
		brandingFeature.shopURL = shopURL;
		brandingFeature.shopItemImageName = shopItemImageName;
		brandingFeature.shopItemTitle = shopItemTitle;
		brandingFeature.shopItemSubtitle = shopItemSubtitle;
		brandingFeature.fieldOrder = fieldOrder;
		brandingFeature.required = required;
		return brandingFeature;
	}

	@Override
	public int compareTo(BrandingFeatureContainerMetadataTypeField o)
	{
		// Three-way comparison on fieldOrder. For example, 1 against 3 gives -1, equal values give
		// 0, and 5 against 2 gives 1.
		if (fieldOrder < o.fieldOrder)
		{
			return -1;
		} else if (fieldOrder == o.fieldOrder)
		{
			return 0;
		} else
		{
			return 1;
		}
	}
}
