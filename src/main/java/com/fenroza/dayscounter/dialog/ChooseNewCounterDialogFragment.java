package com.fenroza.dayscounter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.fenroza.dayscounter.R;
import com.fenroza.dayscounter.activity.MainActivity;
import com.fenroza.dayscounter.activity.SwitchDetailFragment;
import com.fenroza.dayscounter.fragment.EditorFragment;
import com.fenroza.dayscounter.fragmentactivity.EditorFragmentActivity;

/**
 * Asks for the type of a new item, countdown (0) or counter (1), and opens the editor for it: in
 * the right pane where there are two panes, else in EditorFragmentActivity.
 */
public class ChooseNewCounterDialogFragment extends DialogFragment {

    public static final String TAG = ChooseNewCounterDialogFragment.class.getName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.create_title)
                // event_types lists countdown first, so the position is the event type.
                .setItems(R.array.event_types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle args = new Bundle();
                        args.putInt(EditorFragment.ARG_EVENT_TYPE, which);
                        if (getResources().getBoolean(R.bool.has_two_panes)) {
                            ((SwitchDetailFragment) getActivity()).switchDetailFragment(
                                    MainActivity.TABLET_RIGHT_PANE.EDIT, args);
                        } else {
                            Intent intent = new Intent(getActivity(), EditorFragmentActivity.class);
                            intent.putExtras(args);
                            startActivity(intent);
                        }
                    }
                })
                .create();
    }
}
