/*
 * Runs LiveActivity against ApiServer and an in-process EMChatServer, with HostApplication as the
 * application so Fresco's SoLoader stays in test mode. setUp publishes the server URL, resets the
 * chat server and joins the anchor as member "1". It then logs in user "2" from the server's
 * records, opens room 3001 and waits until the viewer has joined the chat room and the room info
 * and diamond balance have loaded. Other members are joined as needed (member "31") to send text,
 * barrage and gift messages. commands() reads back, as JSON, the CMD messages the anchor received.
 */
package net.ralnotia.live.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiError;
import apiserver.ApiServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMChatServer;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import me.lxw.dtl.Ids;

import net.ralnotia.live.HostApplication;
import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.R;
import net.ralnotia.live.model.User;
import net.ralnotia.live.model.message.GiftMessage;
import net.ralnotia.live.model.message.KickedMessage;
import net.ralnotia.live.utils.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class LiveActivityTest {
    static final String ROOM = "room3001";
    ApiServer server;
    EMChatServer.Member anchor;
    LiveActivity live;
    Gson gson = new Gson();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.url", server.url());
        EMChatServer.get().reset();
        anchor = EMChatServer.get().join(ROOM, "1", null);
        LiveApplication.setCurrentUser(gson.fromJson(server.users.user("2"), User.class));
        LiveApplication.saveUserInfo();
        Intent intent = new Intent().putExtra("id", "3001").putExtra("cover", "");
        live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // Waits for three things: the viewer has joined the chat room, a diamond balance has
        // arrived, and the room's current user is set; tests start only after all hold or 15
        // seconds pass.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return EMChatServer.get().members(ROOM).contains("2") && live.diamondCount > 0 && live.currentUser != null;
            }
        });
    }

    @After
    public void tearDown() {
        LiveApplication.setCurrentUser(null);
        EMChatServer.get().reset();
        server.stop();
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle after success or the deadline runs any work posted by the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /** The room commands (CMD messages) the viewer sent that the anchor received, as JSON. */
    List<JsonObject> commands() {
        List<JsonObject> commands = new ArrayList<>();
        for (EMMessage message : anchor.received()) {
            // Only CMD bodies are kept and each action string is parsed as JSON; text messages are
            // skipped.
            if (message.getBody() instanceof EMCmdMessageBody) {
                commands.add(gson.fromJson(((EMCmdMessageBody) message.getBody()).action(), JsonObject.class));
            }
        }
        return commands;
    }

    void sendText(String text, boolean barrage) {
        EMMessage message = EMMessage.createTxtSendMessage(text, ROOM);
        // The user attribute supplies the sender name shown as "name：text", and isBarrage decides
        // whether the text also flies across the screen.
        message.setAttribute("user", "{\"id\":\"31\",\"lastname\":\"拳迷阿强\"}");
        message.setAttribute("isBarrage", barrage);
        EMChatServer.get().join(ROOM, "31", null).send(message);
    }

    @Test
    public void enteringShowsAnchorAndMembersAndPlaysTheStream() {
        assertEquals("格斗主播", text(live.anchorNameView));
        assertEquals("rtmp://live.app-portal.example/live/stream3001", live.videoView.getVideoPath());
        assertTrue(live.videoView.isPlaying());
        assertEquals(3, live.userListView.getAdapter().getItemCount());
        // Expects three entries in the user list and a person count of 3; replace turns the
        // non-breaking space into a plain one before comparing.
        assertEquals("人气  3", text(live.personCountView).replace('\u00a0', ' '));
        assertEquals("充值   100", text(live.rechargeView));
        // The first command the anchor received is the viewer's entry, cmd 1, carrying user 2.
        assertEquals(1, commands().get(0).get("cmd").getAsInt());
        assertEquals("2", commands().get(0).getAsJsonObject("user").get("id").getAsString());
    }

    @Test
    public void textFromAnotherMemberShowsAndBarrageFlies() {
        ListView chat = live.chatListView;
        sendText("加油", false);
        shadowOf(Looper.getMainLooper()).idle();
        int count = chat.getAdapter().getCount();
        assertEquals("拳迷阿强：加油", text((TextView) chat.getAdapter().getView(count - 1, null, chat)));
        // A plain message adds a chat row but no barrage view.
        assertEquals(0, live.barrageLayout.getChildCount());

        sendText("冲啊", true);
        // The chat list has grown with no idling, while the barrage view only appears from queued
        // UI work.
        assertEquals(count + 1, chat.getAdapter().getCount());
        // the barrage is caught in flight: run the queued UI work only until it shows
        while (live.barrageLayout.getChildCount() == 0 && !shadowOf(Looper.getMainLooper()).isIdle()) {
            // Running one task at a time stops as soon as the barrage child exists, before later
            // queued work runs.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("拳迷阿强：冲啊", text((TextView) live.barrageLayout.getChildAt(0)));
    }

    GiftMessage lastGift() {
        List<JsonObject> commands = commands();
        // The latest command is the last one received.
        return gson.fromJson(commands.get(commands.size() - 1), GiftMessage.class);
    }

    void select(int page, int position) {
        GridView grid = live.gridViews.get(page);
        // getView builds a fresh cell and clicks it, so selection goes through the cell's own
        // click handler.
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void giftComboKeepsUuidAndShortDiamondsAskForRecharge() throws Exception {
        live.findViewById(R.id.send_gift_iv).performClick();
        assertEquals(2, live.gridViews.size());
        // Page 0, position 4 is gift id "5"; sending it moves the balance from 100 to 90, so it
        // costs 10.
        select(0, 4);
        live.findViewById(R.id.send_gift_tv).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(live.rechargeView).equals("充值   90");
            }
        });
        GiftMessage first = lastGift();
        assertEquals("5", first.getGift_id());
        assertEquals(1, first.getSerialCount());

        // The combo button resends the same gift: the same uuid, serialCount 2, and the balance at
        // 80 on screen and on the server.
        live.findViewById(R.id.serial_cv).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(live.rechargeView).equals("充值   80");
            }
        });
        assertEquals(first.getUuid(), lastGift().getUuid());
        assertEquals(2, lastGift().getSerialCount());
        assertEquals(80, server.users.user("2").get("diamond").getAsInt());

        // This gift costs more than the 80 left, so the app shows the recharge dialog instead of
        // sending.
        select(1, 0);
        live.findViewById(R.id.send_gift_tv).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(Ids.message);
        assertEquals("钻石不足，请前往充值钻石", text(message));
        // alt_right on the dialog opens H5Activity with RECHARGE_URL, and the balance stays at 80.
        ShadowDialog.getLatestDialog().findViewById(Ids.alt_right).performClick();
        Intent next = shadowOf(live).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(ApiConstants.RECHARGE_URL, next.getStringExtra("url"));
        assertEquals(80, server.users.user("2").get("diamond").getAsInt());
    }

    @Test
    public void followKeepsTheCountOfGiftsReceivedSinceEntering() throws Exception {
        EMMessage gift = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // A gift command, cmd 5, from member 31 with gift_count 2 and currency_amount 5; the doubi
        // line then reads 310.
        gift.addBody(new EMCmdMessageBody("{\"cmd\":5,\"user\":{\"id\":\"31\",\"lastname\":\"拳迷阿强\"},"
                + "\"gift_id\":\"3\",\"gift_name\":\"拳套\",\"gift_image\":\"\",\"gift_count\":2,\"currency_amount\":5,\"uuid\":\"u1\",\"serialCount\":1}"));
        EMChatServer.get().join(ROOM, "31", null).send(gift);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("斗币  310", text(live.doubiCountView).replace('\u00a0', ' '));

        // Following hides the button, sets its text and adds the anchor "1" to user 2's follows on
        // the server, while the doubi line keeps its value.
        live.findViewById(R.id.zhubo_follow).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return live.followButton.getVisibility() == View.GONE;
            }
        });
        assertEquals("已关注", text(live.followButton));
        assertEquals("斗币  310", text(live.doubiCountView).replace('\u00a0', ' '));
        assertTrue(server.users.user("2").getAsJsonArray("follows").toString().contains("\"1\""));
    }

    @Test
    public void switchingToAnotherRoomAndBackPlaysTheFirstAgain() throws Exception {
        live.onNewIntent(new Intent().putExtra("id", "3002").putExtra("cover", ""));
        // Switching rooms resets the doubi line to 0 at once; playback stops once room 3002's info
        // arrives, and switching back plays 3001 again.
        assertEquals("斗币  0", text(live.doubiCountView).replace('\u00a0', ' '));
        await(() -> "3002".equals(live.anchor.getVideo_id()));
        assertFalse(live.videoView.isPlaying());
        live.onNewIntent(new Intent().putExtra("id", "3001").putExtra("cover", ""));
        await(() -> "3001".equals(live.anchor.getVideo_id()));
        assertTrue(live.videoView.isPlaying());
    }

    @Test
    public void giftAndShareTapsBeforeTheRoomAnswers() throws Exception {
        // the server answers one request at a time: it holds the room and the gifts unanswered
        Semaphore held = new Semaphore(0);
        // Each held request blocks for up to 10 seconds, until a permit is released, then fails
        // with ApiError, so enterLive and giftList never succeed.
        ApiServer.Handler holding = request -> {
            try {
                held.tryAcquire(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            throw new ApiError(1, "held");
        };
        server.on("live", "enterLive", holding);
        server.on("live", "giftList", holding);
        Intent intent = new Intent().putExtra("id", "3001").putExtra("cover", "");
        LiveActivity early = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // Both taps come before the room or gift data exist; the gift panel must stay hidden and
        // no share dialog may open.
        early.findViewById(R.id.send_gift_iv).performClick();
        early.findViewById(R.id.zb_share_btn).performClick();
        // Two permits, one for each held request.
        held.release(2);
        assertEquals(View.GONE, early.giftOutLayout.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    void kick(String who) {
        KickedMessage kicked = new KickedMessage();
        kicked.setUser_id(who);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody(gson.toJson(kicked)));
        // The anchor sends the kick as a CMD naming the kicked user_id.
        anchor.send(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void kickClosesTheRoomOnlyForTheKickedViewer() {
        // A kick naming another member leaves this viewer in the room; a kick naming user 2
        // finishes the screen with a toast.
        kick("31");
        assertFalse(live.isFinishing());
        kick("2");
        assertTrue(live.isFinishing());
        assertEquals("你已被主播请出房间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userCardReportSendsTheChosenReason() throws Exception {
        // Tapping the anchor's header opens a user card; its report entry only shows once the
        // card's data has loaded.
        live.zhuboHeaderView.performClick();
        final android.app.Dialog card = ShadowDialog.getLatestDialog();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return card.findViewById(R.id.report_tv).isShown();
            }
        });
        card.findViewById(R.id.report_tv).performClick();
        ViewGroup menu = (ViewGroup) card.findViewById(R.id.bottom_report_menu);
        assertTrue(menu.isShown());
        // The menu's third child holds the reason chosen here.
        assertEquals("骚扰谩骂", text((TextView) menu.getChildAt(2)));
        menu.getChildAt(2).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return server.users.user("1").has("reports");
            }
        });
        // The report is stored on user "1" with the reason text as content and the viewer "2" as
        // customer_id, and the menu is hidden afterwards.
        JsonObject report = server.users.user("1").getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("骚扰谩骂", report.get("content").getAsString());
        assertEquals("2", report.get("customer_id").getAsString());
        assertFalse(menu.isShown());
    }
}
