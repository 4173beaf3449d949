/*
 * Robolectric tests of the video player screen against a fresh local ApiServer, whose address is
 * published through the api.url property. play() starts PlayActivity with id, type and title
 * extras, and waits until the video view has the expected path and is PLAYING. It then checks that
 * the player's "live-streaming" option equals type: 0 for a recorded video and 1 for a live
 * stream. The tests then drive the comment page's JavaScript bridge and the media controller's
 * seek bar.
 */
package net.ralnotia.live.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import net.ralnotia.live.R;
import net.ralnotia.live.js.Js;
import net.ralnotia.live.utils.MediaController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with 50 ms real sleeps, about 10 s, idling the looper each round
        // so posted replies run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    PlayActivity play(String id, int type, String expectedPath) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("id", id).putExtra("type", type).putExtra("title", "t");
        final PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        await(() -> expectedPath.equals(activity.videoView.getVideoPath())
                && activity.videoView.getState() == PLVideoTextureView.State.PLAYING);
        // A missing option reads as −1, so the check fails unless the activity set the option
        // explicitly.
        assertEquals(type, activity.videoView.getAVOptions().getInteger("live-streaming", -1));
        return activity;
    }

    @Test
    public void playsTheDetailsUrlAndSwitchesOnThePagesCall() throws InterruptedException {
        final PlayActivity vod = play("1001", 0, "http://vod.app-portal.example/video/1001.mp4");
        // A type 1 start must play the RTMP stream path; this activity is checked only inside
        // play().
        play("3001", 1, "rtmp://live.app-portal.example/live/stream3001");

        WebView comment = (WebView) vod.findViewById(R.id.comment);
        assertEquals("https://www.app-portal.example/index.php/Home/Vod/info/video_id/1001.html",
                shadowOf(comment).getLastLoadedUrl());
        // The comment page must run with file access turned off.
        assertFalse(comment.getSettings().getAllowFileAccess());
        // The object registered as "app" is a Js, so calling its methods here acts as the page's
        // script would.
        Js app = (Js) shadowOf(comment).getJavascriptInterface("app");
        // playVideo switches the same activity to video 1002 without building a new one.
        app.playVideo("1002");
        await(() -> "http://vod.app-portal.example/video/1002.mp4".equals(vod.videoView.getVideoPath()));
        // After onPageLoaded, the title view shows the title that the server holds for the video
        // being played.
        app.onPageLoaded();
        await(() -> "拳击入门第一课".equals(((TextView) vod.findViewById(R.id.title)).getText().toString()));
    }

    @Test
    public void seekTurnsPerMilleIntoPosition() throws InterruptedException {
        PlayActivity activity = play("1001", 0, "http://vod.app-portal.example/video/1001.mp4");
        // A player with a fixed 120000 ms duration gives the seek arithmetic known numbers.
        PLVideoTextureView player = new PLVideoTextureView(activity) {
            @Override
            public long getDuration() {
                return 120000;
            }
        };
        MediaController controller = (MediaController) activity.findViewById(R.id.media_controller);
        controller.setMediaPlayer(player);
        controller.show();
        shadowOf(Looper.getMainLooper()).idle();

        SeekBar bar = (SeekBar) activity.findViewById(R.id.mediacontroller_progress);
        // Progress 250 per mille of 120000 ms is 250 × 120000 / 1000 = 30000 ms, so the current
        // time reads 00:00:30 and the total reads 00:02:00.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 250, true);
        assertEquals(30000, player.getCurrentPosition());
        assertEquals("00:00:30", ((TextView) activity.findViewById(R.id.time_current)).getText().toString());
        assertEquals("00:02:00", ((TextView) activity.findViewById(R.id.time)).getText().toString());
    }
}
