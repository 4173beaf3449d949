/*
 * Gives the library's view ids as constants taken from R.id, so code outside the package can refer
 * to them as Ids.name.
 */
package me.lxw.dtl;

/**
 * The library's view ids.
 */
public class Ids {
    public static final int content_layout = R.id.content_layout;
    public static final int out_layout = R.id.out_layout;
    public static final int line = R.id.line;
    public static final int message = R.id.message;
    public static final int alt_left = R.id.alt_left;
    public static final int alt_right = R.id.alt_right;
    public static final int loading_layout = R.id.loading_layout;
    public static final int fragment_container = R.id.fragment_container;
}
