package me.lxw.dtl.widget;

/**
 * Told when a CircleView's countdown has run out (or was stopped).
 */
public interface TimeoutListener {
    void onTimeout();
}
