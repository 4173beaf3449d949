/*
 * Stand-in for the IM SDK's chat room object, as handed to a join's callback: the room id.
 */
package com.hyphenate.chat;

public class EMChatRoom {
	private final String id;

	EMChatRoom(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
