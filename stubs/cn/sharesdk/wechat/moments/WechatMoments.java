/*
 * Stand-in for the sign-in/sharing SDK's WechatMoments platform: a Platform named "WechatMoments"
 * (see Platform for what it does).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super(NAME);
	}
}
