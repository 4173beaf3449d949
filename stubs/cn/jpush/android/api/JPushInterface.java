/*
 * Stand-in for the push client's entry point (its push server can't be had). It holds the intent
 * actions and extras that a push receiver reads, and answers setAlias through its callback at once
 * (on the calling thread) with code 0. It keeps the debug flag; it receives and shows no
 * notifications.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** Extra holding the JSON attached to a notification. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	/** Extra holding the text of a custom (in-app) message. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
	}

	/** Binds the device to alias ("" clears it); the callback gets 0 (success) with the alias. */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}
}
