/*
 * Lists the counters from CountersProvider in a RecyclerView through a cursor loader. It shows a
 * spinner until the first load, and an empty layout with add buttons if there are no rows. Taps on
 * rows, the add buttons and help either switch the host's right pane in dual-pane layouts or start
 * a separate activity. Checking rows enters a support action mode whose delete item removes every
 * checked row through the content resolver; startActionMode, item_checked and onDestroyActionMode
 * keep the adapter's checkable flag and mActionMode in step. While resumed, a time-tick receiver
 * redraws the rows every minute.
 */
package com.fenroza.dayscounter.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.dayscounter.R;
import com.fenroza.dayscounter.activity.MainActivity;
import com.fenroza.dayscounter.activity.SwitchDetailFragment;
import com.fenroza.dayscounter.adapter.RecyclerAdapter;
import com.fenroza.dayscounter.contentprovider.CountersProvider;
import com.fenroza.dayscounter.fragmentactivity.AboutFragmentActivity;
import com.fenroza.dayscounter.fragmentactivity.EditorFragmentActivity;

public class ItemsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        RecyclerAdapter.OnAdapterEvent {

    public final static String TAG = ItemsFragment.class.getCanonicalName();

    /**
     * Uses initLoader, which reuses a live loader with the same id and its last result, or creates
     * one when getLoader returns null, and uses restartLoader only in the reset case.
     */
    public static <T> void initLoader(int id, Bundle bundle,
                                      LoaderManager.LoaderCallbacks<T> loaderCallbacks,
                                      LoaderManager loaderManager) {
        Loader<T> loader = loaderManager.getLoader(id);

        // a loader that has been reset must be restarted
        if (loader != null && loader.isReset()) {
            loaderManager.restartLoader(id, bundle, loaderCallbacks);
        } else {
            loaderManager.initLoader(id, bundle, loaderCallbacks);
        }
    }

    /**
     * These are the columns onCreateLoader requests, with no selection, arguments or sort order.
     */
    private final String[] mProjection = new String[]{
            "_id", "name", "type", "time_zone", "date"};
    private View mEmptyView;
    private ProgressBar mSpinner;
    private RecyclerView mRecyclerView;
    private RecyclerAdapter mRecyclerAdapter;
    private ActionMode mActionMode;
    /**
     * Read from a configuration-dependent resource in onActivityCreated; when it is true, the host
     * activity is cast to SwitchDetailFragment, so it must implement that interface.
     */
    private boolean mDualPane;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * The host activity is notified only if it implements this, when the contextual bar is created
     * and when it is destroyed.
     */
    public interface OnActionModeEvent {
        void actionModeStarted();
        void actionModeEnded();
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            Activity a = getActivity();
            if (a instanceof OnActionModeEvent) {
                ((OnActionModeEvent) a).actionModeStarted();
            }
            // Inflate a menu resource providing context menu items
            mode.getMenuInflater().inflate(R.menu.context_menu, menu);
            // The title shows the count at the moment the mode is created, for example "2
            // selected"; item_checked keeps it current afterwards.
            mode.setTitle(String.valueOf(mRecyclerAdapter.getCheckedItemsCount()) + " selected");
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    // Deletes the checked rows, then finishes the mode, which runs
                    // onDestroyActionMode below.
                    finishActionMode(true);
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The mode can end from the done button, Back or finish(), and each of these turns the
            // adapter's checkbox mode off.
            mRecyclerAdapter.setCheckable(false);
            // The field is cleared only if it still holds this mode, so a newer mode stored there
            // is kept.
            if (mode == mActionMode) {
                mActionMode = null;
            }
            Activity a = getActivity();
            if (a instanceof OnActionModeEvent) {
                ((OnActionModeEvent) a).actionModeEnded();
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view, container, false);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no cursor; onLoadFinished supplies one through swapCursor.
        mRecyclerAdapter = new RecyclerAdapter(getActivity().getApplicationContext(),
                null, this);
        // Restores the adapter state written by onSaveInstanceState; if the adapter comes back
        // checkable, onResume re-enters the action mode.
        mRecyclerAdapter.onRestoreInstanceState(savedInstanceState);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        DividerItemDecoration itemDecorator =new DividerItemDecoration(
                mRecyclerView.getContext(),
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getOrientation());
        itemDecorator.setDrawable(
                ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        mRecyclerView.addItemDecoration(itemDecorator);
        // Starting state: the list is hidden and the empty view shows only the spinner until
        // onLoadFinished decides.
        mRecyclerView.setVisibility(View.GONE);

        mEmptyView = view.findViewById(R.id.noeventsView);
        mEmptyView.setVisibility(View.VISIBLE);
        // get internal spinner
        mSpinner = mEmptyView.findViewById(R.id.progress_bar);
        mSpinner.setVisibility(View.VISIBLE);
        mSpinner.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getActivity(), R.color.blue_holo), PorterDuff.Mode.MULTIPLY);
        // set  empty view to GONE (will be reset later if data is empty)
        mEmptyView.findViewById(R.id.empty_layout).setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // The boolean resource differs by configuration, so layouts with two panes set it to true.
        mDualPane = getResources().getBoolean(R.bool.has_two_panes);

