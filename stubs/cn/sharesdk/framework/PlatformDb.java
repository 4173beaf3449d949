/*
 * Stand-in for a platform's stored account (the signed-in user on that platform). Nothing fills it
 * by itself: a run or a test fills it with putUserId / put("nickname", ...) / put("icon", ...),
 * which is what makes showUser and authorize succeed for that platform.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
	public static final String USER_ID = "userID";
	public static final String NICKNAME = "nickname";
	public static final String ICON = "icon";

	final HashMap<String, Object> values = new HashMap<String, Object>();

	public synchronized void put(String key, String value) {
		values.put(key, value);
	}

	public synchronized String get(String key) {
		Object v = values.get(key);
		return v == null ? null : v.toString();
	}

	public void putUserId(String userId) {
		put(USER_ID, userId);
	}

	public String getUserId() {
		return get(USER_ID);
	}

	public String getUserName() {
		return get(NICKNAME);
	}

	public String getUserIcon() {
		return get(ICON);
	}

	/** True once an account has been put in (a user id). */
	public boolean isValid() {
		String id = getUserId();
		return id != null && id.length() > 0;
	}
}
