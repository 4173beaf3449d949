/*
 * Stand-in for the IM SDK's message: type (text or CMD), body, receiver (a room id here),
 * time, attributes and the send's status callback. EMChatServer delivers each receiver
 * its own copy, stamped with the server's time.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	public enum Type {
		TXT, CMD
	}

	public enum ChatType {
		GroupChat
	}

	private final Type type;
	private EMMessageBody body;
	private String to;
	private long msgTime = System.currentTimeMillis();
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	EMCallBack statusCallback;

	private EMMessage(Type type) {
		this.type = type;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type);
	}

	public static EMMessage createTxtSendMessage(String content, String to) {
		EMMessage message = new EMMessage(Type.TXT);
		message.addBody(new EMTextMessageBody(content));
		message.setReceipt(to);
		return message;
	}

	/** The copy a receiver gets: same body and attributes, at the given time. */
	synchronized EMMessage copyFor(long time) {
		EMMessage copy = new EMMessage(type);
		copy.body = body;
		copy.to = to;
		copy.msgTime = time;
		copy.attributes.putAll(attributes);
		return copy;
	}

	public Type getType() {
		return type;
	}

	public void addBody(EMMessageBody body) {
		this.body = body;
	}

	public EMMessageBody getBody() {
		return body;
	}

	/** Every message goes to the room named by its receiver, whatever the chat type. */
	public void setChatType(ChatType chatType) {
	}

	/** Sets the receiver: for a room message, the room id. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public synchronized void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public synchronized void setAttribute(String name, boolean value) {
		attributes.put(name, value);
	}

	public synchronized String getStringAttribute(String name) throws HyphenateException {
		Object value = attributes.get(name);
		if (!(value instanceof String)) {
			throw new HyphenateException("no string attribute " + name);
		}
		return (String) value;
	}

	public synchronized boolean getBooleanAttribute(String name) throws HyphenateException {
		Object value = attributes.get(name);
		if (!(value instanceof Boolean)) {
			throw new HyphenateException("no boolean attribute " + name);
		}
		return (Boolean) value;
	}

	public void setMessageStatusCallback(EMCallBack callback) {
		this.statusCallback = callback;
	}
}
