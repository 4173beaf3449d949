/*
 * Stand-in for the player's video view: a plain FrameLayout that decodes and shows nothing. It
 * keeps the path, options, aspect ratio and playback state. start() opens the path: the buffering
 * indicator shows, and on the main looper's next turn the info listener hears
 * MEDIA_INFO_VIDEO_RENDERING_START, the indicator hides and the state is PLAYING. pause, seekTo,
 * getCurrentPosition (advancing with the clock while playing) and getDuration (0: unknown, as
 * for a live stream) keep state; stopPlayback returns to IDLE. No stream ever ends or fails
 * here, so the completion and error listeners are kept but never called. A touch shows or hides
 * the media controller. Tests read getVideoPath(), getAVOptions(), getState(), isPlaying().
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
	public enum State {
		IDLE, PREPARING, PLAYING, PAUSED, COMPLETED, ERROR
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PLMediaPlayer player = new PLMediaPlayer();
	private String path;
	private AVOptions options;
	private int aspectRatio;
	private State state = State.IDLE;
	private long position;
	private long playingSince;
	private View bufferingIndicator;
	private IMediaController mediaController;
	private PLMediaPlayer.OnInfoListener onInfoListener;
	private PLMediaPlayer.OnErrorListener onErrorListener;
	private PLMediaPlayer.OnCompletionListener onCompletionListener;

	private final Runnable prepared = new Runnable() {
		@Override
		public void run() {
			setState(State.PLAYING);
			if (onInfoListener != null) {
				onInfoListener.onInfo(player, PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
			}
		}
	};

	public PLVideoTextureView(Context context) {
		super(context);
	}

	public PLVideoTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAVOptions(AVOptions options) {
		this.options = options;
	}

	public AVOptions getAVOptions() {
		return options;
	}

	public void setVideoPath(String path) {
		this.path = path;
	}

	public String getVideoPath() {
		return path;
	}

	public State getState() {
		return state;
	}

	public void setDisplayAspectRatio(int ratio) {
		aspectRatio = ratio;
	}

	public void setBufferingIndicator(View view) {
		bufferingIndicator = view;
	}

	public void setMediaController(IMediaController controller) {
		mediaController = controller;
		if (controller != null) {
			controller.setMediaPlayer(this);
			controller.setAnchorView(this);
			controller.setEnabled(isPrepared());
		}
	}

	public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	@Override
	public void start() {
		if (state == State.PAUSED) {
			setState(State.PLAYING);
		} else if (path != null && state != State.PLAYING && state != State.PREPARING) {
			setState(State.PREPARING);
			position = 0;
			handler.post(prepared);
		}
	}

	@Override
	public void pause() {
		if (state == State.PLAYING) {
			setState(State.PAUSED);
		}
	}

	public void stopPlayback() {
		handler.removeCallbacks(prepared);
		setState(State.IDLE);
		position = 0;
	}

	@Override
	public void seekTo(long position) {
		this.position = position;
		playingSince = System.currentTimeMillis();
	}

	@Override
	public long getCurrentPosition() {
		return state == State.PLAYING ? position + System.currentTimeMillis() - playingSince : position;
	}

	@Override
	public long getDuration() {
		return 0;
	}

	@Override
	public boolean isPlaying() {
		return state == State.PLAYING;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && mediaController != null && isPrepared()) {
			if (mediaController.isShowing()) {
				mediaController.hide();
			} else {
				mediaController.show();
			}
		}
		return true;
	}

	private boolean isPrepared() {
		return state == State.PLAYING || state == State.PAUSED || state == State.COMPLETED;
	}

	private void setState(State newState) {
		if (state == State.PLAYING) {
			position = getCurrentPosition();
		}
		playingSince = System.currentTimeMillis();
		state = newState;
		if (bufferingIndicator != null) {
			bufferingIndicator.setVisibility(newState == State.PREPARING ? View.VISIBLE : View.GONE);
		}
		if (mediaController != null) {
			mediaController.setEnabled(isPrepared());
		}
	}
}
