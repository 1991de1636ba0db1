/*
 * Lets a caller ask the host activity to show a numbered detail pane with arguments.
 */
package com.fenroza.dayscounter.activity;

import android.os.Bundle;

public interface SwitchDetailFragment {
    void switchDetailFragment(int requestedDetail, Bundle args);
}
