/*
 * Stand-in for the IM SDK's command (CMD) message body: its action string (this app puts JSON in it).
 */
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
	private final String action;

	public EMCmdMessageBody(String action) {
		this.action = action;
	}

	public String action() {
		return action;
	}
}
