/*
 * Starts TestActivity and, without feeding anything itself, waits up to 10 seconds of real time
 * for the first row's count text to read x2 to x5. Each loop advances the main looper by 20 ms and
 * sleeps 20 ms so work from other threads can arrive. It then checks the sender name pattern and
 * that the row is visible.
 */
package net.ralnotia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Test
    public void fedGiftsShowAsACombo() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The row is the first child of the first child of the content frame.
        View row = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        TextView count = (TextView) row.findViewById(R.id.gift_num);
        long end = System.currentTimeMillis() + 10000;
        // The loop stops as soon as the pattern matches, or at the deadline; the assertions below
        // then report a timeout as a failure.
        while (!count.getText().toString().matches("x[2-5]") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        activity.finish();
        assertTrue(count.getText().toString().matches("x[2-5]"));
        assertTrue(((TextView) row.findViewById(R.id.gift_user_name)).getText().toString().matches("观众[1-3]"));
        assertEquals(View.VISIBLE, row.getVisibility());
    }
}
