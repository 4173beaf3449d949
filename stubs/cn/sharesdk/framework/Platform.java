/*
 * Stand-in for one social platform of the sign-in/sharing SDK. No platform app or web sign-in
 * exists here: showUser completes with action 8 (user info: the db's values) and authorize with
 * action 1 only when the db was filled by a run or a test, otherwise they report an error; share
 * always reports cancel (action 9); isClientValid is false (no platform app installed). Results go
 * to the listener at once, on the calling thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isClientValid() {
		return false;
	}

	public boolean isAuthValid() {
		return db.isValid();
	}

	public void authorize() {
		if (listener == null) {
			return;
		}
		if (db.isValid()) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		} else {
			listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException(name + ": not signed in"));
		}
	}

	public void showUser(String account) {
		if (listener == null) {
			return;
		}
		if (db.isValid()) {
			HashMap<String, Object> info;
			synchronized (db) {
				info = new HashMap<String, Object>(db.values);
			}
			listener.onComplete(this, ACTION_USER_INFOR, info);
		} else {
			listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + ": not signed in"));
		}
	}

	public void share(ShareParams params) {
		if (listener != null) {
			listener.onCancel(this, ACTION_SHARE);
		}
	}

	/** What a share carries, kept by key. */
	public static class ShareParams {
		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
