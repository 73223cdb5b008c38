package com.almero.humiditrak.utils;

import ralrovo.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. A "UTC" Date here is one whose local wall-clock fields show the UTC time: the
 * local database and the cloud keys are written as UTC strings, and the screens show local time.
 * Formats are the ones in DateFormat.
 */
public class CalendarUtil {

    private static final long MILLIS_PER_HOUR = 60L * 60L * 1000L;
    private static final long MILLIS_PER_DAY = 24L * MILLIS_PER_HOUR;

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * The current local time as text in the given format.
     */
    public static String getCurrentDate(String format) {
        return getStringByFormat(getCurrentDate(), format);
    }

    /**
     * Shifts a local time so that its wall-clock fields read the same instant in UTC, e.g.
     * 10:00 in UTC-5 becomes 15:00. Null stays null.
     */
    public static Date dateToUTC(Date date) {
        if (date == null) {
            return null;
        }
        return shift(date, TimeZone.getTimeZone(DateFormat.UTC), TimeZone.getDefault());
    }

    /**
     * The inverse of dateToUTC: wall-clock UTC fields become the local time of that instant.
     */
    public static Date UTCToDate(Date date) {
        if (date == null) {
            return null;
        }
        return shift(date, TimeZone.getDefault(), TimeZone.getTimeZone(DateFormat.UTC));
    }

    /**
     * Writes the date's fields as seen in "from" and reads them back as if they were in "to".
     */
    private static Date shift(Date date, TimeZone from, TimeZone to) {
        SimpleDateFormat writer = new SimpleDateFormat(DateFormat.DATE_HOUR_FORMAT_WITH_MILLISECONDS, Locale.US);
        writer.setTimeZone(from);
        SimpleDateFormat reader = new SimpleDateFormat(DateFormat.DATE_HOUR_FORMAT_WITH_MILLISECONDS, Locale.US);
        reader.setTimeZone(to);
        try {
            return reader.parse(writer.format(date));
        } catch (ParseException e) {
            Log.BSLog("Error shifting date between time zones", e);
            return date;
        }
    }

    /**
     * Returns null for a null date.
     */
    public static String getStringByFormat(Date date, String format) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * Returns null when the text is null or does not match the format.
     */
    public static Date getDateByFormat(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            Log.BSLog("Error parsing date " + text + " with format " + format, e);
            return null;
        }
    }

    public static Date strToDate(String text, String format) {
        return getDateByFormat(text, format);
    }

    /**
     * Reads the text in one format and writes it in another, e.g. "2017-03-04 15:42:10" from
     * DATE_HOUR_FORMAT to HOURLY_FORMAT gives "2017-03-04 15:00:00". Null when it cannot be read.
     */
    public static String formatAnother(String text, String fromFormat, String toFormat) {
        return getStringByFormat(getDateByFormat(text, fromFormat), toFormat);
    }

    public static String date2String(String format, Date date) {
        return getStringByFormat(date, format);
    }

    /**
     * Whole days from start to end (negative when end is before start).
     */
    public static long getDiffInDays(Date start, Date end) {
        return (end.getTime() - start.getTime()) / MILLIS_PER_DAY;
    }

    /**
     * Whole hours between two DATE_HOUR_FORMAT times, from earlier to later. 0 when either
     * cannot be read.
     */
    public static long getTwoHour(String later, String earlier) {
        Date laterDate = getDateByFormat(later, DateFormat.DATE_HOUR_FORMAT);
        Date earlierDate = getDateByFormat(earlier, DateFormat.DATE_HOUR_FORMAT);
        if (laterDate == null || earlierDate == null) {
            return 0;
        }
        return (laterDate.getTime() - earlierDate.getTime()) / MILLIS_PER_HOUR;
    }

    /**
     * The chart's x label for a date. The label formats put a comma where LineView breaks the
     * label into two lines.
     */
    public static String getLabelByFormat(Date date, String format) {
        return getStringByFormat(date, format);
    }
}
