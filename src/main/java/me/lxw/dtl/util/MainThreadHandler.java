/*
 * Posts, delays and cancels tasks on the main thread's queue, so code on any thread can hand over
 * UI work.
 */
package me.lxw.dtl.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class MainThreadHandler {
    /**
     * Created once when the class loads and bound to the main looper, so every caller shares the
     * same queue.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
