/*
 * Stand-in for the IM SDK's chat room event listener. EMChatServer reports another member joining
 * or leaving a room that the app's client is in (onMemberJoined / onMemberExited); the stand-in
 * never destroys rooms nor kicks members, so the other two are never called.
 */
package com.hyphenate;

public interface EMChatRoomChangeListener {
	void onChatRoomDestroyed(String roomId, String roomName);

	void onMemberJoined(String roomId, String participant);

	void onMemberExited(String roomId, String roomName, String participant);

	void onMemberKicked(String roomId, String roomName, String participant);
}
