/*
 * Connects a live-streaming screen to a chat room and to the app's backend API. joinRoom stores
 * the room id, registers a room listener and a message listener, records the join time and joins
 * the room; a successful join then requests the member list. Incoming text and command messages
 * older than the join time are dropped. The rest are parsed with Gson into message models and
 * passed to the view given to setiCameraStreamingView, which must be set before any message or
 * response arrives. sendMessage and sendCmdMessage post to the stored room, and destroy removes
 * the listeners and releases UserCache.
 */
package com.pili.pldroid.streaming.camera.demo.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMChatRoomManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.model.ArrayListResult;
import net.ralnotia.live.model.BaseUser;
import net.ralnotia.live.model.EndLiveUser;
import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.User;
import net.ralnotia.live.model.message.BaseMessage;
import net.ralnotia.live.model.message.CMD;
import net.ralnotia.live.model.message.GiftMessage;
import net.ralnotia.live.model.message.GoodsMessage;
import net.ralnotia.live.model.message.TipMessage;
import net.ralnotia.live.model.message.TxtMessage;
import net.ralnotia.live.utils.ApiClient;
import net.ralnotia.live.utils.RequestParam;
import net.ralnotia.live.utils.ResultCallback;
import net.ralnotia.live.utils.UserCache;

import okhttp3.Request;

public class CameraStreamingPresenter {

    /**
     * Receives every result. Most callbacks dereference it without a null check, so it must be set
     * before joinRoom or any request; only sendMessage's success callback checks it.
     */
    ICameraStreamingView iCameraStreamingView;

    Gson gson = new Gson();

    /**
     * Wall-clock milliseconds captured in joinRoom. Both message handlers skip any message whose
     * getMsgTime() is below it: a message stamped 1000 ms before the join is ignored, while one at
     * or after it is delivered.
     */
    long join_room_time;

    /**
     * Set by joinRoom. It filters room events, addresses every outgoing message, and is the roomid
     * parameter of roomMemLists.
     */
    String roomId;

    public CameraStreamingPresenter() {
    }

    /**
     * Room change events for the joined room are only logged and never reach the view; events for
     * other rooms are ignored.
     */
    private EMChatRoomChangeListener roomChangeListener = new EMChatRoomChangeListener() {

        @Override
        public void onChatRoomDestroyed(String roomId, String roomName) {
            // The parameter shadows the field, so the field is read through
            // CameraStreamingPresenter.this. Before joinRoom the field is null and no event
            // matches.
            if (roomId.equals(CameraStreamingPresenter.this.roomId)) {
                Log.d("Live", "onChatRoomDestroyed");
            }

        }

        @Override
        public void onMemberJoined(String roomId, String participant) {
            if (roomId.equals(CameraStreamingPresenter.this.roomId)) {
                Log.d("Live", "onMemberJoined");
            }
        }

        @Override
        public void onMemberExited(String roomId, String roomName, String participant) {

            if (roomId.equals(CameraStreamingPresenter.this.roomId)) {
                Log.d("Live", "onMemberExited");
            }

        }

        @Override
        public void onMemberKicked(String roomId, String roomName, String participant) {
            if (roomId.equals(CameraStreamingPresenter.this.roomId)) {
                Log.d("Live", "onMemberKicked");
            }
        }

    };

