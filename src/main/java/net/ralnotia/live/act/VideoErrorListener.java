package net.ralnotia.live.act;

import android.view.View;

import com.pili.pldroid.player.PLMediaPlayer;

/** A broken stream: the loading view shows and the room's status is asked again (it may have ended). */
class VideoErrorListener implements PLMediaPlayer.OnErrorListener {
	private final LiveActivity activity;

	VideoErrorListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(PLMediaPlayer mp, int errorCode) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.liveController.refreshLiveStatus();
		return true;
	}
}
