/*
 * Stand-in for the IM SDK's connection listener: onConnected after a login, onDisconnected with an
 * EMError code when EMChatServer.disconnect drops the app's user (e.g. signed in elsewhere).
 */
package com.hyphenate;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
