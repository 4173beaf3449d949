/*
 * Toggles the video's size on each click by resizing the videoView's parent: MATCH_PARENT when
 * entering full screen, videoHeight when leaving it.
 */
package net.ralnotia.live.act;

import android.view.View;
import android.view.ViewGroup;

/** Switches the video between full screen and its videoHeight above the comments. */
class RateClickListener implements View.OnClickListener {
    final PlayActivity activity;
    boolean fullScreen;

    RateClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // fullScreen starts false, so the first click enlarges the video.
        fullScreen = !fullScreen;
        View videoLayout = (View) activity.videoView.getParent();
        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : activity.videoHeight;
        videoLayout.setLayoutParams(params);
    }
}
