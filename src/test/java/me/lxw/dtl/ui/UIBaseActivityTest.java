/*
 * Checks that UIBaseActivity binds @BindView fields, wires @OnClick methods and routes its
 * broadcasts. A nested activity declares one field bound by its own name and one bound by an
 * explicit id, plus a private click handler for three ids. The test builds it through Robolectric
 * and compares the fields with findViewById results. It then clicks two views and sends a numbered
 * broadcast and the finish broadcast, idling the main looper after each so delivery happens before
 * the assertions.
 */
package me.lxw.dtl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import me.lxw.dtl.Layouts;
import me.lxw.dtl.R;
import me.lxw.dtl.ui.views.BindView;
import me.lxw.dtl.ui.views.OnClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIBaseActivityTest {

    public static class BoundActivity extends UIBaseActivity {
        /**
         * With no id given, the field is expected to bind to the view whose id matches its name,
         * here R.id.message; the test shows a private field works too.
         */
        @BindView private TextView message;
        @BindView(R.id.alt_left) TextView left;
        View clicked;
        int received;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(Layouts.alert_dialog);
        }

        /**
         * The first id is a numeric literal; the test's first assertion ties it to a constant in
         * the app's R class, so a change in that id fails here rather than silently unwiring the
         * handler.
         */
        @OnClick({2131361852, R.id.alt_left, R.id.alt_right})
        private void onTap(View view) {
            clicked = view;
        }

        @Override
        protected void onReceive(int what, Intent intent) {
            received = what;
        }
    }

    @Test
    public void bindsViewsByNameAndIdAndHandlesTheBaseBroadcast() {
        // the numeric ids the code uses are pinned in R
        assertEquals(2131361852, net.ralnotia.live.R.id.is_barrage);
        BoundActivity activity = Robolectric.buildActivity(BoundActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.message), activity.message);
        assertSame(activity.findViewById(R.id.alt_left), activity.left);

        // A click on either listed view reaches onTap with that view, so clicked always holds the
        // last view tapped.
        activity.findViewById(R.id.alt_right).performClick();
        assertSame(activity.findViewById(R.id.alt_right), activity.clicked);
        activity.left.performClick();
        assertSame(activity.left, activity.clicked);

        // Delivery is not immediate: only after the main looper is idled has onReceive run and set
        // received to 2.
        activity.sendBroadcast(2, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.received);
        assertFalse(activity.isFinishing());
        // The finish broadcast is delivered the same way, so isFinishing turns true only after the
        // looper is idled.
        activity.sendFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
