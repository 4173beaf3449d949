package me.lxw.dtl;

/**
 * The library's styles.
 */
public class Styles {
    public static final int dialog = R.style.dialog;
}
