/*
 * Shows a message in a plain alert whose single OK button only dismisses it; the context must be
 * able to host a dialog, such as an activity.
 */
package com.veldania.souyue.circle.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Small message dialogs.
 */
public class CircleDialogs {

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
