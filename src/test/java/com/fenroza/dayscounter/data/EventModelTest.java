/*
 * Tests EventModel without Robolectric, with Joda's clock fixed at NOW, 12:00:30 UTC on 15 June
 * 2026. It covers when an event counts as ongoing, how switching the status mirrors the moment,
 * and how an added minute rolls over. at builds a model from a DateTime's fields, with type 0 for
 * a countdown and 1 for a counter. moment reads those fields back as UTC, so the comparisons are
 * made on the fields alone.
 */
package com.fenroza.dayscounter.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EventModelTest {
    private static final DateTime NOW = new DateTime(2026, 6, 15, 12, 0, 30, DateTimeZone.UTC);

    @Before
    public void fixNow() {
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
    }

    @After
    public void freeNow() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    private static EventModel at(int type, DateTime moment) {
        return new EventModel(type, moment.getYear(), moment.getMonthOfYear(), moment.getDayOfMonth(),
                moment.getHourOfDay(), moment.getMinuteOfHour(), "USE_CURRENT_TIME_ZONE");
    }

    private static DateTime moment(EventModel model) {
        return new DateTime(model.getYear(), model.getMonthOfYear(), model.getDayOfMonth(),
                model.getHourOfDay(), model.getMinuteOfHour(), DateTimeZone.UTC);
    }

    @Test
    public void aCounterIsOngoingFromItsMinuteOnAndACountdownUntilIt() {
        // The current minute starts at 12:00:00. A counter at 12:00 is ongoing and one at 12:01 is
        // not; a countdown is the other way round.
        DateTime thisMinute = NOW.withSecondOfMinute(0);
        assertTrue(at(1, thisMinute).isOnGoing());
        assertFalse(at(1, thisMinute.plusMinutes(1)).isOnGoing());
        assertTrue(at(0, thisMinute.plusMinutes(1)).isOnGoing());
        assertFalse(at(0, thisMinute).isOnGoing());
    }

    @Test
    public void switchingTheStatusMirrorsTheMomentAroundTheCurrentMinute() {
        DateTime thisMinute = NOW.withSecondOfMinute(0);
        EventModel counter = at(1, thisMinute.minusDays(2).minusHours(3).minusMinutes(5));

        // Switching a past counter to true, the status it already has, leaves its moment
        // unchanged.
        counter.switchOnGoing(true);
        assertEquals(thisMinute.minusDays(2).minusHours(3).minusMinutes(5), moment(counter));

        // Switching to false mirrors the moment around the current minute and not around NOW's
        // seconds: 2 days 3 h 5 min before 12:00 becomes the same span after it.
        counter.switchOnGoing(false);
        assertEquals(thisMinute.plusDays(2).plusHours(3).plusMinutes(5), moment(counter));
        assertFalse(counter.isOnGoing());

        EventModel countdown = at(0, thisMinute.plusMinutes(90));
        // A countdown at 13:30, 90 minutes ahead, goes to 10:30 when its status is switched.
        countdown.switchOnGoing(false);
        assertEquals(thisMinute.minusMinutes(90), moment(countdown));
    }

    @Test
    public void aMinuteAddedAtTheYearsEndTurnsTheYear() {
        // 23:59 on 31 December plus one minute must carry through the day, the month and the year
        // to 1 January 2027 at 00:00.
        EventModel model = at(1, new DateTime(2026, 12, 31, 23, 59, DateTimeZone.UTC));
        model.addMinute();
        assertEquals(new DateTime(2027, 1, 1, 0, 0, DateTimeZone.UTC), moment(model));
    }
}
