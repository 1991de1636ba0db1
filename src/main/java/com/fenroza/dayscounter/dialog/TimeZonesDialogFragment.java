/*
 * Builds one list entry for each time zone id the runtime offers, with the id on the first line
 * and TimeUtils' text on the second. A tap reports the chosen id to the target fragment, so the
 * target has to implement the listener.
 */
package com.fenroza.dayscounter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.fenroza.dayscounter.R;
import com.fenroza.dayscounter.TimeUtils;

import java.util.TimeZone;

/**
 * Lists the time zones, each with its id and TimeUtils.getTimeZoneText. A tap hands the zone's id
 * to the target fragment, which implements TimeZonesDialogFragmentListener.
 */
public class TimeZonesDialogFragment extends DialogFragment {

    public static final String TAG = TimeZonesDialogFragment.class.getName();

    public interface TimeZonesDialogFragmentListener {
        /**
         * timeZone is the id exactly as TimeZone.getAvailableIDs lists it.
         */
        void OnTimeZoneSelected(String timeZone);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // ids is final so that the listener can read it; items keeps the same order, so which
        // indexes the tapped zone's id directly.
        final String[] ids = TimeZone.getAvailableIDs();
        String[] items = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The "\n" puts the TimeUtils text on a second line under the id.
            items[i] = ids[i] + "\n" + TimeUtils.getTimeZoneText(TimeZone.getTimeZone(ids[i]));
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.time_zone)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TimeZonesDialogFragmentListener) getTargetFragment())
                                .OnTimeZoneSelected(ids[which]);
                    }
                })
                .create();
    }
}
