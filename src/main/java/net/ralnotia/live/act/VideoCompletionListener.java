package net.ralnotia.live.act;

import android.view.View;

import com.pili.pldroid.player.PLMediaPlayer;

/** A live stream that stops playing: the loading view shows and the room's status is asked again. */
class VideoCompletionListener implements PLMediaPlayer.OnCompletionListener {
	private final LiveActivity activity;

	VideoCompletionListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(PLMediaPlayer mp) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.liveController.refreshLiveStatus();
	}
}
