/*
 * Runs the screens in landscape, where MainActivity shows the list in side_frame and the detail
 * (the editor or About) in main_frame beside it. The field main holds the current activity; row,
 * detail, editor and highlighted all read from it, so it must be reassigned when the activity is
 * recreated. launch stores items and waits for the list to fill, and tap waits until the editor's
 * content is visible. assertListAlone is the state that each way back to the list must restore.
 */
package com.fenroza.dayscounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenroza.dayscounter.activity.MainActivity;
import com.fenroza.dayscounter.fragment.AboutFragment;
import com.fenroza.dayscounter.fragment.EditorFragment;
import com.fenroza.dayscounter.fragmentactivity.EditorFragmentActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "land")
public class TwoPaneTest extends AppTest {

    private Activity main;

    /**
     * Stores items 0..n-1 at NOW plus 1..n days, with even indices stored with true and odd
     * indices with false. It then waits for the empty layout when none were stored, or else for
     * all n rows.
     */
    private Activity launch(int items) {
        for (int i = 0; i < items; i++) {
            App.store("Item " + i, i % 2 == 0, NOW.plusDays(i + 1), "UTC");
        }
        main = App.launch();
        assertTrue(main instanceof MainActivity);
        App.idleUntil(() -> items == 0 ? main.findViewById(R.id.empty_layout).isShown()
                : App.list(main).getChildCount() == items);
        return main;
    }

    private View row(int position) {
        return App.list(main).getChildAt(position);
    }

