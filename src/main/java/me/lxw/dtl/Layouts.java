/*
 * Exposes the alert and loading dialog layouts from R.layout as constants.
 */
package me.lxw.dtl;

/**
 * The library's layouts.
 */
public class Layouts {
    public static final int alert_dialog = R.layout.alert_dialog;
    public static final int loading_dialog = R.layout.loading_dialog;
}
