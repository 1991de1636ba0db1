package com.fenroza.dayscounter;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeUtils {
    private static final int HOUR_IN_MILLIS = 3_600_000;

    /**
     * Converts given string datetime to DateTime in the given time zone.
     * If the string cannot be parsed, the current time is used
     * @param str String with datetime
     * @param tz Time zone
     * @return DateTime in the given time zone
     */
    public static DateTime getCalendarFromString(String str, TimeZone tz) {
        DateTimeFormatter fmtIn = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        DateTime date;
        try {
            date = fmtIn.parseDateTime(str);
        } catch (UnsupportedOperationException | IllegalArgumentException ex) {
            date = new DateTime();
        }
        // The instant stays the same; only the zone used for its fields changes.
        return date.withZone(DateTimeZone.forTimeZone(tz));
    }

    /**
     * Gets time zone for the given id. If there is no time zone with it,
     * the default time zone is returned
     * @param timeZoneID ID of the time zone
     * @return TimeZone
     */
    public static TimeZone getTimeZoneFromString(String timeZoneID) {
        // Checking the id first avoids TimeZone.getTimeZone silently returning GMT for an unknown
        // id. A null id also falls back to the default.
        if (Arrays.asList(TimeZone.getAvailableIDs()).contains(timeZoneID))
            return TimeZone.getTimeZone(timeZoneID);
        else
            return TimeZone.getDefault();
    }

    /**
     * Get days, hours and minutes as string from time difference
     * @param start The beginning time moment
     * @param stop The ending time moment
     * @param context Context
     * @return PeriodString with period of time
     */
    public static PeriodString getPeriodData(DateTime start, DateTime stop, Context context) {
        // dayTime has no year, month or week fields, so all whole days land in days (e.g. 400).
        // Every field is negative when stop is before start.
        Period period = new Period(start, stop, PeriodType.dayTime());
        PeriodString res = new PeriodString();
        res.d = period.getDays();
        res.h = period.getHours();
        res.m = period.getMinutes();
        // abs lets negative periods pick the plural too. Values 0, 1 and -1 take the singular
        // form.
        res.strd = Math.abs(res.d) > 1 ? context.getString(R.string.days) : context.getString(R.string.day);
        res.strh = Math.abs(res.h) > 1 ? context.getString(R.string.hours) : context.getString(R.string.hour);
        res.strm = Math.abs(res.m) > 1 ? context.getString(R.string.minutes) : context.getString(R.string.minute);
        return res;
    }

    /**
     * Get full text of TimeZone like "GMT+2:00, Central European Standard Time"
     * @param tz TimeZone
     * @return Text with full information about the time zone
     */
    public static String getTimeZoneText(TimeZone tz){
        Date now = new Date();
        // The offset is the one in force now, so it includes daylight saving time.
        int offsetFromUTC = tz.getOffset(now.getTime());

        // The sign is taken from offsetFromUTC itself, and both parts are made positive because
        // integer division truncates toward zero. For example, -16_200_000 ms gives 4 hours and 30
        // minutes, printed as "GMT-4:30".
        int offsetHours = Math.abs(offsetFromUTC / HOUR_IN_MILLIS);       // in hours
        int offsetMins = Math.abs((offsetFromUTC / 60_000) % 60);  // in minutes

        StringBuilder startTimeZoneString = new StringBuilder("GMT");
        if(offsetFromUTC < 0)
            startTimeZoneString.append('-');
        else
            startTimeZoneString.append('+');
        startTimeZoneString.append(offsetHours).append(':');
        if(offsetMins<10)
            startTimeZoneString.append('0');
        startTimeZoneString.append(offsetMins);
        // add full time zone name
        SimpleDateFormat sdf = new SimpleDateFormat(", zzzz");
        // Without this, the zone name would be that of the device.
        sdf.setTimeZone(tz);
        startTimeZoneString.append(sdf.format(now));

        return startTimeZoneString.toString();
    }

    public static class PeriodString {
        public int d;
        public int h;
        public int m;
        public String strd;
        public String strh;
        public String strm;
    }
}
