/*
 * Exercises the one-pane flow: the list activity starts an editor activity for a new or tapped
 * item, and save, cancel, up or delete return to the list. The list's rows are then checked for
 * name, period, wording and icon. Items come either from the editor or from App.store beforehand,
 * and the clock fixed at NOW keeps every period exact. Further tests cover selecting several rows
 * and deleting them across a rotation, the capping and carry of the manual day, hour and minute
 * fields, and unsaved edits that survive recreation.
 */
package com.fenroza.dayscounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;

import com.fenroza.dayscounter.fragment.EditorFragment;
import com.fenroza.dayscounter.fragmentactivity.EditorFragmentActivity;
import com.fenroza.dayscounter.fragmentactivity.ItemsFragmentActivity;

import org.joda.time.LocalDate;
import org.junit.Test;

public class SinglePaneTest extends AppTest {

    /**
     * Joins the row's day, hour and minute texts with d, h and m, for example "03d00h00m" for
     * three days.
     */
    private static String period(View row) {
        return App.text(row, R.id.day_text1) + "d" + App.text(row, R.id.hour_text1) + "h"
                + App.text(row, R.id.minute_text1) + "m";
    }

    /**
     * Clicks the add button only once the empty layout is showing. It returns the activity that
     * the click started, which must be the editor activity.
     */
    private static Activity openNew(Activity list, int button) {
        App.idleUntil(() -> list.findViewById(R.id.empty_layout).isShown());
        App.click(list, button);
        Activity editor = App.next(list);
        assertTrue(editor instanceof EditorFragmentActivity);
        return editor;
    }

    @Test
    public void aCountdownAddedFromTheEmptyListShowsItsPeriodAndIcon() {
        Activity list = App.launch();
        Activity editor = openNew(list, R.id.add_countdown);
        assertTrue(((RadioButton) editor.findViewById(R.id.countdown_rb)).isChecked());

        ((EditText) editor.findViewById(R.id.name_et)).setText("Exam");
        App.click(editor, R.id.date_tv);
        LocalDate inThreeDays = LocalDate.now().plusDays(3);
        // pickDate takes a zero-based month, so one is subtracted from Joda's month.
        App.pickDate(inThreeDays.getYear(), inThreeDays.getMonthOfYear() - 1, inThreeDays.getDayOfMonth());
        App.menu(editor, R.id.menu_save);
        // Saving ends the editor; the list must now show the new row.
        assertTrue(editor.isFinishing());

        View row = App.row(list, 0);
        assertEquals("Exam", App.text(row, R.id.name_textview));
        assertEquals("03d00h00m", period(row));
        assertEquals("days", App.text(row, R.id.day_text2));
        assertEquals(R.drawable.clock_countdown, shadowOf(((android.widget.ImageView)
                row.findViewById(R.id.rectangle)).getDrawable()).getCreatedFromResId());
        // A fresh launch reads the item back, so the row comes from storage and not from the first
        // list's memory.
        assertEquals("Exam", App.text(App.row(App.launch(), 0), R.id.name_textview));
    }

