/*
 * Drives one live room between the server API and the IM chat room. start enters the room on the
 * server and loads the gift list. onEntered then gives the anchor, the members and both users to
 * the view, sets the player options and stream path, and joins the chat room. Text and command
 * messages from the chat room are parsed into LiveView calls. A viewer's send goes through the API
 * first when it costs diamonds, then out as a chat-room message. restart and destroy call
 * leaveRoom, which announces the exit, drops the room state and removes both IM listeners.
 */
package net.ralnotia.live.presenter.impl;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.pili.pldroid.player.AVOptions;

import java.util.ArrayList;
import java.util.List;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.model.ArrayListResult;
import net.ralnotia.live.model.BaseUser;
import net.ralnotia.live.model.EnterLiveModel;
import net.ralnotia.live.model.GiftModel;
import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.model.User;
import net.ralnotia.live.model.message.BaseMessage;
import net.ralnotia.live.model.message.CMD;
import net.ralnotia.live.model.message.GiftMessage;
import net.ralnotia.live.model.message.GoodsMessage;
import net.ralnotia.live.model.message.KickedMessage;
import net.ralnotia.live.model.message.TipMessage;
import net.ralnotia.live.model.message.TxtMessage;
import net.ralnotia.live.presenter.LiveView;
import net.ralnotia.live.utils.ApiClient;
import net.ralnotia.live.utils.RequestParam;
import net.ralnotia.live.utils.ResponseCallback;
import net.ralnotia.live.utils.UserCache;

import okhttp3.Request;

/**
 * Runs one live room for LiveActivity: enters the room on the server (anchor, stream, members),
 * joins its chat room on the IM service and turns the room's messages into LiveView callbacks;
 * what the viewer sends (text, likes, gifts) goes to the server and into the chat room.
 * The room id is the live video's id.
 */
public class LiveController {
	/**
	 * Set by attachView. Every result reaches the screen through it, so attachView must be called
	 * before start.
	 */
	LiveView view;
	/**
	 * The video id sent to the server. setRoomId must set it before start or restart.
	 */
	String roomId;
	/**
	 * The IM chat room id, set on joining and cleared on leaving. While it is non-null, leaveRoom
	 * sends an exit command.
	 */
	String chatRoomId;
	/**
	 * The server's enterLive reply. It is null before entering and after leaving, and isAnchor is
	 * false while it is null.
	 */
	EnterLiveModel anchor;
	/**
	 * When true, sendText goes through the paid barrage request instead of sending directly.
	 */
	boolean barrage;
	/**
	 * Whether this viewer has liked since entering. Only the first sendGoods in a room marks its
	 * message as first.
	 */
	boolean liked;
	/**
	 * Wall-clock time taken when joining the chat room. Both message handlers skip any message
	 * timed earlier than this.
	 */
	long joinTime;
	Gson gson = new Gson();

	/**
	 * Only member joins and exits are acted on; destroy and kick events are ignored.
	 */
	private EMChatRoomChangeListener roomChangeListener = new EMChatRoomChangeListener() {
		@Override
		public void onChatRoomDestroyed(String roomId, String roomName) {
		}

		// The anchor is a member of the chat room under their user id: their leaving and coming
		// back is the anchor's pause.
		@Override
		public void onMemberJoined(String roomId, String participant) {
			if (isAnchor(roomId, participant)) {
				view.onAnchorBack();
			}
		}

		@Override
		public void onMemberExited(String roomId, String roomName, String participant) {
			if (isAnchor(roomId, participant)) {
				view.onAnchorLeave();
			}
		}

		@Override
		public void onMemberKicked(String roomId, String roomName, String participant) {
		}
	};

