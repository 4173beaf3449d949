package com.veldania.souyue.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: show() reuses the kept toast; cancel() lets go of it (it stays on screen
 * for its time) so that the next show() makes a new one.
 */
public class ToastUtil {
    private static Toast toast;

    /** duration: 0 short, 1 long. */
    public static void show(Context context, int textId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), textId, duration);
        } else {
            toast.setText(textId);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void cancel() {
        toast = null;
    }
}
