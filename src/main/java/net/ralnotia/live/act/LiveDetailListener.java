/*
 * Handles the live-detail reply for PlayActivity. On success it stores the anchor model, takes its
 * RTMP address as the video path and starts playback; on failure it only shows the server's error
 * text.
 */
package net.ralnotia.live.act;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.AnchorModel;
import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/** live/liveDetail: keeps the room's detail and plays its RTMP stream. */
class LiveDetailListener extends ResponseCallback<ResultData<AnchorModel>> {
    final PlayActivity activity;

    LiveDetailListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResultData<AnchorModel> result) {
        AnchorModel anchor = result.getData();
        activity.categoryDetail = anchor;
        // The detail and the path are stored first, so both are in place when startPlayback runs.
        activity.videoPath = anchor.getLive_url().getRtmp();
        activity.startPlayback();
    }

    @Override
    public void onError(Request request, ResultError error) {
        DensityUtil.showToast(error.getErrorInfo());
    }
}