    @Test
    public void aCounterWithNoNameIsStoredUnderTheHintAndCountsUp() {
        Activity list = App.launch();
        Activity editor = openNew(list, R.id.add_countup);
        assertTrue(((RadioButton) editor.findViewById(R.id.counter_rb)).isChecked());

        App.click(editor, R.id.date_tv);
        // LocalDate.now() follows the fixed clock, so this is 15 May 2026, 31 days before 15 June
        // because May has 31 days. That gives the "31d00h00m" period.
        LocalDate lastMonth = LocalDate.now().minusMonths(1);
        App.pickDate(lastMonth.getYear(), lastMonth.getMonthOfYear() - 1, lastMonth.getDayOfMonth());
        App.menu(editor, R.id.menu_save);

        View row = App.row(list, 0);
        // With the name field left empty, the item is saved and shown as "My counter".
        assertEquals("My counter", App.text(row, R.id.name_textview));
        assertEquals("31d00h00m", period(row));
        assertEquals(R.drawable.clock_counter, shadowOf(((android.widget.ImageView)
                row.findViewById(R.id.rectangle)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFutureCounterWillStartAndAPastCountdownHasEnded() {
        // A counter starting 2 days and 1 hour after NOW reads "Will start in", and a countdown 5
        // minutes past reads "Ended". Zero and one take the singular ("0 day", "1 hour").
        App.store("Party", true, NOW.plusDays(2).plusHours(1), "UTC");
        App.store("Launch", false, NOW.minusMinutes(5), "UTC");
        Activity list = App.launch();

        assertEquals("Will start in 2 days 1 hour 0 minute", App.text(App.row(list, 0), R.id.simple_text));
        assertEquals("Ended 0 day 0 hour 5 minutes", App.text(App.row(list, 1), R.id.simple_text));
    }

    @Test
    public void aTappedItemOpensInTheEditorWhereSaveChangesItAndCancelDoesNot() {
        App.store("Trip", false, NOW.plusDays(9), "UTC");
        Activity list = App.launch();

        Activity editor = App.open(list, 0);
        EditText name = editor.findViewById(R.id.name_et);
        assertEquals("Trip", name.getText().toString());
        assertTrue(((RadioButton) editor.findViewById(R.id.countdown_rb)).isChecked());
        name.setText("Holiday");
        App.menu(editor, R.id.menu_save);
        // The renamed row is polled, because the list refreshes only after the editor has
        // finished.
        App.idleUntil(() -> "Holiday".equals(App.text(App.row(list, 0), R.id.name_textview)));

        editor = App.open(list, 0);
        ((EditText) editor.findViewById(R.id.name_et)).setText("Work");
        // Cancel and then up each close the editor without saving, so the row keeps "Holiday" and
        // not "Work".
        App.menu(editor, R.id.menu_cancel);
        assertTrue(editor.isFinishing());
        editor = App.open(list, 0);
        App.up(editor);
        assertTrue(editor.isFinishing());
        assertEquals("Holiday", App.text(App.row(list, 0), R.id.name_textview));
    }

    @Test
    public void theEditorsDeleteRemovesTheItemAfterItsConfirm() {
        App.store("Trip", false, NOW.plusDays(9), "UTC");
        Activity list = App.launch();
        Activity editor = App.open(list, 0);

        App.click(editor, R.id.delete_button);
        ((AlertDialog) App.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();

        assertTrue(editor.isFinishing());
        // After the deletion the editor starts the list activity, and that list ends up empty.
        assertTrue(App.next(editor) instanceof ItemsFragmentActivity);
        App.idleUntil(() -> list.findViewById(R.id.empty_layout).isShown());

        // an item that is gone when the editor opens closes the editor too
        editor = App.start(new Intent(list, EditorFragmentActivity.class)
                .putExtra(EditorFragment.ARG_ID, 99L).putExtra(EditorFragment.ARG_EDIT, true));
        // No item with id 99 is stored in this test. The editor finishes by itself, and the wait
        // is polled because that happens only after the lookup runs.
        App.idleUntil(editor::isFinishing);
    }

    @Test
    public void aLongPressAndATapSelectTwoItemsThatTheModesDeleteRemoves() {
        App.store("One", true, NOW, "UTC");
        App.store("Two", true, NOW, "UTC");
        App.store("Three", true, NOW, "UTC");
        Activity list = App.launch();
        // A long press starts selecting with row 0, and a later tap adds row 2.
        App.row(list, 0).performLongClick();
        App.idle();
        App.row(list, 2).performClick();
        App.idle();
        assertNotNull(App.find(list.getWindow().getDecorView(), "2 selected"));
        // a rotation keeps the selection and its mode
        Activity rotated = App.recreate(list);
        View rotatedDecor = rotated.getWindow().getDecorView();
        App.idleUntil(() -> App.find(rotatedDecor, "2 selected") != null);
        // Only "Two" is left, so the rows deleted were One and Three, which were the first and
        // third rows.
        App.find(rotatedDecor, "Delete").performClick();
        App.idleUntil(() -> App.list(rotated).getChildCount() == 1);
        assertEquals("Two", App.text(App.row(rotated, 0), R.id.name_textview));

        // The list's delete menu item opens the selection mode with nothing selected.
        App.menu(rotated, R.id.menu_list_delete);
        assertNotNull(App.find(rotatedDecor, "0 selected"));
    }

    @Test
    public void manualDaysHoursAndMinutesCarryOverOrCapAndTheStatusFlipsTheMoment() {
        Activity list = App.launch();
        Activity editor = openNew(list, R.id.add_countdown);
        EditText days = editor.findViewById(R.id.days_tv);
        EditText hours = editor.findViewById(R.id.hours_tv);
        EditText minutes = editor.findViewById(R.id.mins_tv);
        // Choosing manual entry enables the day, hour and minute fields.
        App.click(editor, R.id.manual_rb);
        assertTrue(days.isEnabled());

        hours.setText("30");
        assertEquals("23", hours.getText().toString());
        // past int's range
        hours.setText("12345678901");
        assertEquals("23", hours.getText().toString());
        minutes.setText("12345678901");
        assertEquals("59", minutes.getText().toString());

        App.click(editor, R.id.set_to_zero_tv);
        assertEquals("00 00 00", days.getText() + " " + hours.getText() + " " + minutes.getText());

        ((Switch) editor.findViewById(R.id.add_over_switch)).setChecked(true);
        // With the carry switch on, 30 hours becomes 1 day and 6 hours when DONE is pressed, so 1
        // day and 30 hours shows as 02 06 00.
        days.setText("1");
        hours.setText("30");
        hours.requestFocus();
        hours.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("02 06 00", days.getText() + " " + hours.getText() + " " + minutes.getText());
        // at zero the countdown had ended, so the 2 days 6 hours lie behind
        String behind = App.text(editor, R.id.date_tv);
        ((Spinner) editor.findViewById(R.id.status_spinner)).setSelection(0);
        App.idle();
        // Choosing the first status entry moves the date to the other side of now. The period
        // fields still read 02 06 00.
        assertTrue(!behind.equals(App.text(editor, R.id.date_tv)));
        assertEquals("02 06 00", days.getText() + " " + hours.getText() + " " + minutes.getText());

        App.menu(editor, R.id.menu_save);
        // The saved countdown lies 2 days and 6 hours ahead, which the row shows as "02d06h00m".
        assertEquals("02d06h00m", period(App.row(list, 0)));
    }

    @Test
    public void theEditorKeepsAnUnsavedEditWhenRecreated() {
        App.store("Trip", false, NOW.plusDays(9), "UTC");
        Activity editor = App.open(App.launch(), 0);
        ((EditText) editor.findViewById(R.id.name_et)).setText("Holiday");
        // Switching to countdown and back to counter checks that the last type chosen is the one
        // restored.
        App.click(editor, R.id.countdown_rb);
        App.click(editor, R.id.counter_rb);
        App.click(editor, R.id.date_tv);
        // Month 0 is January, so the picked date is 2 January 2027.
        App.pickDate(2027, 0, 2);
        String date = App.text(editor, R.id.date_tv);

        // Recreating the activity must restore the name, the date and the type from the unsaved
        // state.
        editor = App.recreate(editor);
        assertEquals("Holiday", App.text(editor, R.id.name_et));
        assertEquals(date, App.text(editor, R.id.date_tv));
        assertTrue(((RadioButton) editor.findViewById(R.id.counter_rb)).isChecked());
        assertTrue(date.contains("2027"));
    }
}
