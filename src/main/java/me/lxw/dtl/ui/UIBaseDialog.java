package me.lxw.dtl.ui;

import android.app.Dialog;
import android.content.Context;

import me.lxw.dtl.ui.views.ViewInjector;

/**
 * Base dialog: setContentView binds the dialog's @BindView fields and @OnClick methods.
 */
public class UIBaseDialog extends Dialog {

    public UIBaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewInjector.bind(this, getWindow().getDecorView());
    }
}
