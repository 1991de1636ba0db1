/*
 * Holds the views of one list row and turns taps, long presses and checkbox clicks into calls on
 * an OnItemInteractionListener. Each call carries the row's stable id and its current adapter
 * position. The listener field is not set here: RecyclerAdapter assigns itself on every bind. Each
 * handler calls it directly, so it must be assigned before the row can be touched.
 */
package com.fenroza.dayscounter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.dayscounter.R;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final RelativeLayout mDisplayLayout;
    public final TextView mSimpleTextView;
    public final TextView mMinuteTextView;
    public final TextView mHourTextView;
    public final TextView mDayTextView;
    public final TextView mNMinuteTextView;
    public final TextView mNHourTextView;
    public final TextView mNDayTextView;
    public final RelativeLayout mCheckLayout;
    public final TextView mItemTimeZone;
    public final TextView mItemName;
    public final ImageView mItemImage;
    public final CheckBox mCheckBox;
    /**
     * Assigned by the adapter in onBindViewHolder; the three handlers below use it without a null
     * check.
     */
    public OnItemInteractionListener mListener;

    public interface OnItemInteractionListener {
        void  itemClicked(long rowId, int position);
        void  itemLongClicked(long rowId, int position);
        void itemChecked(boolean checked, long rowId, int position);
    }

    public ItemViewHolder(View v) {
        super(v);
        mCheckBox = v.findViewById(R.id.checkbox);
        mItemImage = v.findViewById(R.id.rectangle);
        mItemName = v.findViewById(R.id.name_textview);
        mItemTimeZone = v.findViewById(R.id.time_zone);
        mCheckLayout = v.findViewById(R.id.check);
        mNDayTextView = v.findViewById(R.id.day_text1);
        mNHourTextView = v.findViewById(R.id.hour_text1);
        mNMinuteTextView = v.findViewById(R.id.minute_text1);
        mDayTextView = v.findViewById(R.id.day_text2);
        mHourTextView = v.findViewById(R.id.hour_text2);
        mMinuteTextView = v.findViewById(R.id.minute_text2);
        mSimpleTextView = v.findViewById(R.id.simple_text);
        mDisplayLayout = v.findViewById(R.id.display_layout);
        // Clicks anywhere on the row report itemClicked, while the checkbox below has its own
        // listener and reports itemChecked instead.
        v.setOnClickListener(this);
        v.setLongClickable(true);
        v.setOnLongClickListener(this);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox has already toggled when this runs, so isChecked gives the new
                // state; getItemId is the cursor _id because the adapter enables stable ids.
                mListener.itemChecked(mCheckBox.isChecked(), getItemId(), getAdapterPosition());
            }
        });
    }

    @Override
    public void onClick(View view) {
        mListener.itemClicked(getItemId(), getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View view) {
        mListener.itemLongClicked(getItemId(), getAdapterPosition());
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
