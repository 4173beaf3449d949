/*
 * Server side of the in-process IM stand-in (not part of the real SDK): it holds the chat rooms
 * and, in each, every member's connection by user name. A room comes into being when its first
 * member joins. A message sent into a room goes to every OTHER member (the sender gets no echo),
 * each as its own copy stamped with the server's time; then the send's status
 * callback is answered (onSuccess, or onError when the sender is not logged in / not in the room).
 * Joins and leaves are reported to the other members.
 *
 * Threading: everything is delivered synchronously, on the thread that sent or joined (under
 * Robolectric, the test's main thread), so tests need no waiting for IM traffic.
 *
 * Tests and runs take part as another member:
 *   EMChatServer.Member m = EMChatServer.get().join(roomId, "viewer2", listenerOrNull);
 *   m.send(EMMessage.createTxtSendMessage("hi", roomId));  // reaches the app's listeners
 *   m.received();                                          // what the app sent into the room
 * members(roomId) lists who is in a room; disconnect(user, EMError code) drops a user (the app's
 * client then hears onDisconnected); reset() forgets all rooms and logs the app's client out
 * (its listeners stay). The server's rooms outlive an application start (EMClient.init only logs
 * the app's client out), so tests call reset() in @Before or @After.
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EMChatServer {
	/** A member's end of the line: what the server hands it. */
	interface Connection {
		void receive(EMMessage message);

		void memberJoined(String roomId, String user);

		void memberExited(String roomId, String user);
	}

	private static final EMChatServer instance = new EMChatServer();

	private final Map<String, Map<String, Connection>> rooms = new LinkedHashMap<String, Map<String, Connection>>();

	public static EMChatServer get() {
		return instance;
	}

	public void reset() {
		synchronized (this) {
			rooms.clear();
		}
		EMClient.getInstance().logout(true);
	}

	/** Joins roomId as userName; listener (may be null) hears what the others send. */
	public Member join(String roomId, String userName, EMMessageListener listener) {
		Member member = new Member(roomId, userName, listener);
		enter(roomId, userName, member);
		return member;
	}

	public synchronized List<String> members(String roomId) {
		Map<String, Connection> room = rooms.get(roomId);
		return room == null ? new ArrayList<String>() : new ArrayList<String>(room.keySet());
	}

	/** Drops user from every room; if it is the app's client, that hears onDisconnected(error). */
	public void disconnect(String user, int error) {
		for (String roomId : roomsOf(user)) {
			leave(roomId, user);
		}
		EMClient client = EMClient.getInstance();
		if (user.equals(client.getCurrentUser())) {
			client.disconnected(error);
		}
	}

	synchronized List<String> roomsOf(String user) {
		List<String> result = new ArrayList<String>();
		for (Map.Entry<String, Map<String, Connection>> room : rooms.entrySet()) {
			if (room.getValue().containsKey(user)) {
				result.add(room.getKey());
			}
		}
		return result;
	}

	void enter(String roomId, String user, Connection connection) {
		List<Connection> others;
		synchronized (this) {
			Map<String, Connection> room = rooms.get(roomId);
			if (room == null) {
				room = new LinkedHashMap<String, Connection>();
				rooms.put(roomId, room);
			}
			others = othersIn(room, user);
			room.put(user, connection);
		}
		for (Connection other : others) {
			other.memberJoined(roomId, user);
		}
	}

	void leave(String roomId, String user) {
		List<Connection> others;
		synchronized (this) {
			Map<String, Connection> room = rooms.get(roomId);
			if (room == null || room.remove(user) == null) {
				return;
			}
			others = othersIn(room, user);
		}
		for (Connection other : others) {
			other.memberExited(roomId, user);
		}
	}

	/** Sends message from sender into the room named by its receiver, then answers its callback. */
	void send(String sender, EMMessage message) {
		List<Connection> others = null;
		int error = 0;
		synchronized (this) {
			Map<String, Connection> room = rooms.get(message.getTo());
			if (sender == null) {
				error = EMError.USER_NOT_LOGIN;
			} else if (room == null || !room.containsKey(sender)) {
				error = EMError.GROUP_NOT_JOINED;
			} else {
				others = othersIn(room, sender);
			}
		}
		if (others != null) {
			long time = System.currentTimeMillis();
			for (Connection other : others) {
				other.receive(message.copyFor(time));
			}
		}
		if (message.statusCallback != null) {
			if (error == 0) {
				message.statusCallback.onSuccess();
			} else {
				message.statusCallback.onError(error, error == EMError.USER_NOT_LOGIN ? "not logged in" : "not in room " + message.getTo());
			}
		}
	}

	private static List<Connection> othersIn(Map<String, Connection> room, String user) {
		List<Connection> others = new ArrayList<Connection>();
		for (Map.Entry<String, Connection> member : room.entrySet()) {
			if (!member.getKey().equals(user)) {
				others.add(member.getValue());
			}
		}
		return others;
	}

	/** Another member of a room, driven by a test or a run. */
	public static final class Member implements Connection {
		private final String roomId;
		private final String userName;
		private final EMMessageListener listener;
		private final List<EMMessage> received = new ArrayList<EMMessage>();

		Member(String roomId, String userName, EMMessageListener listener) {
			this.roomId = roomId;
			this.userName = userName;
			this.listener = listener;
		}

		/** Sends message into this member's room (the receiver is set to the room). */
		public void send(EMMessage message) {
			message.setReceipt(roomId);
			instance.send(userName, message);
		}

		/** The messages the other members sent since this one joined, oldest first. */
		public synchronized List<EMMessage> received() {
			return new ArrayList<EMMessage>(received);
		}

		@Override
		public void receive(EMMessage message) {
			synchronized (this) {
				received.add(message);
			}
			if (listener != null) {
				EMChatManager.dispatch(listener, message);
			}
		}

		@Override
		public void memberJoined(String roomId, String user) {
		}

		@Override
		public void memberExited(String roomId, String user) {
		}
	}
}
