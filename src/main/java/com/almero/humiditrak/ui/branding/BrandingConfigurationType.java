/*
 * Base class for the branding types. Its readers are lenient: each returns the parsed value when
 * the key exists and converts, and otherwise returns the caller's default. Subclasses pass their
 * current field value as that default, so a partial JSON updates only the keys it contains. Only
 * JSONException is caught, so the json argument must not be null.
 */
package com.almero.humiditrak.ui.branding;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandingConfigurationType
{

	protected float getFloatOrDefault(JSONObject json, String element, float defaultValue)
	{
		try
		{
			if (json.has(element))
			{
				// The JSON number is read as a double and narrowed to float.
				return (float) json.getDouble(element);
			}
		} catch (JSONException e)
		{
			// do nothing - just use default
		}
		return defaultValue;
	}

	protected int getIntOrDefault(JSONObject json, String element, int defaultValue)
	{
		try
		{
			if (json.has(element))
			{
				return json.getInt(element);
			}
		} catch (JSONException e)
		{
			// do nothing - just use default
		}
		return defaultValue;
	}

	protected String getStringOrDefault(JSONObject json, String element, String defaultValue)
	{
		try
		{
			if (json.has(element))
			{
				return json.getString(element);
			}
		} catch (JSONException e)
		{
			// do nothing - just use default
		}
		return defaultValue;
	}

	protected ArrayList<String> getStringListOrDefault(JSONObject json, String element, ArrayList<String> defaultValue)
	{
		try
		{
			// Built fresh on each call. If any element fails to read, the caught exception returns
			// the whole default, not a partial list.
			ArrayList<String> strings = new ArrayList<String>();
			if (json.has(element))
			{
				JSONArray stringArray = json.getJSONArray(element);
				int numStrings = stringArray.length();
				for (int i = 0; i < numStrings; i++)
				{
					strings.add(stringArray.getString(i));
				}
				return strings;
			}
		} catch (JSONException e)
		{
			// do nothing - just use default
		}
		return defaultValue;
	}

	protected Boolean getBooleanOrDefault(JSONObject json, String element, Boolean defaultValue)
	{
		try
		{
			if (json.has(element))
			{
				// org.json also accepts the strings "true" and "false" here.
				return json.getBoolean(element);
			}
		} catch (JSONException e)
		{
			// do nothing - just use default
		}
		return defaultValue;
	}

	protected JSONObject getJsonObject(JSONObject json, String element)
	{
		try
		{
			if (json.has(element))
			{
				return json.getJSONObject(element);
			}
		} catch (JSONException e)
		{
			// do nothing
		}
		// Null when the key is missing or does not hold an object.
		return null;
	}
}
