package com.almero.humiditrak.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The history screen asks for a period between two local times and looks it up under UTC hour
 * keys (HistoryPresenter.getLocalData, DatabaseUtil), then shows the UTC dates it gets back in
 * local time.
 */
public class CalendarUtilTest {

    private TimeZone mDefault;

    @Before
    public void setUp() {
        mDefault = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefault);
    }

    private static Date localMidnight(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 0, 0, 0);
        return calendar.getTime();
    }

    @Test
    public void dayRangeBecomesUtcHourKeysAcrossDaylightSaving() {
        // The day daylight saving starts: midnight is UTC-5, the next midnight UTC-4.
        Date start = localMidnight(2017, Calendar.MARCH, 12);
        Date end = localMidnight(2017, Calendar.MARCH, 13);

        assertEquals("2017-03-12 05:00:00",
                CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(start), DateFormat.HOURLY_FORMAT));
        assertEquals("2017-03-13 04:00:00",
                CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(end), DateFormat.HOURLY_FORMAT));
        assertEquals(start, CalendarUtil.UTCToDate(CalendarUtil.dateToUTC(start)));
    }

    @Test
    public void storedTextIsRegroupedAndCompared() {
        assertEquals("2017-03-04 15:00:00",
                CalendarUtil.formatAnother("2017-03-04 15:42:10", DateFormat.DATE_HOUR_FORMAT, DateFormat.HOURLY_FORMAT));
        assertEquals(6, CalendarUtil.getTwoHour("2017-03-04 15:00:00", "2017-03-04 09:00:00"));
        assertNull(CalendarUtil.getDateByFormat("not a date", DateFormat.DATE_HOUR_FORMAT));
    }
}