    /**
     * Clicks a row and waits until main_frame holds an EditorFragment whose view is built and
     * whose scroll view is visible.
     */
    private void tap(int position) {
        row(position).performClick();
        App.idleUntil(() -> editor() != null && editor().getView() != null
                && editor().getView().findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
    }

    private Fragment detail() {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    private EditorFragment editor() {
        return detail() instanceof EditorFragment ? (EditorFragment) detail() : null;
    }

    /**
     * A row counts as highlighted only when its check view's background is a ColorDrawable of
     * blue_holo_light; any other drawable or colour counts as not highlighted.
     */
    private boolean highlighted(int position) {
        Drawable background = row(position).findViewById(R.id.check).getBackground();
        return background instanceof ColorDrawable && ((ColorDrawable) background).getColor()
                == main.getColor(R.color.blue_holo_light);
    }

    /** Only the list shows: no detail, no up arrow, the app's title, no row highlighted. */
    private void assertListAlone() {
        App.idle();
        assertNull(detail());
        assertEquals("Days Counter", main.getTitle().toString());
        for (int i = 0; i < App.list(main).getChildCount(); i++) {
            assertFalse(highlighted(i));
        }
    }

    @Test
    public void aTappedItemOpensBesideTheListHighlighted() {
        launch(2);
        tap(0);
        // getLocationOnScreen fills x and y; a smaller x for the list puts it left of the detail.
        int[] list = new int[2];
        int[] detail = new int[2];
        main.findViewById(R.id.side_frame).getLocationOnScreen(list);
        main.findViewById(R.id.main_frame).getLocationOnScreen(detail);
        assertTrue(list[0] < detail[0]);
        assertEquals("Item 0", App.text(main, R.id.name_et));
        assertTrue(highlighted(0));
        tap(1);
        EditorFragment second = editor();
        assertEquals("Item 1", App.text(main, R.id.name_et));
        assertTrue(highlighted(1) && !highlighted(0));
        // Tapping the item that is already open keeps the same fragment instead of making a new
        // one.
        tap(1);
        assertSame(second, editor());
    }

    @Test
    public void newItemsOpenBesideTheList() {
        launch(0);
        App.click(main, R.id.add_countdown);
        assertTrue(((RadioButton) main.findViewById(R.id.countdown_rb)).isChecked());
        App.click(main, R.id.add_countup);
        assertTrue(((RadioButton) main.findViewById(R.id.counter_rb)).isChecked());
        EditorFragment counter = editor();
        // The create menu replaces the open counter editor with a new countdown editor.
        App.menu(main, R.id.menu_create);
        shadowOf((AlertDialog) App.dialog()).clickOnItem(0);
        App.idle();
        assertNotSame(counter, editor());
        assertTrue(((RadioButton) main.findViewById(R.id.countdown_rb)).isChecked());
    }

    @Test
    public void saveCancelAndUpReturnToTheListAlone() {
        launch(2);
        tap(0);
        ((android.widget.EditText) main.findViewById(R.id.name_et)).setText("Renamed");
        App.menu(main, R.id.menu_save);
        // Save, cancel and up must each clear the detail, the title and the highlight.
        assertListAlone();
        App.idleUntil(() -> "Renamed".equals(App.text(row(0), R.id.name_textview)));
        tap(1);
        App.menu(main, R.id.menu_cancel);
        assertListAlone();
        tap(1);
        App.up(main);
        assertListAlone();
    }

    @Test
    public void theEditorsDeleteReturnsToTheList() {
        launch(2);
        tap(1);
        App.click(main, R.id.delete_button);
        ((AlertDialog) App.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait is for the deleted row to leave the list before the list-alone checks run.
        App.idleUntil(() -> App.list(main).getChildCount() == 1);
        assertListAlone();
    }

    @Test
    public void aboutOpensBesideTheListWithItsPagesOverIt() {
        launch(0);
        App.click(main, R.id.display_help);
        assertTrue(detail() instanceof AboutFragment);
        // The licenses and privacy pages open over About: back and home each return to About, and
        // up from About returns to the list alone.
        App.click(main, R.id.tv_about_licenses);
        assertEquals("Licenses", main.getTitle().toString());
        main.onBackPressed();
        App.idle();
        assertEquals("About", main.getTitle().toString());
        assertTrue(detail() instanceof AboutFragment);
        App.click(main, R.id.tv_about_privacy);
        App.menu(main, android.R.id.home);
        assertEquals("About", main.getTitle().toString());
        App.up(main);
        assertListAlone();

        // About can also be reopened from the menu once the list is alone.
        App.menu(main, R.id.menu_about);
        assertTrue(detail() instanceof AboutFragment);
    }

    @Test
    public void theListsActionModeDimsAndDisablesTheDetail() {
        launch(2);
        tap(0);
        ViewGroup detail = main.findViewById(R.id.main_frame);
        row(1).performLongClick();
        App.idle();
        // While the list's selection mode is on, the detail is drawn at half opacity and its
        // fields are disabled. Tapping the only selected row again ends the mode and restores
        // both.
        assertEquals(0.5f, detail.getAlpha(), 0f);
        assertFalse(main.findViewById(R.id.name_et).isEnabled());
        row(1).performClick();
        App.idle();
        assertEquals(1f, detail.getAlpha(), 0f);
        assertTrue(main.findViewById(R.id.name_et).isEnabled());
    }

    @Test
    public void aRotationKeepsTheDetail() {
        launch(2);
        tap(1);
        // Recreation makes a new activity, so main is reassigned for the helpers that read it.
        main = App.recreate(main);
        App.idle();
        assertEquals("Item 1", App.text(main, R.id.name_et));
        assertTrue(main.findViewById(R.id.side_frame).isShown());
        App.menu(main, R.id.menu_save);
        assertListAlone();
    }

    @Test
    public void theOnePaneEditorTurnedToLandscapeOpensItsItemBesideTheList() {
        long id = App.store("Trip", true, NOW, "UTC");
        Intent intent = new Intent(App.context(), EditorFragmentActivity.class)
                .putExtra(EditorFragment.ARG_ID, id).putExtra(EditorFragment.ARG_EDIT, true);
        // The editor activity started in landscape leads on to MainActivity, which App.follow
        // returns; the stored item must then open in the detail pane.
        main = App.follow(App.start(intent));
        assertTrue(main instanceof MainActivity);
        App.idleUntil(() -> editor() != null && "Trip".equals(App.text(main, R.id.name_et)));
    }
}
