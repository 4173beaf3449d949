/*
 * Stand-in for the IM SDK's chat manager: sendMessage hands the message to EMChatServer (which
 * delivers it to the room's other members and answers its status callback); the message listeners
 * registered here hear what the others send into the rooms the app's user joined.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

	EMChatManager() {
	}

	public void sendMessage(EMMessage message) {
		EMChatServer.get().send(EMClient.getInstance().getCurrentUser(), message);
	}

	public void addMessageListener(EMMessageListener listener) {
		listeners.add(listener);
	}

	public void removeMessageListener(EMMessageListener listener) {
		listeners.remove(listener);
	}

	void deliver(EMMessage message) {
		for (EMMessageListener listener : listeners) {
			dispatch(listener, message);
		}
	}

	void reset() {
		listeners.clear();
	}

	/** Text goes to onMessageReceived, CMD to onCmdMessageReceived, one message per call. */
	static void dispatch(EMMessageListener listener, EMMessage message) {
		List<EMMessage> messages = new ArrayList<EMMessage>();
		messages.add(message);
		if (message.getType() == EMMessage.Type.CMD) {
			listener.onCmdMessageReceived(messages);
		} else {
			listener.onMessageReceived(messages);
		}
	}
}
