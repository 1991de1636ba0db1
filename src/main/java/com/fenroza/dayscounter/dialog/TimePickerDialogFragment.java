/*
 * Keeps the first hour and minute in the fragment's arguments and builds the platform time picker
 * from them, with the target fragment as its listener. The caller has to set a target that
 * implements TimePickerDialog.OnTimeSetListener before showing the dialog.
 */
package com.fenroza.dayscounter.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

/**
 * A time picker, 24-hour as the device's setting says, whose choice reaches the target fragment,
 * which implements TimePickerDialog.OnTimeSetListener.
 */
public class TimePickerDialogFragment extends DialogFragment {

    private static final String ARG_HOUR = "ARG_HOUR";
    private static final String ARG_MINUTE = "ARG_MINUTE";

    /**
     * hour is 0 to 23 whatever the display format, since the 24-hour flag only changes how the
     * picker shows it.
     */
    public static TimePickerDialogFragment newInstance(int hour, int minute) {
        Bundle args = new Bundle();
        args.putInt(ARG_HOUR, hour);
        args.putInt(ARG_MINUTE, minute);
        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // is24HourFormat reads the device setting each time the dialog is created.
        return new TimePickerDialog(getActivity(),
                (TimePickerDialog.OnTimeSetListener) getTargetFragment(),
                args.getInt(ARG_HOUR), args.getInt(ARG_MINUTE),
                DateFormat.is24HourFormat(getActivity()));
    }
}
