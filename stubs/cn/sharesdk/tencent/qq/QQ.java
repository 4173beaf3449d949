/*
 * Stand-in for the sign-in/sharing SDK's QQ platform: a Platform named "QQ"
 * (see Platform for what it does).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ() {
		super(NAME);
	}
}
