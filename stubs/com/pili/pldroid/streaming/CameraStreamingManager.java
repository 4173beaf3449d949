/*
 * Stand-in for the camera-streaming SDK's manager. There is no camera, encoder or network here:
 * it keeps the settings and the camera/torch/mute/filter state, and reports state changes to the
 * StreamingStateListener on the calling thread:
 *   prepare -> PREPARING; resume (camera opened) -> READY, then TORCH_INFO (extra: Boolean, whether
 *   the camera in use has a torch: the back one has, the front one not); switchCamera -> TORCH_INFO;
 *   startStreaming -> CONNECTING, STREAMING (or UNAUTHORIZED_STREAMING_URL without a stream in the
 *   profile; false before resume); stopStreaming / pause / destroy while streaming -> SHUTDOWN.
 * captureFrame answers a blank bitmap (the preview size, 480x640, when asked for 0x0). The
 * SurfaceTextureCallback hears onSurfaceCreated/onSurfaceChanged on resume and onSurfaceDestroyed
 * on pause; the session listener and the stream status callback are never called (no audio
 * device, no network). isStreaming() tells whether it is live.
 */
package com.pili.pldroid.streaming;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.pili.pldroid.streaming.widget.AspectFrameLayout;

public class CameraStreamingManager {
	public enum EncodingType {
		HW_VIDEO_WITH_HW_AUDIO_CODEC
	}

	/** The state codes handed to StreamingStateListener.onStateChanged. */
	public static class STATE {
		public static final int PREPARING = 0;
		public static final int READY = 1;
		public static final int CONNECTING = 2;
		public static final int STREAMING = 3;
		public static final int SHUTDOWN = 4;
		public static final int IOERROR = 5;
		public static final int TORCH_INFO = 8;
		public static final int DISCONNECTED = 14;
		public static final int UNAUTHORIZED_STREAMING_URL = 17;
	}

	public interface StreamingStateListener {
		void onStateChanged(int state, Object extra);
	}

	private static final int PREVIEW_WIDTH = 480;
	private static final int PREVIEW_HEIGHT = 640;

	private StreamingStateListener stateListener;
	private SurfaceTextureCallback surfaceCallback;
	private StreamingProfile profile;
	private CameraStreamingSetting.VIDEO_FILTER_TYPE filter = CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;
	private boolean resumed;
	private boolean streaming;
	private boolean frontCamera;
	private boolean torchOn;
	private boolean muted;

	public CameraStreamingManager(Context context, AspectFrameLayout layout, View preview, EncodingType type) {
	}

	public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone,
			WatermarkSetting watermark, StreamingProfile profile) {
		this.profile = profile;
		report(STATE.PREPARING, null);
		return true;
	}

	public void setStreamingStateListener(StreamingStateListener listener) {
		stateListener = listener;
	}

	public void setStreamingSessionListener(StreamingSessionListener listener) {
	}

	public void setStreamStatusCallback(StreamStatusCallback callback) {
	}

	public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
		surfaceCallback = callback;
	}

	public void setNativeLoggingEnabled(boolean enabled) {
	}

	public void setStreamingProfile(StreamingProfile profile) {
		this.profile = profile;
	}

	public synchronized boolean resume() {
		if (!resumed) {
			resumed = true;
			if (surfaceCallback != null) {
				surfaceCallback.onSurfaceCreated();
				surfaceCallback.onSurfaceChanged(PREVIEW_WIDTH, PREVIEW_HEIGHT);
			}
			report(STATE.READY, null);
			report(STATE.TORCH_INFO, !frontCamera);
		}
		return true;
	}

	public synchronized void pause() {
		stopStreaming();
		if (resumed) {
			resumed = false;
			torchOn = false;
			if (surfaceCallback != null) {
				surfaceCallback.onSurfaceDestroyed();
			}
		}
	}

	public synchronized boolean startStreaming() {
		if (!resumed) {
			return false;
		}
		if (!streaming) {
			if (profile == null || profile.getStream() == null) {
				report(STATE.UNAUTHORIZED_STREAMING_URL, null);
				return false;
			}
			report(STATE.CONNECTING, null);
			streaming = true;
			report(STATE.STREAMING, null);
		}
		return true;
	}

	public synchronized boolean stopStreaming() {
		if (!streaming) {
			return false;
		}
		streaming = false;
		report(STATE.SHUTDOWN, null);
		return true;
	}

	public synchronized boolean isStreaming() {
		return streaming;
	}

	public void destroy() {
		pause();
	}

	public void captureFrame(int width, int height, FrameCapturedCallback callback) {
		Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : PREVIEW_WIDTH, height > 0 ? height : PREVIEW_HEIGHT,
				Bitmap.Config.ARGB_8888);
		callback.onFrameCaptured(bitmap);
	}

	/** Only the back camera has a torch. */
	public synchronized boolean turnLightOn() {
		torchOn = !frontCamera;
		return torchOn;
	}

	public synchronized boolean turnLightOff() {
		torchOn = false;
		return true;
	}

	public synchronized boolean switchCamera() {
		frontCamera = !frontCamera;
		torchOn = false;
		report(STATE.TORCH_INFO, !frontCamera);
		return true;
	}

	public synchronized void mute(boolean mute) {
		muted = mute;
	}

	public synchronized void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
		filter = type;
	}

	private void report(int state, Object extra) {
		if (stateListener != null) {
			stateListener.onStateChanged(state, extra);
		}
	}
}
