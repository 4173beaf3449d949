/*
 * Stand-in for the sign-in/sharing SDK's result listener: Platform reports each action (8 = user
 * info, 1 = authorize, 9 = share) as complete, error or cancel.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
