/*
 * Stand-in for the camera-streaming SDK's watermark settings (no frames are drawn here, so
 * nothing is kept).
 */
package com.pili.pldroid.streaming;

import android.content.Context;

public class WatermarkSetting {
	public enum WATERMARK_LOCATION {
		NORTH_WEST
	}

	public WatermarkSetting(Context context, int resourceId, WATERMARK_LOCATION location, int size) {
	}
}
