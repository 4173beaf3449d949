/*
 * Handles the upload reply. On success the activity refreshes its home page; on failure the
 * server's error text is shown as a toast.
 */
package net.ralnotia.live;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/** The avatar upload's reply: once stored, the user and the pages are refreshed. */
class UploadCallback extends ResponseCallback<ResultData<Object>> {
    final JsActivity activity;

    UploadCallback(JsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResultData<Object> result) {
        // The result's data is not read; any success starts the refresh.
        activity.refreshHome();
    }

    @Override
    public void onError(Request request, ResultError error) {
        DensityUtil.showToast(error.getErrorInfo());
    }
}
