/*
 * Stand-in for the camera-streaming SDK's stream status callback (bitrate, frame rates). The
 * stand-in sends no data, so it never calls it.
 */
package com.pili.pldroid.streaming;

public interface StreamStatusCallback {
	void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
