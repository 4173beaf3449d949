/*
 * Stand-in for the sign-in/sharing SDK's QZone platform: a Platform named "QZone"
 * (see Platform for what it does).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";

	public QZone() {
		super(NAME);
	}
}
