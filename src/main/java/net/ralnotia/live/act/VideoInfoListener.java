package net.ralnotia.live.act;

import android.view.View;

import com.pili.pldroid.player.PLMediaPlayer;

/** Once the first frame renders, the cover and the loading view give way to the video. */
class VideoInfoListener implements PLMediaPlayer.OnInfoListener {
	private final LiveActivity activity;

	VideoInfoListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
		if (what == PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
			activity.loadingCover.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
		}
		return true;
	}
}
