/*
 * A dialog in the dialog style whose only content is an indeterminate spinner. The constructor is
 * private, so callers build it through createDialog, then show and dismiss it themselves.
 */
package com.veldania.souyue.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.veldania.souyue.R;

/**
 * A spinning wheel shown while a request runs.
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(new ProgressBar(context));
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }
}
