/*
 * Hosts the two-pane layout, with the items list in side_frame and a detail pane in main_frame
 * that shows nothing, About, or the editor, tracked in mRightPane. In a single-pane configuration
 * it hands off to ItemsFragmentActivity and finishes. switchDetailFragment is the main place the
 * right pane changes: it empties the back stack, replaces the fragment with a single back stack
 * entry, updates the action bar, and rebuilds the menu. Menu items, the home arrow and back all
 * route through it. The pane number survives recreation and chooses the menu resource. While the
 * list's action mode runs, the right pane is dimmed and disabled.
 */
package com.fenroza.dayscounter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenroza.dayscounter.R;
import com.fenroza.dayscounter.dialog.ChooseNewCounterDialogFragment;
import com.fenroza.dayscounter.fragment.AboutFragment;
import com.fenroza.dayscounter.fragment.EditorFragment;
import com.fenroza.dayscounter.fragment.ItemsFragment;
import com.fenroza.dayscounter.fragmentactivity.ItemsFragmentActivity;

public class MainActivity extends BaseActivity implements SwitchDetailFragment, ItemsFragment.OnActionModeEvent {

    /**
     * Holds one of the TABLET_RIGHT_PANE values. It is saved under "details", the same key callers
     * use in the starting intent.
     */
    private int mRightPane = TABLET_RIGHT_PANE.LIST_ONLY;
    private FrameLayout mRightLayout;
    private FrameLayout mLeftLayout;
    private int mShortAnimationDuration;

    /**
     * Plain int codes, so they can travel in Bundle and Intent extras under "details".
     */
    public static class TABLET_RIGHT_PANE {
        public static final int LIST_ONLY = 0;
        public static final int ABOUT = 1;
        public static final int EDIT = 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mShortAnimationDuration = 350;

        // On recreation the fragment manager restores the fragments itself, so only the pane
        // number and the action bar state are reapplied here.
        if (savedInstanceState != null) {
            mRightPane = savedInstanceState.getInt("details", TABLET_RIGHT_PANE.LIST_ONLY);
            if (mRightPane != TABLET_RIGHT_PANE.LIST_ONLY) {
                // there should be a close button for edit/about fragment
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                // The About title is reapplied only when exactly one back stack entry exists.
                if (mRightPane == TABLET_RIGHT_PANE.ABOUT && getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        setTitle(R.string.about);
                }
            }
        } else {
            // On a fresh start the caller can request a pane, as handOverToTwoPanes does.
            if (getIntent().hasExtra("details")) {
                mRightPane = getIntent().getIntExtra("details", TABLET_RIGHT_PANE.LIST_ONLY);
            }
        }

        // The has_two_panes resource boolean varies by configuration and picks between the two
        // layouts.
        if (getResources().getBoolean(R.bool.has_two_panes)) {
            // tablet or landscape layout
            mLeftLayout = this.findViewById(R.id.side_frame);
            mRightLayout = this.findViewById(R.id.main_frame);

            // keep the list pane on top and force a relayout
            mLeftLayout.bringToFront();
            mLeftLayout.invalidate();
            mLeftLayout.getParent().requestLayout();

            // After recreation the list and detail fragments already come back from saved state;
            // adding them again would duplicate them.
            if (savedInstanceState == null) {
                setDualPane();
            }
        } else {
            setSinglePane();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("details", mRightPane);
        super.onSaveInstanceState(outState);
    }

    private void setSinglePane() {
        // In single-pane mode the list lives in its own activity; finishing here keeps back from
        // returning to this empty host.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ItemsFragmentActivity.class);
        startActivity(intent);
        finish();
    }

    private void setDualPane() {
        ItemsFragment itemsFragment = new ItemsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.side_frame, itemsFragment, ItemsFragment.TAG).commit();

        // The intent's extras become the fragment args, so a requested editor receives its ARG_ID
        // and ARG_EDIT.
        switchDetailFragment(mRightPane, getIntent().getExtras());
    }

