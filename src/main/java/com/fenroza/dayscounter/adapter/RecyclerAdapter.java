/*
 * Binds the rows of a database cursor to list items, each showing an event's name, time zone and
 * either a days/hours/minutes breakdown or a one-line sentence. Row interactions from
 * ItemViewHolder come back through the listener methods at the end. Those methods update a map of
 * checked row ids used in multi-select mode, or a single selected row highlighted on two-pane
 * layouts. They then refresh rows and report to an OnAdapterEvent listener. The cursor can be
 * replaced through changeCursor or swapCursor, and the check and selection state is carried across
 * recreation through a Bundle.
 */
package com.fenroza.dayscounter.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.dayscounter.R;
import com.fenroza.dayscounter.TimeUtils;

import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class RecyclerAdapter extends RecyclerView.Adapter<ItemViewHolder> implements ItemViewHolder.OnItemInteractionListener{
    public static final String TAG = "RecyclerAdapter";

    private static final String CHECKABLE = "CHECKABLE";
    private static final String CHECKED_ITEMS = "CHECKED_ITEMS";
    private static final String SELECTED = "SELECTED";
    private static final String POSITION_SELECTED = "POSITION_SELECTED";

    private Context mContext;
    private Cursor mCursor;
    private boolean mDataValid;
    private int mRowIDColumn;
    private OnAdapterEvent mAdapterEventListener;
    /**
     * Keyed by row id, not position, so checks follow the data; a key's presence means checked and
     * the stored value is always true.
     */
    private LongSparseArray<Boolean> mCheckedItems;
    private boolean mCheckable;
    /**
     * -1 in either field means no row is selected.
     */
    private long mSelected = -1;
    private int mPositionSelected = -1;

    public RecyclerAdapter(Context context, Cursor cursor, OnAdapterEvent listener) {
        mContext = context;
        mCursor = cursor;
        mAdapterEventListener = listener;
        mDataValid = cursor != null;
        // A null cursor gives an empty list; a non-null one must have an _id column or this
        // throws.
        mRowIDColumn = mDataValid ? mCursor.getColumnIndexOrThrow(BaseColumns._ID) : -1;
        // Stable ids make holder.getItemId return the cursor _id, which every click callback
        // passes on as rowId.
        setHasStableIds(true);
        mCheckedItems = new LongSparseArray<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        return new ItemViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        if (!mDataValid) {
            throw new IllegalStateException("RecyclerAdapter this should only be called when the cursor is valid");
        }
        // The cursor is shared with getItemId, which also moves it, so each bind repositions it
        // before reading any column.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("RecyclerAdapter couldn't move cursor to position " + position);
        }

        // lier l'interaction de l'utilisateur
        holder.mListener= this;

        String name = mCursor.getString(mCursor.getColumnIndexOrThrow("name"));
        holder.mItemName.setText(name);
        // The type column is text: only "true" in any case gives a counter, anything else, null
        // included, gives a countdown.
        boolean isCounter = Boolean.parseBoolean(mCursor.getString(mCursor.getColumnIndexOrThrow("type")));
        Drawable drawable ;

        if (isCounter){
            drawable = ContextCompat.getDrawable(mContext, R.drawable.clock_counter);
        } else {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.clock_countdown);
        }
        holder.mItemImage.setImageDrawable(drawable);
        String strDate =  mCursor.getString(mCursor.getColumnIndexOrThrow("date"));
        TimeZone tz = TimeUtils.getTimeZoneFromString(mCursor.getString(mCursor.getColumnIndexOrThrow("time_zone")));
        holder.mItemTimeZone.setText(TimeUtils.getTimeZoneText(tz));
        // Lire la date en UTC
        DateTime date = TimeUtils.getCalendarFromString(strDate, TimeZone.getTimeZone("UTC"));

        long id = mCursor.getLong(mCursor.getColumnIndexOrThrow(BaseColumns._ID));
        // Definir le texte en fonction de chaque item
        setDateView(date,holder, isCounter);

        if (mCheckable) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.INVISIBLE);
        }

        // A row shows as checked only when its id is a key in mCheckedItems.
        holder.mCheckBox.setChecked(mCheckedItems.get(id) != null);
        holder.itemView.setSelected(holder.mCheckBox.isChecked());

        // The highlight is applied only on two-pane layouts; otherwise the background is left as
        // inflated.
        if (mContext.getResources().getBoolean(R.bool.has_two_panes)) {
            if (mSelected == id) {
                holder.mCheckLayout.setBackgroundResource(R.color.blue_holo_light);
            } else {
                holder.mCheckLayout.setBackgroundResource(android.R.color.transparent);
            }
        }

    }

    private void setDateView(DateTime dateEvent,ItemViewHolder holder, boolean isCounter){
        //Date courante en UTC, a la minute pres
        DateTime now = new DateTime(DateTimeZone.UTC).withSecondOfMinute(0).withMillisOfSecond(0);

        boolean nowIsBefore = now.isBefore(dateEvent);

        // Detailed view while counting runs: a countdown before its date, a counter at or after
        // it. If now equals the date, nowIsBefore is false, so a counter shows 00 and a countdown
        // shows its ended sentence.
        if ((!isCounter && nowIsBefore) || (isCounter && (!nowIsBefore))){
            //on est soit en CD avant la date de l'evenement ou en C apres la date
            holder.mDisplayLayout.setVisibility(View.VISIBLE);
            holder.mSimpleTextView.setVisibility(View.GONE);

            // Start is always the earlier instant, e.g. countdown to 12:00 at 10:30 gives start
            // 10:30 and end 12:00.
            DateTime startDate = (isCounter) ? dateEvent : now;
            DateTime endDate = (isCounter) ? now : dateEvent;
            TimeUtils.PeriodString txt = TimeUtils.getPeriodData(startDate, endDate, mContext);
            // Pads to two digits, e.g. 5 becomes "05".
            holder.mNDayTextView.setText(String.format(Locale.getDefault(), "%02d", txt.d));
            holder.mNHourTextView.setText(String.format(Locale.getDefault(), "%02d", txt.h));
            holder.mNMinuteTextView.setText(String.format(Locale.getDefault(), "%02d", txt.m));
            holder.mDayTextView.setText(txt.strd);
            holder.mHourTextView.setText(txt.strh);
            holder.mMinuteTextView.setText(txt.strm);
        }else{

            holder.mDisplayLayout.setVisibility(View.GONE);
            holder.mSimpleTextView.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            TimeUtils.PeriodString txt;
            // Counter not yet started: period from now to the event. Countdown ended: period from
            // the event to now. Either way start precedes end.
            if (isCounter){
                txt = TimeUtils.getPeriodData(now, dateEvent, mContext);
                sb.append(mContext.getString(R.string.counterwillstart));
            }else{
                txt = TimeUtils.getPeriodData(dateEvent, now, mContext);
                sb.append(mContext.getString(R.string.countdownended));
            }
            sb.append(" ").append(txt.d).append(" ").append(txt.strd).append(" ").append(txt.h).append(" ").append(txt.strh)
                    .append(" ").append(txt.m).append(" ").append(txt.strm);
            holder.mSimpleTextView.setText(sb.toString());
        }

    }
    public boolean isCheckable() {
        return mCheckable;
    }
    public void setCheckable(boolean b) {
        // Clears checks on every mode change, including entering check mode, then rebinds all rows
        // so checkbox visibility updates.
        mCheckable = b;
        mCheckedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Nombre d'elements coches
     * @return the number of checked items
     */
    public int getCheckedItemsCount() {
        return mCheckedItems.size();
    }

    public void setSelected(long selected, int position) {
        mSelected = selected;
        mPositionSelected = position;
        // Keeps the selection only if the id at that position still matches; a stale position,
        // e.g. after the cursor changed, resets both to -1.
        if(getItemId(position) != selected){
            mSelected = -1;
            mPositionSelected = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * Recuperer tous les ids marques
     *
     * @return tableau de long
     */
    public long[] getCheckedItemIds() {
        // Ids come out in the map's key order, which for LongSparseArray is ascending.
        long[] items = new long[mCheckedItems.size()];
        for (int i = 0; i < mCheckedItems.size(); i++) {
            items[i] = mCheckedItems.keyAt(i);
        }
        return items;
    }

    /**
     * Sauvegarder l'etat de la liste
     *
     * @param outState Bundle
     */
    public void onSaveInstanceState(Bundle outState) {
        // Ids rather than positions are saved so checks survive a changed row order.
        outState.putLongArray(CHECKED_ITEMS, getCheckedItemIds());
        outState.putBoolean(CHECKABLE, mCheckable);
        // Save Selected Ids
        outState.putLong(SELECTED, mSelected);
        outState.putInt(POSITION_SELECTED, mPositionSelected);
    }

    /**
     * Restaurer l'etat de la liste
     *
     * @param savedInstanceState Bundle
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // setCheckable clears the map, so it must run before the saved ids are put back.
        setCheckable(savedInstanceState.getBoolean(CHECKABLE));
        long[] items = savedInstanceState.getLongArray(CHECKED_ITEMS);
        if (items != null) {
            for (long item : items ) {
                mCheckedItems.put(item, true);
            }
        }
        // -1 is the default when no selection was saved.
        mSelected   = savedInstanceState.getLong(SELECTED, -1);
        mPositionSelected = savedInstanceState.getInt(POSITION_SELECTED, -1);
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return mCursor;
    }

    // Retourner la taille du dataset (invoked by the layout manager
    @Override
    public int getItemCount() {
        if (mDataValid && mCursor != null) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }


    @Override
    public long getItemId(int position) {
        // Moves the shared cursor, so callers reading columns must reposition it afterwards, as
        // onBindViewHolder does.
        if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIDColumn);
        } else {
            return RecyclerView.NO_ID;
        }
    }

    /**
     * Change the underlying cursor to a new cursor. If there is an existing cursor it will be
     * closed.
     */
    public void changeCursor(Cursor cursor) {
        // Passing the current cursor returns null from swapCursor, so it is not closed here.
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Swap in a new Cursor, returning the old Cursor.  Unlike
     * {@link #changeCursor(Cursor)}, the returned old Cursor is <em>not</em>
     * closed.
     *
     * @param newCursor The new cursor to be used.
     * @return Returns the previously set Cursor, or null if there was not one.
     * If the given new Cursor is the same instance is the previously set
     * Cursor, null is also returned.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        // Counted before mCursor changes, so the removal notification covers every old row.
        int oldCount = getItemCount();
        mCursor = newCursor;
        if (newCursor != null) {
            mRowIDColumn = newCursor.getColumnIndexOrThrow(BaseColumns._ID);
            mDataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            // With no cursor, getItemCount and getItemId fall back to 0 and NO_ID.
            mRowIDColumn = -1;
            mDataValid = false;
            // notify the observers about the lack of a data set
            notifyItemRangeRemoved(0, oldCount);
        }
        return oldCursor;
    }

    public CharSequence convertToString(Cursor cursor) {
        // Returns the cursor object's toString, not any column value.
        return cursor == null ? "" : cursor.toString();
    }

    @Override
    public void itemClicked(long rowId, int position) {
        // In normal mode a tap selects the row and reports it; in check mode it toggles that row's
        // check.
        if (!mCheckable){
            setSelected(rowId, position);
            mAdapterEventListener.item_selected(rowId);
        }else{
            // Absent from the map means unchecked, so passing true checks it and passing false
            // unchecks it.
            itemChecked(mCheckedItems.get(rowId) == null, rowId, position);
        }
    }

    @Override
    public void itemLongClicked(long rowId, int position) {
        // Entering check mode clears the map first, so the long-pressed row becomes the only
        // checked item; already in check mode, a long press toggles like a tap.
        if (!mCheckable){
            setCheckable(true);
            mAdapterEventListener.checkable_mode(true);
        }
        itemChecked(mCheckedItems.get(rowId) == null, rowId, position);
    }

    @Override
    public void itemChecked(boolean checked, long rowId, int position) {
        if (checked) {
            mCheckedItems.put(rowId, true);
        } else {
            mCheckedItems.delete(rowId);
        }
        // Only that position is rebound, using the position the holder reported.
        notifyItemChanged(position);
        mAdapterEventListener.item_checked();
    }

    /**
     * Implemented by the owner of the list to react to mode changes, check changes and single
     * selection.
     */
    public interface OnAdapterEvent{
        void  checkable_mode(boolean checkable);
        void item_checked();
        void item_selected(long rowId);

    }

}
