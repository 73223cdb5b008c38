package ralrovo;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts dates to and from ISO 8601 strings in UTC, for example "2017-03-01T12:30:00.000Z".
 * Gson uses it for every Date field of a cloud request or response.
 */
class ISODateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private static final String PATTERN_WITH_MILLISECONDS = "yyyy-MM-dd'T'HH:mm:ss.SSSX";
    private static final String PATTERN_WITHOUT_MILLISECONDS = "yyyy-MM-dd'T'HH:mm:ssX";

    ISODateAdapter() {

    }

    String serializeToString(Date date) {
        if (date == null) {
            return null;
        }
        return format(PATTERN_WITH_MILLISECONDS).format(date);
    }

    /**
     * @return the date, or null when the string is null or not an ISO 8601 date-time.
     */
    Date deserializeToDate(String dateString) {
        if (dateString == null) {
            return null;
        }

        try {
            return format(PATTERN_WITH_MILLISECONDS).parse(dateString);
        } catch (ParseException e) {
            // Try the form without milliseconds next.
        }

        try {
            return format(PATTERN_WITHOUT_MILLISECONDS).parse(dateString);
        } catch (ParseException e) {
            Log.BSLog("Could not parse date " + dateString);
            return null;
        }
    }

    @Override
    public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(serializeToString(date));
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Date date = deserializeToDate(json.getAsString());
        if (date == null) {
            throw new JsonParseException("Not an ISO 8601 date: " + json.getAsString());
        }
        return date;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each conversion gets its own.
     */
    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat.setLenient(false);
        return dateFormat;
    }
}