	private EMMessageListener msgListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			// Only text bodies sent after joining are shown. The sender and the barrage flag are
			// read from the attributes that sendTxtMessage sets.
			for (EMMessage message : messages) {
				if (message.getMsgTime() < joinTime || !(message.getBody() instanceof EMTextMessageBody)) {
					continue;
				}
				TxtMessage txtMessage = new TxtMessage();
				txtMessage.setText(((EMTextMessageBody) message.getBody()).getMessage());
				// A missing or malformed attribute is caught here. A message whose user could not
				// be read is then dropped by the next check, because the chat list reads the
				// sender's name.
				try {
					txtMessage.setUser(gson.fromJson(message.getStringAttribute("user"), BaseUser.class));
					txtMessage.setBarrage(message.getBooleanAttribute("isBarrage"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (txtMessage.getUser() != null) {
					view.onTxtMessage(txtMessage);
				}
			}
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
			for (EMMessage message : messages) {
				if (message.getMsgTime() < joinTime) {
					continue;
				}
				// A command body carries the JSON of a BaseMessage written by sendCmd, and
				// onCmdMessage decodes its action string.
				onCmdMessage(((EMCmdMessageBody) message.getBody()).action());
			}
		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	/**
	 * True only while a room is entered, and only for events in this chat room whose participant
	 * id equals the anchor's user id.
	 */
	final boolean isAnchor(String roomId, String participant) {
		return anchor != null && roomId.equals(chatRoomId) && participant.equals(anchor.getUser_id());
	}

	final void onCmdMessage(String json) {
		// The JSON is parsed once as BaseMessage to read cmd, then again as the concrete type for
		// that cmd. A cmd matching no branch is ignored; e.g. cmd 5 is parsed as a GiftMessage and
		// passed on.
		int cmd = gson.fromJson(json, BaseMessage.class).getCmd();
		if (cmd == CMD.member_joined.getCmd() || cmd == CMD.member_exit.getCmd()) {
			// member_joined maps to type 0 and member_exit to type 1, as LiveView.onUserChanged
			// expects.
			view.onUserChanged(gson.fromJson(json, BaseMessage.class).getUser(),
					cmd == CMD.member_joined.getCmd() ? 0 : 1);
		} else if (cmd == CMD.txt_message.getCmd()) {
			view.onTxtMessage(gson.fromJson(json, TxtMessage.class));
		} else if (cmd == CMD.good.getCmd()) {
			// E.g. a count of 3 with first true gives three calls with the same object, seeing
			// first as true, false, false; a count of 0 gives no call.
			GoodsMessage goodsMessage = gson.fromJson(json, GoodsMessage.class);
			// one like each, and only the first of them may be the user's first like
			for (int i = 0; i < goodsMessage.getCount(); i++) {
				view.onGoodsMessage(goodsMessage);
				goodsMessage.setFirst(false);
			}
		} else if (cmd == CMD.gift.getCmd()) {
			view.onGiftMessage(gson.fromJson(json, GiftMessage.class));
		} else if (cmd == CMD.system_msg.getCmd()) {
			view.onTipMessage(gson.fromJson(json, TipMessage.class));
		} else if (cmd == CMD.live_stop.getCmd()) {
			view.onLiveEnd();
		} else if (cmd == CMD.kicked.getCmd()) {
			view.onKicked(gson.fromJson(json, KickedMessage.class).getUser_id());
		}
	}

	public void attachView(LiveView view) {
		this.view = view;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public boolean isBarrage() {
		return barrage;
	}

	public void setBarrage(boolean barrage) {
		this.barrage = barrage;
	}

	private static User me() {
		return LiveApplication.getCurrentUser();
	}

	public void start() {
		enterRoom();
		loadGifts();
	}

	/** Leaves the current room and enters the one set by setRoomId; the gifts stay loaded. */
	public void restart() {
		leaveRoom();
		enterRoom();
	}

	public void destroy() {
		leaveRoom();
	}

	/**
	 * The exit command is sent while chatRoomId still names the room, because sendCmd addresses
	 * the message with it; the id is cleared only afterwards.
	 */
	private void leaveRoom() {
		if (chatRoomId != null) {
			BaseMessage exit = new BaseMessage();
			exit.setCmd(CMD.member_exit.getCmd());
			exit.setUser(me().toBase());
			sendCmd(exit);
			chatRoomId = null;
		}
		anchor = null;
		liked = false;
		// Removing both listeners stops this room's events from reaching the view until a later
		// join adds them again.
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
		EMClient.getInstance().chatroomManager().removeChatRoomChangeListener(roomChangeListener);
		UserCache.getInstance().release();
	}

	private void enterRoom() {
		// The enterLive reply continues entering in onEntered. On failure the error goes to the
		// view, and no player is set up and no chat room is joined.
		ApiClient.request(new ResponseCallback<ResultData<EnterLiveModel>>() {
			@Override
			public void onResponse(ResultData<EnterLiveModel> response) {
				onEntered(response.getData());
			}

			@Override
			public void onError(Request request, ResultError error) {
				view.onResultError(error);
			}
		}, new RequestParam("module", "live"), new RequestParam("action", "enterLive"),
				new RequestParam("customer_id", me().getId()), new RequestParam("video_id", roomId));
	}

	/**
	 * anchor is stored first so that isAnchor works. The view gets the anchor, the members and
	 * both users even when the viewer is then put out or the room has ended; only a live room sets
	 * up the player and joins the chat room.
	 */
	final void onEntered(EnterLiveModel room) {
		anchor = room;
		view.onAnchorLoaded(room);
		ArrayListResult<BaseUser> members = room.getMemberLists();
		view.onUsersAdded(members.getTotal(), members.getRows());
		loadUser(room.getUser_id(), false);
		loadUser(me().getId(), true);
		// a viewer on the anchor's black list may not stay; a room that is not live has ended
		if (room.getIsInBlack() == 1) {
			view.onKicked(me().getId());
			return;
		}
		if (room.getPlay_status() == 0) {
			view.onLiveEnd();
			return;
		}
		AVOptions options = new AVOptions();
		// Player options for a live stream: a 10000 ms timeout for getting frames, live-streaming
		// mode and mediacodec on. start-on-prepared 0 leaves starting to the view's startPlay.
		options.setInteger("get-av-frame-timeout", 10000);
		options.setInteger("live-streaming", 1);
		options.setInteger("mediacodec", 1);
		options.setInteger("start-on-prepared", 0);
		view.setAVOptions(options);
		view.setVideoPath(room.getLive_url().getRtmp());
		view.startPlay();
		joinChatRoom(room.getChatroom_id());
	}

	private void joinChatRoom(final String chatRoomId) {
		// chatRoomId and both listeners are set before the join result arrives, so sends and
		// events can find the room. joinTime is taken now, so any message timed before this moment
		// is skipped.
		this.chatRoomId = chatRoomId;
		EMClient.getInstance().chatManager().addMessageListener(msgListener);
		EMClient.getInstance().chatroomManager().addChatRoomChangeListener(roomChangeListener);
		joinTime = System.currentTimeMillis();
		UserCache.getInstance().joinChatRoom(chatRoomId, new EMValueCallBack<EMChatRoom>() {
			@Override
			public void onSuccess(EMChatRoom room) {
				// Other members learn of the viewer from this command, sent only once the join
				// succeeded. A failed join only adds a tip line to the chat.
				BaseMessage joined = new BaseMessage();
				joined.setUser(me().toBase());
				sendCmd(joined);
			}

			@Override
			public void onError(int code, String message) {
				TipMessage tip = new TipMessage();
				tip.setTip("加入聊天室失败，无法与主播互动");
				view.onTipMessage(tip);
			}
		});
	}

	/**
	 * self true loads the viewer (their diamonds) and self false loads the anchor. Errors are
	 * ignored.
	 */
	private void loadUser(String userId, final boolean self) {
		ApiClient.request(new ResponseCallback<ResultData<User>>() {
			@Override
			public void onResponse(ResultData<User> response) {
				view.onUserLoaded(response.getData(), self);
			}

			@Override
			public void onError(Request request, ResultError error) {
			}
		}, new RequestParam("module", "user"), new RequestParam("action", "getUserInfo"),
				new RequestParam("customer_id", me().getId()), new RequestParam("user_id", userId));
	}

	/** A failed load gives an empty list, so that the gift button asks again. */
	public void loadGifts() {
		ApiClient.request(new ResponseCallback<ResultData<ArrayList<GiftModel>>>() {
			@Override
			public void onResponse(ResultData<ArrayList<GiftModel>> response) {
				view.onGiftsLoaded(response.getData());
			}

			@Override
			public void onError(Request request, ResultError error) {
				view.onGiftsLoaded(new ArrayList<GiftModel>());
			}
		}, new RequestParam("module", "live"), new RequestParam("action", "giftList"));
	}

	/** Re-reads the room's state (a room no longer live has ended) and the viewer's diamonds. */
	public void refreshLiveStatus() {
		// Only a play_status of 0 acts, by ending the live. Any other status, or an error, leaves
		// the room as it is. The viewer's info is reloaded in every case.
		ApiClient.request(new ResponseCallback<ResultData<EnterLiveModel>>() {
			@Override
			public void onResponse(ResultData<EnterLiveModel> response) {
				if (response.getData().getPlay_status() == 0) {
					view.onLiveEnd();
				}
			}

			@Override
			public void onError(Request request, ResultError error) {
			}
		}, new RequestParam("module", "live"), new RequestParam("action", "liveStatus"),
				new RequestParam("video_id", roomId));
		loadUser(me().getId(), true);
	}

	/** A barrage text costs a diamond on the server before it goes into the room. */
	public void sendText(final String text) {
		// A plain text skips the server and goes straight to the chat room.
		if (!barrage) {
			sendTxtMessage(text, false);
			return;
		}
		ApiClient.request(new ResponseCallback<ResultData<User>>() {
			@Override
			public void onResponse(ResultData<User> response) {
				// The barrage reply carries the updated user, so the diamonds are shown before the
				// text is sent.
				view.onUserLoaded(response.getData(), true);
				sendTxtMessage(text, true);
			}

			@Override
			public void onError(Request request, ResultError error) {
				view.onResultError(error);
			}
		}, new RequestParam("module", "live"), new RequestParam("action", "barrage"),
				new RequestParam("customer_id", me().getId()), new RequestParam("video_id", roomId));
	}

	/** The viewer's own text shows once the IM service took it. */
	private void sendTxtMessage(String text, boolean isBarrage) {
		final TxtMessage message = new TxtMessage();
		message.setUser(me().toBase());
		message.setText(text);
		message.setBarrage(isBarrage);
		// The text goes to the chat room as a group chat. The sender, as JSON, and the barrage
		// flag travel as the attributes that onMessageReceived reads back.
		EMMessage txtMessage = EMMessage.createTxtSendMessage(text, chatRoomId);
		txtMessage.setChatType(EMMessage.ChatType.GroupChat);
		txtMessage.setAttribute("user", gson.toJson(me().toBase()));
		txtMessage.setAttribute("isBarrage", isBarrage);
		txtMessage.setMessageStatusCallback(new EMCallBack() {
			@Override
			public void onSuccess() {
				view.onTxtMessage(message);
			}

			@Override
			public void onError(int code, String error) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		EMClient.getInstance().chatManager().sendMessage(txtMessage);
	}

	public void sendGoods(int count) {
		GoodsMessage goodsMessage = new GoodsMessage();
		goodsMessage.setUser(me().toBase());
		goodsMessage.setCount(count);
		// first is true only for the first like after entering; leaveRoom resets liked.
		goodsMessage.setFirst(!liked);
		liked = true;
		sendCmd(goodsMessage);
		// The like goes to the room and shows locally right away; the outcome of the server call
		// is ignored.
		view.onGoodsMessage(goodsMessage);
		ApiClient.request(new ResponseCallback<ResultData<Object>>() {
			@Override
			public void onResponse(ResultData<Object> response) {
			}

			@Override
			public void onError(Request request, ResultError error) {
			}
		}, new RequestParam("module", "live"), new RequestParam("action", "like"),
				new RequestParam("customer_id", me().getId()), new RequestParam("video_id", roomId),
				new RequestParam("count", String.valueOf(count)));
	}

	/**
	 * The server takes the diamonds (rc 20005 when they are short); then the gift goes into the
	 * room. Sends of one combo share uuid, serial counts them.
	 */
	public void sendGift(final GiftModel gift, final int count, final int serial, final String uuid) {
		ApiClient.request(new ResponseCallback<ResultData<User>>() {
			@Override
			public void onResponse(ResultData<User> response) {
				// The reply's user holds the balance after the charge, and it is shown before the
				// gift message is built and sent.
				view.onUserLoaded(response.getData(), true);
				GiftMessage message = new GiftMessage();
				message.setUser(me().toBase());
				message.setGift_id(gift.getGift_id());
				message.setGift_name(gift.getName());
				message.setGift_image(gift.getIcon());
				message.setGif(gift.getGif());
				message.setGif_time(gift.getGif_time());
				message.setUuid(uuid);
				message.setGift_count(count);
				message.setCurrency_amount(gift.getCurrency_amount());
				message.setSerialCount(serial);
				sendCmd(message);
				view.onGiftMessage(message);
			}

			@Override
			public void onError(Request request, ResultError error) {
				view.onResultError(error);
			}
		}, new RequestParam("module", "live"), new RequestParam("action", "sendGift"),
				new RequestParam("customer_id", me().getId()), new RequestParam("video_id", roomId),
				new RequestParam("gift_id", gift.getGift_id()), new RequestParam("gift_count", String.valueOf(count)));
	}

	/**
	 * The view only learns success or failure; the reply's data is not used.
	 */
	public void follow(String userId) {
		ApiClient.request(new ResponseCallback<ResultData<Object>>() {
			@Override
			public void onResponse(ResultData<Object> response) {
				view.onFollowResult(true);
			}

			@Override
			public void onError(Request request, ResultError error) {
				view.onFollowResult(false);
			}
		}, new RequestParam("module", "follow"), new RequestParam("action", "followUser"),
				new RequestParam("customer_id", me().getId()), new RequestParam("follow_user_id", userId));
	}

	/**
	 * Wraps any message as JSON in a command body and sends it as a group chat to chatRoomId.
	 * onMessageReceived's command handler on other devices parses it back through onCmdMessage.
	 */
	private void sendCmd(BaseMessage message) {
		EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
		cmdMessage.setChatType(EMMessage.ChatType.GroupChat);
		cmdMessage.setReceipt(chatRoomId);
		cmdMessage.addBody(new EMCmdMessageBody(gson.toJson(message)));
		EMClient.getInstance().chatManager().sendMessage(cmdMessage);
	}
}
