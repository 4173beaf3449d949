/*
 * Stand-in for the camera-streaming SDK's streaming profile: it carries the Stream to publish to.
 * CameraStreamingManager.startStreaming needs one.
 */
package com.pili.pldroid.streaming;

import org.json.JSONObject;

public class StreamingProfile {
	private Stream stream;

	public void setStream(Stream stream) {
		this.stream = stream;
	}

	public Stream getStream() {
		return stream;
	}

	/** A live stream's figures, as a StreamStatusCallback would get them (never sent by the stand-in). */
	public static class StreamStatus {
	}

	/** The stream the server handed out (JSON); nothing is published here, so it is not read. */
	public static class Stream {
		public Stream(JSONObject json) {
		}
	}
}
