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
		public int totalAVBitrate;
		public int videoFps;
		public int audioFps;
	}

	/** The stream description the server handed out (JSON), kept as given. */
	public static class Stream {
		private final JSONObject json;

		public Stream(JSONObject json) {
			this.json = json;
		}
	}
}
