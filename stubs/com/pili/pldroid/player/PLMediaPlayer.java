/*
 * Stand-in for the video player's engine type: only the listener interfaces and event codes that
 * PLVideoTextureView reports through (it passes itself no engine: the PLMediaPlayer argument is an
 * empty handle).
 */
package com.pili.pldroid.player;

public class PLMediaPlayer {
	/** Info: the first video frame was rendered (reported when playback starts). */
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

	public interface OnInfoListener {
		boolean onInfo(PLMediaPlayer mp, int what, int extra);
	}

	public interface OnErrorListener {
		boolean onError(PLMediaPlayer mp, int errorCode);
	}

	public interface OnCompletionListener {
		void onCompletion(PLMediaPlayer mp);
	}
}
