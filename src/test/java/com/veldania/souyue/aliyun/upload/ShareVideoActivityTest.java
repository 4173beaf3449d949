/*
 * Runs the video share screen under Robolectric against a local ApiServer with a stored userId,
 * checking a full cover-then-video upload and a cover upload that cannot reach the server. The
 * first test waits for the activity to finish by itself, then checks the broadcast, the bytes kept
 * by the server and the progress bar; the second waits for a dialog and checks that going back
 * sends no broadcast.
 */
package com.veldania.souyue.aliyun.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ProgressBar;

import apiserver.ApiServer;

import com.veldania.souyue.R;
import com.veldania.souyue.common.utils.PreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareVideoActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.url", server.url());
        // Set before any activity is built, so the upload can read a user id.
        PreferenceManager.getInstance().putString(0L, "userId", "u1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadsCoverAndVideoThenBroadcastsAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 200 KiB from a fixed seed of 7, so the stored copy can be compared byte for byte and
        // every run uploads the same data.
        byte[] video = new byte[200 * 1024];
        new Random(7).nextBytes(video);
        File videoFile = new File(app.getFilesDir(), "clip.mp4");
        Files.write(videoFile.toPath(), video);
        File cover = new File(app.getFilesDir(), "cover.jpg");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        // The extras give the video path, cover path, description, and the name and size sent with
        // the upload; video_size is the length as text, 204800.
        Intent intent = new Intent(app, ShareVideoActivity.class)
                .putExtra(ShareVideoActivity.KEY_UPLOAD_VIDEO, videoFile.getPath())
                .putExtra(ShareVideoActivity.KEY_UPLOAD_THUMBNAIL, cover.getPath())
                .putExtra(ShareVideoActivity.KEY_UPLOAD_DESC, "我的训练")
                .putExtra("video_name", "clip.mp4")
                .putExtra("video_size", String.valueOf(video.length));
        ActivityController<ShareVideoActivity> controller = Robolectric.buildActivity(ShareVideoActivity.class, intent).setup();
        ShareVideoActivity activity = controller.get();

        // Polls for up to 10 s of uptime, sleeping 20 ms and idling the looper each time, until
        // the activity finishes itself.
        long end = SystemClock.uptimeMillis() + 10000;
        while (!activity.isFinishing()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("aliyunUploadSuccess", shadowOf(app).getBroadcastIntents().get(0).getAction());
        // The server is expected to keep the video under vod-upload/vod/ in the app's files
        // directory, named by video_name.
        assertArrayEquals(video, Files.readAllBytes(new File(app.getFilesDir(), "vod-upload/vod/clip.mp4").toPath()));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.upload_progress)).getProgress());
        // Destroying the activity afterwards must not send a second broadcast, so the count stays
        // at 1.
        controller.destroy();
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void failedCoverUploadIsNoSuccessAndBackSendsNone() throws Exception {
        server.stop(); // the cover upload finds no server
        Application app = RuntimeEnvironment.getApplication();
        File cover = new File(app.getFilesDir(), "cover.jpg");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent(app, ShareVideoActivity.class)
                .putExtra(ShareVideoActivity.KEY_UPLOAD_VIDEO, "clip.mp4")
                .putExtra(ShareVideoActivity.KEY_UPLOAD_THUMBNAIL, cover.getPath());
        ActivityController<ShareVideoActivity> controller = Robolectric.buildActivity(ShareVideoActivity.class, intent).setup();
        long end = SystemClock.uptimeMillis() + 10000;
        // Waits until a dialog appears or the screen finishes; the next assert requires that it
        // was the dialog, with the activity still open after the failure.
        while (ShadowDialog.getLatestDialog() == null && !controller.get().isFinishing()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(controller.get().isFinishing());
        // Going back and destroying after the failed upload must leave the broadcast list empty.
        controller.get().onBackPressed();
        controller.destroy();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
