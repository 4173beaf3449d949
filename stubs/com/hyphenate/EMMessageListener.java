/*
 * Stand-in for the IM SDK's listener of incoming messages: EMChatServer hands each message another
 * member sent into a joined room to onMessageReceived (text) or onCmdMessageReceived (CMD), one
 * message per call. The read/delivery acks and changes are never reported by the stand-in.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
	void onMessageReceived(List<EMMessage> messages);

	void onCmdMessageReceived(List<EMMessage> messages);

	void onMessageReadAckReceived(List<EMMessage> messages);

	void onMessageDeliveryAckReceived(List<EMMessage> messages);

	void onMessageChanged(EMMessage message, Object change);
}