    /**
     * Popping the bottom entry inclusively pops every entry above it too, which returns main_frame
     * to its state before any addToBackStack. On an empty stack it does nothing.
     */
    private void clearBackstack() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(0);
            fragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void switchDetailFragment(int requestedDetail, Bundle args) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        ActionBar actionBar = getSupportActionBar();
        switch (requestedDetail) {
            case TABLET_RIGHT_PANE.ABOUT: {

                AboutFragment fragment = (AboutFragment)fragmentManager.findFragmentByTag(AboutFragment.TAG);

                Log.v("MAIN", "ABOUT " + Integer.toString(fragmentManager.getBackStackEntryCount()));

                actionBar.setDisplayHomeAsUpEnabled(true);
                setTitle(R.string.about);

                // With no About fragment present, the stack is emptied and About replaces
                // main_frame, leaving exactly one entry.
                if (fragment == null) {
                    clearBackstack();

                    fragment = new AboutFragment();
                    fragment.setArguments(args);

                    fragmentTransaction
                            .replace(R.id.main_frame, fragment, AboutFragment.TAG)
                            .addToBackStack(null)
                            .commit();
                } else {
                    // an existing about fragment is on the back stack;
                    // pop the entry above it if there is one
                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStack();

                        Log.v("MAIN", "IN");
                    }
                }
            } break;
            case TABLET_RIGHT_PANE.EDIT: {
                EditorFragment editorFragment = (EditorFragment)fragmentManager.findFragmentByTag(EditorFragment.TAG);
                // -1 means no row id. With null args the request counts as a new counter, not an
                // edit.
                long newId = -1;
                if (args != null) {
                    newId = args.getLong(EditorFragment.ARG_ID, -1);
                }

                boolean isEdit = false;
                if (args != null) {
                    isEdit = args.getBoolean(EditorFragment.ARG_EDIT, false);
                }

                if (editorFragment == null) {
                    fragmentManager.findFragmentByTag(AboutFragment.TAG);
                }

                // replace unless editing without an id or the same row is already shown
                if ((newId >= 0 || !isEdit)
                        && (editorFragment == null || (isEdit && editorFragment.getRowId() != newId) || !isEdit)) {
                    // Examples: isEdit false always replaces; isEdit true with newId 5 replaces
                    // only if the editor is absent or shows another row; isEdit true with newId -1
                    // changes nothing, and the home arrow state is left as it was.
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    clearBackstack();

                    editorFragment = new EditorFragment();
                    editorFragment.setArguments(args);

                    fragmentTransaction
                            .replace(R.id.main_frame, editorFragment, EditorFragment.TAG)
                            .addToBackStack(null)
                            .commit();
                }
            } break;
            // LIST_ONLY and any unknown value empty the right pane, restore the app title, and
            // clear the list's item state.
            case TABLET_RIGHT_PANE.LIST_ONLY:
            default: {
                actionBar.setDisplayHomeAsUpEnabled(false);
                setTitle(R.string.app_name);
                clearBackstack();
                ItemsFragment itemsFragment = (ItemsFragment)fragmentManager.findFragmentByTag(ItemsFragment.TAG);
                if (itemsFragment != null) {
                    itemsFragment.clearItemState();
                }

            } break;
        }

        // Unknown values are stored as given; onCreateOptionsMenu falls back to the main menu for
        // them.
        mRightPane = requestedDetail;

        supportInvalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        Log.v("MAIN", "onBackPressed " + Integer.toString(getSupportFragmentManager().getBackStackEntryCount()));


        // More than one entry is handled as a request for About, which pops the entry above an
        // existing About fragment. One entry returns to the list only, and an empty stack gets the
        // default back handling.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 1) {
            switchDetailFragment(MainActivity.TABLET_RIGHT_PANE.ABOUT, null);

        } else if (backStackCount == 1) {
            switchDetailFragment(MainActivity.TABLET_RIGHT_PANE.LIST_ONLY, null);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ItemsFragment itemsFragment = (ItemsFragment)fragmentManager.findFragmentByTag(ItemsFragment.TAG);

        // Bulk delete is enabled only when the list fragment exists and holds at least one item.
        // The item may be absent from the inflated menu, hence the null check.
        boolean enabled = (itemsFragment != null && itemsFragment.getItemsCount() > 0);

        MenuItem item = menu.findItem(R.id.menu_list_delete);

        if (item != null) {
            item.setEnabled(enabled);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The editor pane gets main_edit, and every other value gets main.
        switch (mRightPane) {
            case TABLET_RIGHT_PANE.ABOUT: getMenuInflater().inflate(R.menu.main, menu); break;
            case TABLET_RIGHT_PANE.LIST_ONLY: getMenuInflater().inflate(R.menu.main, menu); break;
            case TABLET_RIGHT_PANE.EDIT: getMenuInflater().inflate(R.menu.main_edit, menu); break;
            default: getMenuInflater().inflate(R.menu.main, menu); break;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (item.getItemId()) {
            case R.id.menu_create: {
                final ChooseNewCounterDialogFragment dialog = new ChooseNewCounterDialogFragment();
                dialog.show(fragmentManager, ChooseNewCounterDialogFragment.TAG);
                return true;
            }
            case R.id.menu_delete: return true;
            case R.id.menu_list_delete: {
                ItemsFragment itemsFragment = (ItemsFragment)fragmentManager.findFragmentByTag(ItemsFragment.TAG);
                if (itemsFragment  != null && itemsFragment.getItemsCount() > 0) {
                    // The list fragment's action mode calls back into actionModeStarted and
                    // actionModeEnded, which disable and re-enable the right pane.
                    itemsFragment.startActionMode();
                }

                return true;
            }
            case R.id.menu_save: {
                EditorFragment editorFragment = (EditorFragment)fragmentManager.findFragmentByTag(EditorFragment.TAG);
                if (editorFragment != null) {
                    // The editor stores or discards its data before the pane returns to list-only,
                    // which empties the back stack.
                    editorFragment.save();
                    switchDetailFragment(TABLET_RIGHT_PANE.LIST_ONLY, null);
                    fragmentManager.popBackStack();
                }
                return true;
            }
            case R.id.menu_cancel: {
                EditorFragment editorFragment = (EditorFragment)fragmentManager.findFragmentByTag(EditorFragment.TAG);
                if (editorFragment != null) {
                    editorFragment.cancel();
                    switchDetailFragment(TABLET_RIGHT_PANE.LIST_ONLY, null);
                    fragmentManager.popBackStack();
                }
                return true;
            }
            case R.id.menu_about: {
                switchDetailFragment(TABLET_RIGHT_PANE.ABOUT, null);
                return true;
            }
            case android.R.id.home: {
                // this is also used to close about fragment in case opened on top of edit
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    fragmentManager.popBackStack();
                    setTitle(getString(R.string.about));
                } else {
                    switchDetailFragment(TABLET_RIGHT_PANE.LIST_ONLY, null);
                    fragmentManager.popBackStack();
                }
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks the tree recursively and sets every descendant of vg, but not vg itself.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg){
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup)child);
            }
        }
    }

    @Override
    public void actionModeStarted() {
        // While the list's action mode is active, the right pane is dimmed to half opacity and its
        // controls are disabled; actionModeEnded restores both.
        disableEnableControls(false, this.findViewById(R.id.main_frame));
        this.findViewById(R.id.main_frame).setAlpha(0.5f);
    }

    @Override
    public void actionModeEnded() {
        disableEnableControls(true, this.findViewById(R.id.main_frame));
        this.findViewById(R.id.main_frame).setAlpha(1);
    }
}