        Button button = getView().findViewById(R.id.add_countdown);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event type 0 goes with the countdown button and 1 with the count-up button;
                // newEvent passes the value as ARG_EVENT_TYPE.
                newEvent(0);
            }
        });
        button = getView().findViewById(R.id.add_countup);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newEvent(1);
            }
        });
        button = getView().findViewById(R.id.display_help);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDualPane) {
                    ((SwitchDetailFragment) getActivity()).switchDetailFragment(
                            MainActivity.TABLET_RIGHT_PANE.ABOUT, null);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AboutFragmentActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Loader id -1 is the only loader this fragment uses; onCreateLoader ignores both the id
        // and the bundle.
        initLoader(-1, null, this, getLoaderManager());
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new receiver is registered on each resume and unregistered in onPause, so
        // ACTION_TIME_TICK, sent once a minute to registered receivers, redraws the rows only
        // while the fragment is resumed.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // compareTo returns 0 only when the action string equals ACTION_TIME_TICK.
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    mRecyclerAdapter.notifyDataSetChanged();
                }
            }
        };
        getActivity().registerReceiver(mBroadcastReceiver,
                new IntentFilter(Intent.ACTION_TIME_TICK));

        // When the restored adapter is still in checkbox mode, the contextual bar is brought back
        // so that it matches the checkboxes.
        if (mRecyclerAdapter.isCheckable()) {
            startActionMode();
        }
        // Redraws right away because minute ticks were not received while paused.
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which the catch absorbs.
        if (mBroadcastReceiver != null) {
            try {
                getActivity().unregisterReceiver(mBroadcastReceiver);
            } catch (IllegalArgumentException ex) {
                // the receiver was not registered; nothing to do
            }
            // Clearing the field makes a repeated onPause do nothing.
            mBroadcastReceiver = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRecyclerAdapter.onSaveInstanceState(outState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return new CursorLoader(getActivity(), CountersProvider.CONTENT_URI,
                mProjection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // With rows, the empty view, which also holds the spinner, is hidden as a whole. With no
        // rows, the spinner is hidden and the empty layout with the add buttons is revealed.
        if (c.getCount() > 0) {
            // show the list, remove spinner
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
        else {
            // show empty view with add buttons
            mRecyclerView.setVisibility(View.GONE);
            mSpinner.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        }

        mRecyclerAdapter.swapCursor(c);
        // Asks the activity to rebuild its options menu now that the number of rows may have
        // changed.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader is about to release its cursor, so the adapter drops its reference to it.
        mRecyclerAdapter.swapCursor(null);
        // invalidate the menu as well
        getActivity().invalidateOptionsMenu();
    }

    /**
     * In dual-pane mode the arguments go to the right-pane editor; otherwise they become extras
     * for EditorFragmentActivity.
     */
    private void newEvent(int eventType) {
        Bundle args = new Bundle();
        args.putInt(EditorFragment.ARG_EVENT_TYPE, eventType);
        if (mDualPane) {
            ((SwitchDetailFragment) getActivity()).switchDetailFragment(
                    MainActivity.TABLET_RIGHT_PANE.EDIT, args);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), EditorFragmentActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    // implement RecyclerAdapter OnAdapterEvent
    @Override
    public void item_selected(long id) {
        // Editing an existing counter passes ARG_ID with ARG_EDIT set to true, whereas newEvent
        // passes only ARG_EVENT_TYPE.
        Bundle args = new Bundle();
        args.putLong(EditorFragment.ARG_ID, id);
        args.putBoolean(EditorFragment.ARG_EDIT, true);

        if (mDualPane) {
            ((SwitchDetailFragment) getActivity()).switchDetailFragment(
                    MainActivity.TABLET_RIGHT_PANE.EDIT, args);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), EditorFragmentActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    // implement RecyclerAdapter OnAdapterEvent
    @Override
    public void item_checked() {
        // Checks made while no action mode is active are ignored here.
        if (mActionMode != null) {
            int count = mRecyclerAdapter.getCheckedItemsCount();

            // For example, checking a third row gives "3 selected".
            mActionMode.setTitle(String.valueOf(count) + " selected");
            // if there are no items checked left, exit the contextual menu
            if (count < 1) {
                // Unchecking the last row leaves the mode without deleting anything.
                finishActionMode(false);
            }
        }
    }

    // implement RecyclerAdapter OnAdapterEvent
    @Override
    public void checkable_mode(boolean activate) {
        // Deactivation is not handled here; the mode ends through item_checked when the count
        // reaches zero, or through onDestroyActionMode.
        if (activate) {
            startActionMode();
        }
    }

    public int getItemsCount() {
        // Returns 0 before onCreateView has created the adapter.
        return mRecyclerAdapter != null ? mRecyclerAdapter.getItemCount(): 0;
    }

    public void clearItemState() {
        // Passes RecyclerView.NO_ID and position -1, values that match no row.
        mRecyclerAdapter.setSelected(RecyclerView.NO_ID, -1);
    }

    public void startActionMode() {
        // The null check stops a second mode from starting, and setCheckable is called only when
        // the adapter is not already checkable, as after a restore.
        if (mActionMode == null) {
            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mActionModeCallback);
            if (!mRecyclerAdapter.isCheckable()) {
                mRecyclerAdapter.setCheckable(true);
            }
        }
    }

    public void finishActionMode(boolean delete) {
        if (mActionMode != null) {
            if (delete) {
                // build a list with the identifiers of the items to delete
                StringBuilder sb = new StringBuilder();
                // Each id is quoted and followed by a comma; ids 4 and 9 give "'4','9'" once the
                // last comma is removed, so the where clause becomes "_id IN ('4','9')".
                long[] checkedIds = mRecyclerAdapter.getCheckedItemIds();

                if (checkedIds.length > 0) {
                    for (long id : checkedIds) {
                        sb.append("'").append(Long.toString(id)).append("',");
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                        getActivity().getContentResolver().delete(CountersProvider.CONTENT_URI,
                                "_id IN (" + sb.toString() + ")",
                                null);
                    }
                }
            }
            // finish() runs onDestroyActionMode, which turns off checkbox mode and clears
            // mActionMode.
            mActionMode.finish();
        }
    }
}
