/*
 * Scroller that multiplies each startScroll duration by durationFactor, which starts at 1.0, and
 * truncates the result to whole milliseconds.
 */
package net.ralnotia.live.widget;

import android.content.Context;
import android.widget.Scroller;

public class CustomDurationScroller extends Scroller {

    private double durationFactor = 1.0;

    public CustomDurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
    }
}
