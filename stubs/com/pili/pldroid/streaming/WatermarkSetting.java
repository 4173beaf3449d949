/*
 * Stand-in for the camera-streaming SDK's watermark settings: the image resource, its corner and
 * size, kept (no frames are drawn here).
 */
package com.pili.pldroid.streaming;

import android.content.Context;

public class WatermarkSetting {
	public enum WATERMARK_LOCATION {
		NORTH_WEST, NORTH_EAST, SOUTH_WEST, SOUTH_EAST
	}

	final int resourceId;
	final WATERMARK_LOCATION location;
	final int size;

	public WatermarkSetting(Context context, int resourceId, WATERMARK_LOCATION location, int size) {
		this.resourceId = resourceId;
		this.location = location;
		this.size = size;
	}
}
