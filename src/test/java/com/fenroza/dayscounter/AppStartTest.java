/*
 * Checks the first launch from the launcher. It lands on the list screen, the empty list shows its
 * empty layout with the add control, and the privacy dialog appears. After the dialog is dismissed
 * with OK, a second launch shows no dialog, which means the dismissal lasts beyond one launch.
 */
package com.fenroza.dayscounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.fenroza.dayscounter.fragmentactivity.ItemsFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheEmptyListWithThePrivacyDialogOnlyOnce() {
        Activity list = App.launch();
        assertTrue(list instanceof ItemsFragmentActivity);
        App.idleUntil(() -> list.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.add_countdown).getVisibility());

        // The latest recorded dialog is the one the first launch showed.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.b_ok).performClick();
        App.idle();
        assertFalse(privacy.isShowing());

        // reset clears the record, so a null after the relaunch means that launch showed no
        // dialog.
        ShadowDialog.reset();
        App.launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
