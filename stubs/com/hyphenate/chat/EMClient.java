/*
 * Stand-in for the IM SDK's client (the app's end of the in-process IM, see EMChatServer): login
 * with any non-empty user name (the password is not checked), logout, the chat and chat room
 * managers, connection listeners. init starts afresh (logged out, no listeners), so each
 * application start under Robolectric gets a clean client. Everything answers on the calling
 * thread.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
	private static final EMClient instance = new EMClient();

	private final EMChatManager chatManager = new EMChatManager();
	private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private volatile String currentUser;

	/** The app's connection to the server: hands what arrives to the managers' listeners. */
	final EMChatServer.Connection connection = new EMChatServer.Connection() {
		@Override
		public void receive(EMMessage message) {
			chatManager.deliver(message);
		}

		@Override
		public void memberJoined(String roomId, String user) {
			chatroomManager.memberJoined(roomId, user);
		}

		@Override
		public void memberExited(String roomId, String user) {
			chatroomManager.memberExited(roomId, user);
		}
	};

	public static EMClient getInstance() {
		return instance;
	}

	/** Starts afresh (once per application start): logged out, no listeners. */
	public void init(Context context, EMOptions options) {
		logout(true);
		connectionListeners.clear();
		chatManager.reset();
		chatroomManager.reset();
	}

	public void setDebugMode(boolean debugMode) {
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public EMChatRoomManager chatroomManager() {
		return chatroomManager;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public boolean isLoggedInBefore() {
		return currentUser != null;
	}

	public void login(String userName, String password, EMCallBack callback) {
		String user = currentUser;
		if (userName == null || userName.length() == 0) {
			callback.onError(EMError.INVALID_USER_NAME, "empty user name");
		} else if (user != null && !user.equals(userName)) {
			callback.onError(EMError.USER_ALREADY_LOGIN, "already logged in as " + user);
		} else {
			currentUser = userName;
			for (EMConnectionListener listener : connectionListeners) {
				listener.onConnected();
			}
			callback.onSuccess();
		}
	}

	/** Leaves every room and logs out; answers 0 (success). */
	public int logout(boolean unbindToken) {
		String user = currentUser;
		if (user != null) {
			for (String roomId : EMChatServer.get().roomsOf(user)) {
				EMChatServer.get().leave(roomId, user);
			}
		}
		currentUser = null;
		return 0;
	}

	void disconnected(int error) {
		currentUser = null;
		for (EMConnectionListener listener : connectionListeners) {
			listener.onDisconnected(error);
		}
	}
}
