/*
 * Wraps an edit text's focus listener so that gaining focus asks the input method to show the soft
 * keyboard. Every focus change is then passed on to the listener that was there before.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Brings up the soft keyboard whenever an attached field gets the focus.
 */
public class KeyboardHelper {
    private final Activity activity;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public void attach(final EditText editText) {
        // Kept so attaching does not drop an existing focus listener; attaching twice chains two
        // wrappers, and the keyboard is requested twice.
        final View.OnFocusChangeListener previous = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_IMPLICIT marks the request as not made by the user, so the system may
                    // decline to show the keyboard.
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
                if (previous != null) {
                    previous.onFocusChange(v, hasFocus);
                }
            }
        });
    }
}
