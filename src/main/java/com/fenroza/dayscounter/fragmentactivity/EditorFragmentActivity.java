/*
 * Hosts EditorFragment alone in main_frame on a one-pane screen, with the launch intent's extras
 * as its arguments. The save and cancel menu items call the matching method on that fragment and
 * then finish the activity. The fragment is found again by EditorFragment.TAG, so the add and the
 * lookup must keep using the same tag.
 */
package com.fenroza.dayscounter.fragmentactivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.fenroza.dayscounter.R;
import com.fenroza.dayscounter.activity.BaseActivity;
import com.fenroza.dayscounter.activity.MainActivity;
import com.fenroza.dayscounter.fragment.EditorFragment;

/**
 * The editor on one pane; its extras are the editor's arguments. Save and cancel return to the
 * list. Where there are two panes it hands over to MainActivity's editor pane.
 */
public class EditorFragmentActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.main_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this returns true the screen has been handed over, so nothing below is set up.
        if (handOverToTwoPanes(MainActivity.TABLET_RIGHT_PANE.EDIT)) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After recreation the fragment manager brings the existing editor back, and adding
        // another one would put two editors under the same tag.
        if (savedInstanceState == null) {
            EditorFragment editorFragment = new EditorFragment();
            editorFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_frame, editorFragment, EditorFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        EditorFragment editorFragment =
                (EditorFragment) getSupportFragmentManager().findFragmentByTag(EditorFragment.TAG);
        switch (item.getItemId()) {
            case R.id.menu_save:
                // The fragment's save runs before finish, while the fragment is still attached to
                // this activity.
                editorFragment.save();
                finish();
                return true;
            case R.id.menu_cancel:
                editorFragment.cancel();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
