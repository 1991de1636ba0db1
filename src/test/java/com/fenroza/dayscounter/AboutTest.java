/*
 * Walks from the launched list to the about screen and its two pages. Along the way it checks the
 * titles, the version text and the license text toggle. It also checks that Back first closes one
 * page at a time and then the screen itself.
 */
package com.fenroza.dayscounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fenroza.dayscounter.fragmentactivity.AboutFragmentActivity;

import org.junit.Test;

public class AboutTest extends AppTest {

    @Test
    public void theAboutScreenOpensItsLicensesAndPrivacyPages() {
        Activity list = App.launch();
        App.menu(list, R.id.menu_about);
        assertTrue(App.next(list) instanceof AboutFragmentActivity);
        // Waits until display_help shows on the list before tapping it; the screen that tap starts
        // is the one checked as About.
        App.idleUntil(() -> list.findViewById(R.id.display_help).isShown());
        App.click(list, R.id.display_help);
        Activity about = App.next(list);
        assertEquals("About", about.getTitle().toString());
        assertEquals("1.0.11", App.text(about, R.id.app_version));

        App.click(about, R.id.tv_about_licenses);
        assertEquals("Licenses", about.getTitle().toString());
        View text = about.findViewById(R.id.apache_license2_text_tv);
        // The license text starts collapsed, and each tap on its heading toggles between GONE and
        // VISIBLE.
        assertEquals(View.GONE, text.getVisibility());
        App.click(about, R.id.apache_license2_tv);
        assertEquals(View.VISIBLE, text.getVisibility());
        App.click(about, R.id.apache_license2_tv);
        assertEquals(View.GONE, text.getVisibility());

        about.onBackPressed();
        App.idle();
        assertEquals("About", about.getTitle().toString());
        // After Back the licenses page is gone from the view tree, not just hidden.
        assertTrue(about.findViewById(R.id.apache_license2_tv) == null);

        App.click(about, R.id.tv_about_privacy);
        assertTrue(App.text(about, R.id.privacy_text_tv).startsWith("Your counters are stored"));
        about.onBackPressed();
        App.idle();
        // This third Back comes with the back stack empty, so it finishes the activity instead of
        // popping a page.
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }
}
