/*
 * Tests AlertDialog and LoadingDialog on a bare Activity. record() builds click listeners that log
 * their name plus whether the dialog was still showing when they ran, which shows whether
 * dismissal came before the callback. With one label, the button takes the right slot and the left
 * button and divider are hidden. Two labels fill left then right, and tapping outside the dialog
 * dismisses it without calling any listener.
 */
package net.ralnotia.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.lxw.dtl.Ids;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {
    private Activity activity;
    /**
     * Shared by every listener of a test, so the list gives the order in which they ran.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private OnAlertClickListener record(final String name) {
        return new OnAlertClickListener() {
            @Override
            public void onClicked(Dialog dialog) {
                // isShowing at call time records whether the dialog was dismissed before the
                // listener ran.
                events.add(name + (dialog.isShowing() ? " showing" : " dismissed"));
            }
        };
    }

    @Test
    public void oneButtonTakesTheRightSlotAndDismissesBeforeItsListener() {
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setMessage("升级吗？");
        dialog.setButtons("好的");
        dialog.setListeners(record("right"));
        dialog.show();

        assertSame(dialog, ShadowDialog.getLatestDialog());
        TextView message = (TextView) dialog.findViewById(Ids.message);
        TextView right = (TextView) dialog.findViewById(Ids.alt_right);
        assertTrue(message.isShown());
        assertEquals("升级吗？", message.getText().toString());
        assertTrue(right.isShown());
        assertEquals("好的", right.getText().toString());
        // With a single button, both the left button and the divider line are GONE, not merely
        // invisible.
        assertEquals(View.GONE, dialog.findViewById(Ids.alt_left).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(Ids.line).getVisibility());

        right.performClick();
        assertFalse(dialog.isShowing());
        // "dismissed" proves the dialog closed before the listener was called.
        assertEquals("[right dismissed]", events.toString());
    }

    @Test
    public void twoButtonsFillLeftThenRightAndOutsideTapCallsNoListener() {
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setButtons("取消", "确定");
        dialog.setListeners(record("left"), record("right"));
        dialog.show();
        TextView left = (TextView) dialog.findViewById(Ids.alt_left);
        assertTrue(left.isShown());
        assertEquals("取消", left.getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(Ids.alt_right)).getText().toString());

        left.performClick();
        assertEquals("[left dismissed]", events.toString());

        // The same dialog is shown again to check the outside tap separately.
        dialog.show();
        dialog.findViewById(Ids.out_layout).performClick();
        assertFalse(dialog.isShowing());
        // The outside tap closed the dialog but added no event, so the count stays at the one from
        // the left click.
        assertEquals(1, events.size());
    }

    @Test
    public void loadingDialogShowsItsViews() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage("正在上传");
        dialog.show();
        assertTrue(dialog.findViewById(Ids.loading_layout).isShown());
        TextView message = (TextView) dialog.findViewById(Ids.message);
        assertTrue(message.isShown());
        assertEquals("正在上传", message.getText().toString());
        // The loading panel's background is a GradientDrawable whose fill colour is read back.
        GradientDrawable background = (GradientDrawable) dialog.findViewById(Ids.loading_layout).getBackground();
        assertEquals(0x7f000000, background.getColor().getDefaultColor());
    }
}
