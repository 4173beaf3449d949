package me.lxw.dtl.widget;

import me.lxw.dtl.util.MainThreadHandler;

/**
 * Counts a CircleView's progress from 100 down to 0, one step each 25 ms (2.5 s in all), redrawing
 * it each step, and stops the view when it reaches 0.
 */
class ProgressTicker implements Runnable {
    static final long STEP_MILLIS = 25;
    private final CircleView view;

    ProgressTicker(CircleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.progress <= 0) {
            view.stop();
            return;
        }
        view.progress--;
        view.invalidate();
        MainThreadHandler.postDelayed(this, STEP_MILLIS);
    }
}
