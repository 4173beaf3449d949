/*
 * Stand-in for the push client's alias/tags result callback: JPushInterface.setAlias answers it
 * with a result code (0 = success), the alias and the tags (null here).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
