/*
 * Drives the dialogs behind the list's create menu and the editor's time, date and zone pickers,
 * then checks what each choice shows in the editor and on the saved row. create opens the create
 * menu, clicks one of its items by position and returns the activity that the click started;
 * pickZone picks a zone by its position in the platform's list of zone IDs. Every step runs
 * against the clock that AppTest fixes at NOW.
 */
package com.fenroza.dayscounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;

import org.joda.time.DateTimeZone;
import org.junit.Test;

import java.util.Arrays;
import java.util.TimeZone;

public class DialogsTest extends AppTest {

    /**
     * type is the clicked position in the create dialog: 0 leads to a countdown and 1 to a
     * counter, as the first test checks. App.idle runs the queued work before App.next fetches the
     * activity that was started.
     */
    private static Activity create(Activity list, int type) {
        App.menu(list, R.id.menu_create);
        shadowOf((AlertDialog) App.dialog()).clickOnItem(type);
        App.idle();
        return App.next(list);
    }

    private static void pickZone(Activity editor, String id) {
        App.click(editor, R.id.current_timezone);
        // The position is the id's index in TimeZone.getAvailableIDs(), so the dialog's items must
        // come in that order.
        shadowOf((AlertDialog) App.dialog()).clickOnItem(Arrays.asList(TimeZone.getAvailableIDs()).indexOf(id));
        App.idle();
    }

    @Test
    public void theCreateDialogOpensTheEditorForTheChosenType() {
        Activity list = App.launch();
        assertTrue(((RadioButton) create(list, 0).findViewById(R.id.countdown_rb)).isChecked());
        assertTrue(((RadioButton) create(list, 1).findViewById(R.id.counter_rb)).isChecked());
    }

    @Test
    public void theTimePickerSetsTheTimeShownAndSaved() {
        Activity list = App.launch();
        Activity editor = create(list, 1);
        String before = App.text(editor, R.id.time_tv);
        App.click(editor, R.id.time_tv);
        // an hour before now, in the device's zone
        App.pickTime(NOW.withZone(DateTimeZone.getDefault()).getHourOfDay() - 1, 0);
        assertNotEquals(before, App.text(editor, R.id.time_tv));

        // NOW is 30 seconds into its minute, so in a zone with a whole-hour offset a counter set
        // to minute 00 of the previous hour has run 1 h 0 min 30 s. The row drops the seconds and
        // shows 01 and 00.
        App.menu(editor, R.id.menu_save);
        View row = App.row(list, 0);
        assertEquals("01", App.text(row, R.id.hour_text1));
        assertEquals("00", App.text(row, R.id.minute_text1));
    }

    @Test
    public void aPickedTimeOrDateKeepsTheOtherAsShownInTheEventsZone() {
        // 21:00 on 24 June in Tokyo; 08:00 there is still 23 June in UTC
        App.store("Trip", false, NOW.plusDays(9), "Asia/Tokyo");
        // 12:00 summer time in Berlin; winter dates are an hour further from UTC
        App.store("Fair", false, NOW.plusDays(10).withHourOfDay(10), "Europe/Berlin");
        Activity list = App.launch();
        Activity editor = App.open(list, 0);
        // Rows are opened by position; the name check confirms which stored item the editor holds.
        assertEquals("Trip", App.text(editor, R.id.name_et));
        String date = App.text(editor, R.id.date_tv);
        App.click(editor, R.id.time_tv);
        // The date text must stay on 24 June: the date follows Tokyo's calendar, not the UTC one.
        App.pickTime(8, 0);
        assertEquals(date, App.text(editor, R.id.date_tv));

        Activity other = App.open(list, 1);
        assertEquals("Fair", App.text(other, R.id.name_et));
        String time = App.text(other, R.id.time_tv);
        App.click(other, R.id.date_tv);
        // The month here is zero-based, so 11 is December. The time text must not move, although
        // Berlin's offset in December differs from its June offset.
        App.pickDate(2026, 11, 24);
        assertEquals(time, App.text(other, R.id.time_tv));
    }

    @Test
    public void aPickedTimeZoneShowsInTheEditorAndOnTheSavedItem() {
        Activity list = App.launch();
        Activity editor = create(list, 0);
        // The switch is clicked before the first pick; the reopened item is picked without
        // clicking it again.
        App.click(editor, R.id.auto_timezone_switch);
        pickZone(editor, "Asia/Tokyo");
        assertEquals("GMT+9:00, Japan Standard Time", App.text(editor, R.id.current_timezone));
        App.menu(editor, R.id.menu_save);
        assertEquals("GMT+9:00, Japan Standard Time", App.text(App.row(list, 0), R.id.time_zone));

        editor = App.open(list, 0);
        pickZone(editor, "Asia/Kolkata");
        // Kolkata's half-hour offset checks that the minutes of the offset reach the text.
        assertEquals("GMT+5:30, India Standard Time", App.text(editor, R.id.current_timezone));
        App.menu(editor, R.id.menu_save);
        // The row is polled rather than read once, because the new zone reaches the row only after
        // further idle passes.
        App.idleUntil(() -> App.text(App.row(list, 0), R.id.time_zone).startsWith("GMT+5:30"));
    }
}
