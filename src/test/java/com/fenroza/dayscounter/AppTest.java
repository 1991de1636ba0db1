package com.fenroza.dayscounter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A screen test: the privacy dialog is already seen and the app's clock stands still at NOW. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final DateTime NOW = new DateTime(2026, 6, 15, 12, 0, 30, DateTimeZone.UTC);

    @Before
    public void setUpApp() {
        App.privacySeen();
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
    }

    @After
    public void freeClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }
}
