/*
 * Handles the video-detail reply for PlayActivity: it stores the detail, takes its vod_url as the
 * path to play and starts playback. An error shows the server's error text as a toast.
 */
package net.ralnotia.live.act;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.CategoryDetail;
import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/** vod/vodDetail: keeps the video's detail and plays its vod_url. */
class VodDetailListener extends ResponseCallback<ResultData<CategoryDetail>> {
    final PlayActivity activity;

    VodDetailListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResultData<CategoryDetail> result) {
        activity.categoryDetail = result.getData();
        // videoPath must be set before startPlayback, which runs right after and gets no path of
        // its own.
        activity.videoPath = activity.categoryDetail.getVod_url();
        activity.startPlayback();
    }

    @Override
    public void onError(Request request, ResultError error) {
        DensityUtil.showToast(error.getErrorInfo());
    }
}
