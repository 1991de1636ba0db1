/*
 * Checks TimeUtils in three areas: the text it builds for a zone's offset, how it reads stored
 * zone IDs and date strings (including their fallbacks), and how it splits a span into days, hours
 * and minutes with singular or plural words. The test runs under Robolectric so that the period
 * words can come from the app's resources through App.context(). The clock is not fixed here, so
 * the fallback to the current time is checked against a window.
 */
package com.fenroza.dayscounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void aZonesTextCarriesTheSignAndMinutesOfItsOffset() {
        // These offsets check the sign and the minutes: Marquesas is 9:30 behind, Kathmandu 5:45
        // ahead, and UTC still gets a plus sign.
        assertTrue(TimeUtils.getTimeZoneText(TimeZone.getTimeZone("Pacific/Marquesas")).startsWith("GMT-9:30, "));
        assertTrue(TimeUtils.getTimeZoneText(TimeZone.getTimeZone("Asia/Kathmandu")).startsWith("GMT+5:45, "));
        assertTrue(TimeUtils.getTimeZoneText(TimeZone.getTimeZone("UTC")).startsWith("GMT+0:00, "));
    }

    @Test
    public void storedDatesAndZonesAreReadWithFallBacks() {
        String device = TimeZone.getDefault().getID();
        // The stored marker "USE_CURRENT_TIME_ZONE" and null both fall back to the device's
        // default zone.
        assertEquals(device, TimeUtils.getTimeZoneFromString("USE_CURRENT_TIME_ZONE").getID());
        assertEquals(device, TimeUtils.getTimeZoneFromString(null).getID());
        assertEquals("Asia/Tokyo", TimeUtils.getTimeZoneFromString("Asia/Tokyo").getID());

        // 20:30 UTC on 31 December is 05:30 on 1 January in Tokyo (UTC+9). The parsed moment is
        // expressed in the zone passed in.
        DateTime tokyo = TimeUtils.getCalendarFromString("2026-12-31T20:30:00.000+0000", TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals(new DateTime(2027, 1, 1, 5, 30, DateTimeZone.forID("Asia/Tokyo")), tokyo);
        // An unreadable string gives the current time, bounded by readings taken before and after
        // the call.
        long before = System.currentTimeMillis();
        DateTime unreadable = TimeUtils.getCalendarFromString("not a date", TimeZone.getTimeZone("UTC"));
        assertTrue(unreadable.getMillis() >= before && unreadable.getMillis() <= System.currentTimeMillis());
    }

    @Test
    public void periodsAreSingularForZeroAndOneEitherWay() {
        DateTime start = new DateTime(2026, 3, 1, 0, 0, DateTimeZone.UTC);
        // A span running backwards gives negative parts, and -1 still takes the singular "hour",
        // as does 0 minute.
        TimeUtils.PeriodString back = TimeUtils.getPeriodData(start, start.minusDays(400).minusHours(1), App.context());
        assertEquals("-400 days -1 hour 0 minute", back.d + " " + back.strd + " " + back.h + " " + back.strh
                + " " + back.m + " " + back.strm);
        TimeUtils.PeriodString ahead = TimeUtils.getPeriodData(start, start.plusDays(1).plusHours(2).plusMinutes(3), App.context());
        assertEquals("1 day 2 hours 3 minutes", ahead.d + " " + ahead.strd + " " + ahead.h + " " + ahead.strh
                + " " + ahead.m + " " + ahead.strm);
    }
}
