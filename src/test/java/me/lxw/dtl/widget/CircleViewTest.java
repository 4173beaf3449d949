/*
 * Drives CircleView's countdown on Robolectric's paused main looper, where time moves only when
 * idleFor advances it. start makes the view visible with the given stroke colour. The clock is
 * then moved to the midpoint of a 2.5 second countdown and the timeout listener is checked. A
 * second start mid-way must restart the countdown with a single ticker, firing exactly one timeout
 * and leaving progress 0 and the view GONE.
 */
package me.lxw.dtl.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleViewTest {

    @Test
    public void countsDownOverTwoAndAHalfSecondsThenStopsAndTimesOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleView view = new CircleView(activity);
        final int[] timeouts = {0};
        view.setListener(new TimeoutListener() {
            @Override
            public void onTimeout() {
                timeouts[0]++;
            }
        });
        view.start();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0xffffff00, view.strokePaint.getColor());

        // 1250 ms is half of 2500 ms, so progress should be 50 within a tolerance of 1, with no
        // timeout yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
        assertEquals(50, view.progress, 1);
        assertEquals(0, timeouts[0]);

        // start again mid-way: the countdown begins anew, with one ticker
        view.start();
        // Had the first countdown kept running, it would have ended 1250 ms into this wait; no
        // timeout after 2400 ms shows the restart replaced it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(0, timeouts[0]);
        // 2400 + 200 = 2600 ms passes the 2500 ms mark, and a count of exactly 1 shows only one
        // ticker was running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, timeouts[0]);
        assertEquals(0, view.progress);
        assertEquals(View.GONE, view.getVisibility());
    }
}
