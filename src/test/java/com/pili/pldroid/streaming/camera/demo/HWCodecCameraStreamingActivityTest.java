/*
 * Drives the live-streaming activity under Robolectric against a local ApiServer and the
 * EMChatServer chat rooms: the beauty filter toggle, a start and its clock, a refused start, chat
 * text and gifts arriving, a user detail lookup, and stopping with and without a live. setUp
 * starts the server, points api.url at it, clears the chat server and logs in user 1 before the
 * activity is built, so the screen sees that user; tearDown undoes all three. Helpers either pump
 * the main looper until a condition holds or reach into server state and private fields.
 */
package com.pili.pldroid.streaming.camera.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMChatServer;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.pili.pldroid.streaming.CameraStreamingManager;
import com.pili.pldroid.streaming.camera.demo.presenter.ICameraStreamingView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;

import me.lxw.dtl.Ids;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.R;
import net.ralnotia.live.model.User;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HWCodecCameraStreamingActivityTest {
    /**
     * The chat room that startLive waits for user 1 to join.
     */
    static final String ROOM = "room3001";
    ApiServer server;
    HWCodecCameraStreamingActivity act;
    Gson gson = new Gson();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.url", server.url());
        EMChatServer.get().reset();
        // Logging in comes before the activity is built, so the screen starts with user 1 as its
        // current user.
        login("1");
        act = Robolectric.buildActivity(HWCodecCameraStreamingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        LiveApplication.setCurrentUser(null);
        EMChatServer.get().reset();
        server.stop();
    }

    /**
     * Takes the JSON of user id from the server's user table as the current user and saves it, so
     * the app's later requests carry that user.
     */
    void login(String id) {
        LiveApplication.setCurrentUser(gson.fromJson(server.users.user(id), User.class));
        LiveApplication.saveUserInfo();
    }

    /**
     * Polls done for at most 15 s, idling the main looper and sleeping 20 ms between tries so
     * background replies can post back; on timeout it returns quietly and leaves the caller's
     * asserts to fail, and after success it idles once more so follow-up posts have run.
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(TextView view) {
        // Non-breaking spaces become plain spaces, so expectations such as the currency label can
        // be written with ordinary spaces.
        return view.getText().toString().replace('\u00a0', ' ');
    }

    String text(int id) {
        return text((TextView) act.findViewById(id));
    }

    String row(int position) {
        // Renders the chat row at position with no recycled view and returns its text.
        return text((TextView) act.chat_list.getAdapter().getView(position, null, act.chat_list));
    }

    /**
     * Taps start and waits for three signs the live is up: user 1 is a member of ROOM, the
     * currency label ends in 300, and the streaming manager reports streaming.
     */
    void startLive() throws Exception {
        act.start_live.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return EMChatServer.get().members(ROOM).contains("1") && text(act.doubi_count_tv).endsWith("300")
                        && act.mCameraStreamingManager.isStreaming();
            }
        });
    }

    /**
     * Adds n to a numeric field of user 1 on the server, for example currency 300 plus 10 gives
     * 310; the field must already exist there.
     */
    void addTo(String field, int n) {
        JsonObject anchor = server.users.user("1");
        anchor.addProperty(field, anchor.get(field).getAsInt() + n);
    }

    /** Confirms the stop dialog that the close button opens. */
    void closeAndConfirm() {
        act.exit_room.performClick();
        // alt_right is treated as the confirming button of the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(Ids.alt_right).performClick();
    }

    /** The video filter in force in the streaming stand-in. */
    String filter() throws Exception {
        // Read by reflection; String.valueOf yields the enum name such as VIDEO_FILTER_BEAUTY, or
        // the text null if unset.
        Field filter = CameraStreamingManager.class.getDeclaredField("filter");
        filter.setAccessible(true);
        return String.valueOf(filter.get(act.mCameraStreamingManager));
    }

    String liveStatus() throws Exception {
        // Asks the server for video 3001's status directly over HTTP, outside the app, so tests
        // can watch play_status go from 1 to 0.
        Request request = new Request.Builder().url(server.url()).post(new FormBody.Builder().add("module", "live")
                .add("action", "liveStatus").add("video_id", "3001").build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    @Test
    public void beautyIsOnAtStartAndTheFirstTapTurnsItOff() throws Exception {
        // Beauty starts selected, and one tap both deselects the button and sets the manager's
        // filter to none.
        assertTrue(act.face_filter_before.isSelected());
        assertEquals("VIDEO_FILTER_BEAUTY", filter());
        act.face_filter_before.performClick();
        assertFalse(act.face_filter_before.isSelected());
        assertEquals("VIDEO_FILTER_NONE", filter());
    }

    @Test
    public void startLiveJoinsTheRoomFromTheReplyAndRunsTheClock() throws Exception {
        startLive();
        assertEquals(View.GONE, act.start_before_layout.getVisibility());
        assertEquals(View.VISIBLE, act.liveing_layout.getVisibility());
        // After start the label shows the anchor's 300 currency and the clock reads zero; idling
        // the looper through 3 s of fake time moves it to 00:00:03.
        assertEquals("斗币  300", text(act.doubi_count_tv));
        assertEquals("00:00:00", text(act.live_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:03", text(act.live_time));
    }

    @Test
    public void startLiveRefusedShowsTheServerTextAndTheReadyLayout() throws Exception {
        // User 2 is logged in after the activity exists, and the start request made as that user
        // is refused: the server's text is toasted, the ready layout returns and nobody joins the
        // room.
        login("2");
        act.start_live.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return act.start_before_layout.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("您还不是主播，请先申请主播认证", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, act.liveing_layout.getVisibility());
        assertTrue(EMChatServer.get().members(ROOM).isEmpty());
    }

    @Test
    public void textAndGiftFromAMemberReachChatAndCurrency() throws Exception {
        startLive();
        EMChatServer.Member viewer = EMChatServer.get().join(ROOM, "2", null);
        EMMessage txt = EMMessage.createTxtSendMessage("加油", ROOM);
        txt.setAttribute("user", "{\"id\":\"2\",\"lastname\":\"观众小明\"}");
        txt.setAttribute("isBarrage", false);
        viewer.send(txt);
        // the viewer's sendGift paid the anchor 2 x 5 on the server, then the gift goes into the room
        addTo("currency", 10);
        EMMessage gift = EMMessage.createSendMessage(EMMessage.Type.CMD);
        gift.addBody(new EMCmdMessageBody("{\"cmd\":5,\"user\":{\"id\":\"2\",\"lastname\":\"观众小明\"},"
                + "\"gift_id\":\"3\",\"gift_name\":\"拳套\",\"gift_image\":\"http://img.app-portal.example/gift/3.png\","
                + "\"gift_count\":2,\"currency_amount\":5,\"uuid\":\"u1\",\"serialCount\":1}"));
        viewer.send(gift);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(act.doubi_count_tv).endsWith("310");
            }
        });
        // Four chat rows are expected: row 1 is the text as name, colon and message, row 3 the
        // gift line with its name and count x2; rows 0 and 2 are not checked.
        assertEquals(4, act.chat_list.getAdapter().getCount());
        assertEquals("观众小明：加油", row(1));
        assertEquals("观众小明 送了拳套 x2", row(3));
        assertEquals("斗币  310", text(act.doubi_count_tv));
    }

    @Test
    public void textArrivingOnTheImThreadIsAddedOnTheMainThread() throws Exception {
        startLive();
        final EMChatServer.Member viewer = EMChatServer.get().join(ROOM, "2", null);
        final EMMessage txt = EMMessage.createTxtSendMessage("加油", ROOM);
        txt.setAttribute("user", "{\"id\":\"2\",\"lastname\":\"观众小明\"}");
        txt.setAttribute("isBarrage", false);
        Thread im = new Thread(() -> viewer.send(txt)); // the IM client delivers on its own thread
        im.start();
        im.join();
        act.chat_list.layout(0, 0, 480, 801); // a layout pass before the main thread has run
        // The count of 2 means the text row joined one row already present, and only after await
        // let the posted add run.
        await(() -> act.chat_list.getAdapter().getCount() == 2);
        assertEquals("观众小明：加油", row(1));
    }

    @Test
    public void userDetailCarriesTheIdAskedFor() throws Exception {
        final User[] detail = new User[1];
        // A Proxy replaces the presenter's view and records the first argument of onUserDetail;
        // every other call returns null.
        act.presenter.setiCameraStreamingView((ICameraStreamingView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ICameraStreamingView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onUserDetail")) {
                        detail[0] = (User) args[0];
                    }
                    return null;
                }));
        act.presenter.getUserDetail("2");
        await(() -> detail[0] != null);
        assertEquals("2", detail[0].getId());
    }

    @Test
    public void stopAfterStartShowsTheSummaryOfTheLive() throws Exception {
        // a viewer already in the room when the live starts is listed and counted
        EMChatServer.Member viewer = EMChatServer.get().join(ROOM, "2", null);
        // The viewer joined before startLive, so the users list has to fill from members already
        // in the room.
        startLive();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return act.users.size() == 1;
            }
        });
        assertEquals("2", act.users.get(0).getId());
        assertEquals("人气  1", text(act.person_count_tv));
        // play_status is 1 while live; the currency +20 and like_num +3 made next on the server
        // become the summary's 20 and 3.
        assertTrue(liveStatus().contains("\"play_status\":1"));
        addTo("currency", 20);
        addTo("like_num", 3);
        closeAndConfirm();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return act.end_layout.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("格斗主播", text(R.id.end_user_name_tv));
        assertEquals("20", text(R.id.end_doubi_tv));
        assertEquals("3", text(R.id.end_goods_tv));
        assertEquals("1", text(R.id.end_watch_count_tv));
        assertTrue(liveStatus().contains("\"play_status\":0"));
        assertEquals(View.GONE, act.liveing_layout.getVisibility());
        assertFalse(act.mCameraStreamingManager.isStreaming());
        // The viewer's first received message is the stop command, with cmd 7 in its action JSON.
        EMMessage stop = viewer.received().get(0);
        assertTrue(((EMCmdMessageBody) stop.getBody()).action().contains("\"cmd\":7"));
        act.findViewById(R.id.end_ok).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void stopBeforeStartClosesTheScreen() {
        // With no live running, confirming the stop finishes the activity at once and the summary
        // layout is not shown.
        closeAndConfirm();
        assertTrue(act.isFinishing());
        assertFalse(act.end_layout.getVisibility() == View.VISIBLE);
    }
}
