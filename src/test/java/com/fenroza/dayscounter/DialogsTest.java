package com.fenroza.dayscounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;

import org.joda.time.DateTimeZone;
import org.junit.Test;

import java.util.Arrays;
import java.util.TimeZone;

public class DialogsTest extends AppTest {

    private static Activity create(Activity list, int type) {
        App.menu(list, R.id.menu_create);
        shadowOf((AlertDialog) App.dialog()).clickOnItem(type);
        App.idle();
        return App.next(list);
    }

    private static void pickZone(Activity editor, String id) {
        App.click(editor, R.id.current_timezone);
        shadowOf((AlertDialog) App.dialog()).clickOnItem(Arrays.asList(TimeZone.getAvailableIDs()).indexOf(id));
        App.idle();
    }

    private static View firstRow(Activity list) {
        App.idleUntil(() -> App.list(list).getChildCount() > 0);
        return App.list(list).getChildAt(0);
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
        TimePickerDialog picker = (TimePickerDialog) App.dialog();
        // an hour before now, in the device's zone
        picker.updateTime(NOW.withZone(DateTimeZone.getDefault()).getHourOfDay() - 1, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertNotEquals(before, App.text(editor, R.id.time_tv));

        App.menu(editor, R.id.menu_save);
        View row = firstRow(list);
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
        firstRow(list).performClick();
        App.idle();
        Activity editor = App.next(list);
        App.idleUntil(() -> App.text(editor, R.id.name_et).equals("Trip"));
        String date = App.text(editor, R.id.date_tv);
        App.click(editor, R.id.time_tv);
        ((TimePickerDialog) App.dialog()).updateTime(8, 0);
        ((TimePickerDialog) App.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(date, App.text(editor, R.id.date_tv));

        App.list(list).getChildAt(1).performClick();
        App.idle();
        Activity other = App.next(list);
        App.idleUntil(() -> App.text(other, R.id.name_et).equals("Fair"));
        String time = App.text(other, R.id.time_tv);
        App.click(other, R.id.date_tv);
        App.pickDate(2026, 11, 24);
        assertEquals(time, App.text(other, R.id.time_tv));
    }

    @Test
    public void aPickedTimeZoneShowsInTheEditorAndOnTheSavedItem() {
        Activity list = App.launch();
        Activity editor = create(list, 0);
        App.click(editor, R.id.auto_timezone_switch);
        pickZone(editor, "Asia/Tokyo");
        assertEquals("GMT+9:00, Japan Standard Time", App.text(editor, R.id.current_timezone));
        App.menu(editor, R.id.menu_save);
        assertEquals("GMT+9:00, Japan Standard Time", App.text(firstRow(list), R.id.time_zone));

        firstRow(list).performClick();
        App.idle();
        editor = App.next(list);
        pickZone(editor, "Asia/Kolkata");
        assertEquals("GMT+5:30, India Standard Time", App.text(editor, R.id.current_timezone));
        App.menu(editor, R.id.menu_save);
        App.idleUntil(() -> App.text(firstRow(list), R.id.time_zone).startsWith("GMT+5:30"));
    }
}