    private EMMessageListener msgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {

                // Drops history the room may replay from before this presenter joined.
                if (message.getMsgTime() < join_room_time){
                    continue;
                }
                EMMessageBody body = message.getBody();
                // Only plain text bodies are handled; any other body type is passed over without
                // notice.
                if (body instanceof EMTextMessageBody) {
                    EMTextMessageBody txtBody = (EMTextMessageBody) body;
                    TxtMessage messageData = new TxtMessage();
                    messageData.setText(txtBody.getMessage());

                    // The sender's profile and the barrage flag travel as message attributes, set
                    // the same way in sendMessage. A missing or malformed attribute lands in the
                    // catch and can leave the user unset.
                    try {
                        String jsonUser = message.getStringAttribute("user");
                        messageData.setUser(gson.fromJson(jsonUser, BaseUser.class));
                        messageData.setBarrage(message.getBooleanAttribute("isBarrage"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Text without a parsed sender is dropped, so messages lacking the "user"
                    // attribute never reach the view.
                    if (messageData.getUser() == null) {
                        continue;
                    }

                    iCameraStreamingView.onMessageReceiver(messageData);
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // The action string carries the JSON of a BaseMessage subtype, as built by
                // sendCmdMessage.
                EMCmdMessageBody body = (EMCmdMessageBody) message.getBody();
                String json = body.action();

                // The JSON is read as BaseMessage only to get its cmd code; the matching branch
                // then parses the same string again as the concrete type.
                BaseMessage baseMessage = gson.fromJson(json, BaseMessage.class);

                if (message.getMsgTime() < join_room_time){
                    continue;
                }

                // A member_joined command maps to tag 0 and a member_exit command to tag 1 in
                // onUserReceiver.
                if (baseMessage.getCmd() == CMD.member_joined.getCmd()) {
                    iCameraStreamingView.onUserReceiver(baseMessage.getUser(), 0);
                }else if (baseMessage.getCmd() == CMD.member_exit.getCmd()){
                    iCameraStreamingView.onUserReceiver(baseMessage.getUser(), 1);
                }else if (baseMessage.getCmd() == CMD.txt_message.getCmd()){
                    TxtMessage message1 = gson.fromJson(json, TxtMessage.class);
                    iCameraStreamingView.onMessageReceiver(message1);
                }else if (baseMessage.getCmd() == CMD.good.getCmd()){
                    final GoodsMessage message1 = gson.fromJson(json, GoodsMessage.class);

                    // deliver one notification per item, spaced 100 ms apart, on a thread of its own
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // With getCount() of 3, the view gets three onGoodReceiver calls with
                            // the same message at roughly 100, 200 and 300 ms, all on this new
                            // thread. A count of zero or less delivers nothing.
                            for (int i=0; i<message1.getCount(); i++){

                                try {
                                    Thread.sleep(100);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                iCameraStreamingView.onGoodReceiver(message1);
                            }
                        }
                    }).start();

                }else if (baseMessage.getCmd() == CMD.gift.getCmd()){
                    GiftMessage giftMessage = gson.fromJson(json, GiftMessage.class);
                    iCameraStreamingView.onGiftReceiver(giftMessage);
                }else if (baseMessage.getCmd() == CMD.system_msg.getCmd()){
                    TipMessage message1 = gson.fromJson(json, TipMessage.class);
                    iCameraStreamingView.onMessageReceiver(message1);
                }
            }
        }

        // Receipt and change callbacks are required by the listener interface and do nothing here.
        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * Registers both listeners on the client singleton. joinRoom calls this, and destroy undoes it
     * through removeListener.
     */
    private void addListener() {
        EMChatRoomManager chatManager = EMClient.getInstance().chatroomManager();
        chatManager.addChatRoomChangeListener(roomChangeListener);

        EMClient.getInstance().chatManager().addMessageListener(msgListener);

    }

    private void removeListener() {
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        EMClient.getInstance().chatroomManager().removeChatRoomChangeListener(roomChangeListener);
    }

    /**
     * Ends the session on the presenter's side: it unregisters the listeners added in joinRoom and
     * releases UserCache.
     */
    public void destroy() {
        removeListener();
        UserCache.getInstance().release();
    }

    /**
     * Requests a user's profile for the current user. On success the requested uid is written into
     * the returned User before it goes to the view. onError is empty, so a failure produces no
     * view callback.
     */
    public void getUserDetail(final String uid) {
        ApiClient.request(new ResultCallback<ResultData<User>>() {
                        @Override
                        public void onError(Request request, Exception error) {
                        }

                        @Override
                        public void onResponse(ResultData<User> response) {
                            response.getData().setId(uid);
                            iCameraStreamingView.onUserDetail(response.getData());
                        }
                    }, new RequestParam("module", "user"),
                new RequestParam("action", "getUserInfo"),
                new RequestParam("customer_id", LiveApplication.getCurrentUser().getId()),
                new RequestParam("user_id", uid));

    }

    /**
     * Requests the member list of the stored room and passes the total and the returned rows to
     * the view. Failures are ignored.
     */
    public void roomMemLists() {

        ApiClient.request(new ResultCallback<ResultData<ArrayListResult<BaseUser>>>() {
                        @Override
                        public void onError(Request request, Exception error) {
                        }

                        @Override
                        public void onResponse(ResultData<ArrayListResult<BaseUser>> response) {
                            iCameraStreamingView.onRoomUserList(response.getData().getTotal(), response.getData().getRows());
                        }
                    }, new RequestParam("module", "user"),new RequestParam("action", "roomMemLists"),
                new RequestParam("roomid", roomId));
    }

    /**
     * The field is set before the listeners are added so that their room filters match.
     * join_room_time is recorded before joining, so messages arriving after the join pass the time
     * check. A failed join calls onJoinRoomFail, and a successful one loads the member list.
     */
    public void joinRoom(String roomId) {

        this.roomId = roomId;

        addListener();
        join_room_time = System.currentTimeMillis();
        UserCache.getInstance().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onError(int i, String s) {
                iCameraStreamingView.onJoinRoomFail();
            }

            @Override
            public void onSuccess(EMChatRoom object) {
                roomMemLists();
            }
        });
    }

    /**
     * Does nothing unless the client reports a logged-in session. The local TxtMessage reaches the
     * view only after the send status callback reports success; on failure the view hears nothing.
     */
    public void sendMessage(final String msg) {
        if (EMClient.getInstance().isLoggedInBefore()) {
            final TxtMessage message = new TxtMessage();
            message.setUser(LiveApplication.getCurrentUser().toBase());
            message.setText(msg);

            EMMessage txtmsg = EMMessage.createTxtSendMessage(msg, roomId);
            txtmsg.setChatType(EMMessage.ChatType.GroupChat);
            // These attributes are the ones onMessageReceived reads: the current user's base
            // profile as JSON, and isBarrage set to false.
            txtmsg.setAttribute("user", gson.toJson(LiveApplication.getCurrentUser().toBase()));
            txtmsg.setAttribute("isBarrage", false);

            txtmsg.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    if (iCameraStreamingView != null) {
                        iCameraStreamingView.onMessageReceiver(message);
                    }
                }

                @Override
                public void onError(int i, String s) { //发送失败

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });

            EMClient.getInstance().chatManager().sendMessage(txtmsg);
        }
    }

    /**
     * Sends the Gson JSON of the given message as the command action, to be decoded in
     * onCmdMessageReceived by its cmd code. setReceipt addresses it to the stored room. No status
     * callback is attached, so the outcome is not reported.
     */
    public void sendCmdMessage(BaseMessage message) {

        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        msg.setChatType(EMMessage.ChatType.GroupChat);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(gson.toJson(message));
        msg.setReceipt(roomId);
        msg.addBody(cmdBody);

        EMClient.getInstance().chatManager().sendMessage(msg);
    }

    /**
     * Asks the backend to end the current user's broadcast. The view gets the returned
     * EndLiveUser, or null when the request fails, so implementations must accept null.
     */
    public void stopAnchor() {

        ApiClient.request(new ResultCallback<ResultData<EndLiveUser>>() {
            @Override
            public void onError(Request request, Exception error) {
                iCameraStreamingView.onStopAnchor(null);
            }

            @Override
            public void onResponse(ResultData<EndLiveUser> response) {
                iCameraStreamingView.onStopAnchor(response.getData()) ;
            }
        }, new RequestParam("module", "anchor"),
                new RequestParam("action", "stopAnchor"),
                new RequestParam("customer_id", LiveApplication.getCurrentUser().getId()));
    }

    /**
     * Must be called before joinRoom or any request, since most callbacks use the view without a
     * null check.
     */
    public void setiCameraStreamingView(ICameraStreamingView iCameraStreamingView) {
        this.iCameraStreamingView = iCameraStreamingView;
    }

}
