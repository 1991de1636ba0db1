package com.fenroza.dayscounter.fragmentactivity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.fenroza.dayscounter.R;
import com.fenroza.dayscounter.activity.BaseActivity;
import com.fenroza.dayscounter.activity.MainActivity;
import com.fenroza.dayscounter.fragment.AboutFragment;

/**
 * The about screen on one pane. Its licenses and privacy pages open over it on the back stack, so
 * Back and the up arrow close the page on top, then the screen. Where there are two panes it
 * hands over to MainActivity's about pane.
 */
public class AboutFragmentActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.main_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (handOverToTwoPanes(MainActivity.TABLET_RIGHT_PANE.ABOUT)) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.about);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // The pages set their own titles; back on the about page, its title returns.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    setTitle(R.string.about);
                }
            }
        });
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.main_frame, new AboutFragment(), AboutFragment.TAG)
                    .commit();
        }
    }
}
