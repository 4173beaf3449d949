/*
 * Stand-in for the IM SDK's chat room manager: joining and leaving rooms of EMChatServer as the
 * logged-in user, and the listeners that hear other members join and leave.
 */
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
	private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<EMChatRoomChangeListener>();

	EMChatRoomManager() {
	}

	/**
	 * Calls back at once on the calling thread, whereas the SDK joins asynchronously.
	 */
	public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
		EMClient client = EMClient.getInstance();
		String user = client.getCurrentUser();
		if (user == null) {
			callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
			return;
		}
		EMChatServer.get().enter(roomId, user, client.connection);
		callback.onSuccess(new EMChatRoom());
	}

	public void leaveChatRoom(String roomId) {
		String user = EMClient.getInstance().getCurrentUser();
		if (user != null) {
			EMChatServer.get().leave(roomId, user);
		}
	}

	public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
		listeners.remove(listener);
	}

	void memberJoined(String roomId, String user) {
		for (EMChatRoomChangeListener listener : listeners) {
			listener.onMemberJoined(roomId, user);
		}
	}

	void memberExited(String roomId, String user) {
		for (EMChatRoomChangeListener listener : listeners) {
			// Passes the room id as the room name.
			listener.onMemberExited(roomId, roomId, user);
		}
	}

	void reset() {
		listeners.clear();
	}
}
