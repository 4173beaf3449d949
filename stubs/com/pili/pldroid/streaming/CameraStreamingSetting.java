/*
 * Stand-in for the camera-streaming SDK's camera settings: the video filter types that
 * CameraStreamingManager.setVideoFilterType keeps.
 */
package com.pili.pldroid.streaming;

public class CameraStreamingSetting {
	public enum VIDEO_FILTER_TYPE {
		VIDEO_FILTER_NONE, VIDEO_FILTER_BEAUTY
	}
}
