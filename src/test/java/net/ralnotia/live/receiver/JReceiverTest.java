/*
 * Tests the push receiver by sending broadcasts shaped like the push client's through the
 * application. An opened notification whose JSON has cmd 9 starts PlayActivity, and one with cmd
 * 10 starts LiveActivity. Invalid or unknown payloads start nothing. Of received messages, only
 * cmd 9 is rebroadcast inside the app.
 */
package net.ralnotia.live.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import net.ralnotia.live.act.LiveActivity;
import net.ralnotia.live.act.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JReceiverTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Sends the push broadcast as the push client does; the manifest's JReceiver gets it. */
    void push(String action, String extra, String json) {
        // Both the category and the package are the app's package name, addressing the broadcast
        // to this app's receivers.
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        app.sendBroadcast(intent.putExtra(extra, json));
        // Idling runs the receiver before the caller inspects its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent opened(String json) {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, json);
        // Returns null when the broadcast started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationStartsItsScreen() {
        // cmd 9 maps video_id to the "id" extra, play_state 1 to type 1, and title to "title".
        Intent play = opened("{\"cmd\":9,\"play_state\":1,\"video_id\":\"1001\",\"title\":\"决赛回放\"}");
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1001", play.getStringExtra("id"));
        assertEquals(1, play.getIntExtra("type", 0));
        assertEquals("决赛回放", play.getStringExtra("title"));

        // cmd 10 maps video_id to "id" and cover to "cover".
        Intent live = opened("{\"cmd\":10,\"video_id\":\"room7\",\"cover\":\"http://img.example/c.png\"}");
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("room7", live.getStringExtra("id"));
        assertEquals("http://img.example/c.png", live.getStringExtra("cover"));

        // A cmd 9 without play_state, a cmd 10 without video_id, the unknown cmd 3 and text that
        // is not JSON each start nothing.
        assertNull(opened("{\"cmd\":9,\"video_id\":\"1001\"}"));
        assertNull(opened("{\"cmd\":10,\"cover\":\"c.png\"}"));
        assertNull(opened("{\"cmd\":3,\"video_id\":\"1001\",\"play_state\":1}"));
        assertNull(opened("not json"));
    }

    @Test
    public void receivedYuyueMessageIsRebroadcast() {
        String yuyue = "{\"cmd\":9,\"video_id\":\"1001\",\"content\":\"开播提醒\"}";
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, yuyue);
        // A cmd 10 message is sent too, to show it is not rebroadcast.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "{\"cmd\":10,\"video_id\":\"room7\"}");
        List<Intent> inApp = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Filtering is needed because the recorded broadcasts also include the two push
            // broadcasts themselves.
            if ("base_broadcast_action".equals(intent.getAction())) {
                inApp.add(intent);
            }
        }
        assertEquals(1, inApp.size());
        // The rebroadcast carries what = 110 and the received JSON unchanged as "data".
        assertEquals(110, inApp.get(0).getIntExtra("what", 0));
        assertEquals(yuyue, inApp.get(0).getStringExtra("data"));
    }
}
