/*
 * Stand-in for the camera-streaming SDK's session listener (audio recording failed, stream to be
 * restarted). The stand-in has no audio device and no network, so it never calls it.
 */
package com.pili.pldroid.streaming;

public interface StreamingSessionListener {
	boolean onRecordAudioFailedHandled(int error);

	boolean onRestartStreamingHandled(int error);
}
