/*
 * Shows ItemsFragment on a one-pane screen and handles its options menu. Create opens the type
 * dialog, bulk delete starts the fragment's action mode, and about starts AboutFragmentActivity.
 * The fragment is looked up by tag each time instead of being kept in a field, so the lookup also
 * finds the instance that is restored after recreation.
 */
package com.fenroza.dayscounter.fragmentactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.fenroza.dayscounter.R;
import com.fenroza.dayscounter.activity.BaseActivity;
import com.fenroza.dayscounter.activity.MainActivity;
import com.fenroza.dayscounter.dialog.ChooseNewCounterDialogFragment;
import com.fenroza.dayscounter.fragment.ItemsFragment;

/**
 * The list on one pane. Where there are two panes it hands over to MainActivity.
 */
public class ItemsFragmentActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.main_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handOverToTwoPanes runs first on every creation. The list is added only on a fresh start
        // of a one-pane screen, because after recreation the fragment manager already holds it.
        if (!handOverToTwoPanes(MainActivity.TABLET_RIGHT_PANE.LIST_ONLY) && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_frame, new ItemsFragment(), ItemsFragment.TAG)
                    .commit();
        }
    }

    /**
     * This gives null when no list was added, for example after a hand-over, and so callers check
     * for null.
     */
    private ItemsFragment getItemsFragment() {
        return (ItemsFragment) getSupportFragmentManager().findFragmentByTag(ItemsFragment.TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Bulk delete is enabled only when the list has at least one item.
        ItemsFragment itemsFragment = getItemsFragment();
        menu.findItem(R.id.menu_list_delete).setEnabled(
                itemsFragment != null && itemsFragment.getItemsCount() > 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_create:
                // The dialog opens the editor by itself once a type is chosen.
                new ChooseNewCounterDialogFragment().show(getSupportFragmentManager(),
                        ChooseNewCounterDialogFragment.TAG);
                return true;
            case R.id.menu_list_delete: {
                ItemsFragment itemsFragment = getItemsFragment();
                // This repeats the guard from onPrepareOptionsMenu, so an empty or absent list
                // never starts the action mode.
                if (itemsFragment != null && itemsFragment.getItemsCount() > 0) {
                    itemsFragment.startActionMode();
                }
                // The tap counts as handled even when nothing starts, so it does not reach super.
                return true;
            }
            case R.id.menu_about:
                startActivity(new Intent(this, AboutFragmentActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
