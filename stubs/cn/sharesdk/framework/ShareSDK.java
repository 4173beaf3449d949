/*
 * Stand-in for the social sign-in/sharing SDK's entry point. It hands out one Platform object per
 * platform name (the five platform classes of this stand-in); initSDK starts afresh, so a db
 * filled by a run or a test lives until the next initSDK (the next application start).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static synchronized void initSDK(Context context) {
		platforms.clear();
		for (Platform p : new Platform[] { new SinaWeibo(), new QQ(), new QZone(), new Wechat(), new WechatMoments() }) {
			platforms.put(p.getName(), p);
		}
	}

	/** The platform of that name, or null for a name this stand-in does not know. */
	public static synchronized Platform getPlatform(String name) {
		return platforms.get(name);
	}
}
