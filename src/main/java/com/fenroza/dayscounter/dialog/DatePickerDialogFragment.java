/*
 * Keeps the first date in the fragment's arguments and builds the platform date picker from them
 * when the dialog is created. The target fragment is the picker's listener, so the caller has to
 * set a target that implements DatePickerDialog.OnDateSetListener before showing the dialog, or
 * the cast throws.
 */
package com.fenroza.dayscounter.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A date picker whose choice reaches the target fragment, which implements
 * DatePickerDialog.OnDateSetListener. The month is zero-based, as the picker takes it.
 */
public class DatePickerDialogFragment extends DialogFragment {

    private static final String ARG_YEAR = "ARG_YEAR";
    private static final String ARG_MONTH = "ARG_MONTH";
    private static final String ARG_DAY = "ARG_DAY";

    /**
     * month is zero-based, so January is 0, as DatePickerDialog expects.
     */
    public static DatePickerDialogFragment newInstance(int year, int month, int day) {
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_DAY, day);
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These are the arguments that newInstance set; a fragment made without newInstance has
        // none here.
        Bundle args = getArguments();
        return new DatePickerDialog(getActivity(),
                (DatePickerDialog.OnDateSetListener) getTargetFragment(),
                args.getInt(ARG_YEAR), args.getInt(ARG_MONTH), args.getInt(ARG_DAY));
    }
}
