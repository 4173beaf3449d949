/*
 * Stand-in for the sign-in/sharing SDK's SinaWeibo platform: a Platform named "SinaWeibo"
 * (see Platform for what it does).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}
}
