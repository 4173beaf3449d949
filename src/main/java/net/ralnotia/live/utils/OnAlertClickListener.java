package net.ralnotia.live.utils;

import android.app.Dialog;

/**
 * A tap on one of an AlertDialog's buttons.
 */
public interface OnAlertClickListener {
    void onClicked(Dialog dialog);
}
