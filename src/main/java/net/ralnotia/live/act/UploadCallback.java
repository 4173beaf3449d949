/*
 * Chains the registration steps. A successful avatar upload calls requestUserEdit and leaves the
 * loading dialog open; a failure dismisses the dialog and shows the error, which ends the chain.
 */
package net.ralnotia.live.act;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/**
 * The avatar is uploaded; the profile is sent next.
 */
class UploadCallback extends ResponseCallback<ResultData<Object>> {
    private final RegisterCompleteActivity activity;

    UploadCallback(RegisterCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResultData<Object> response) {
        activity.requestUserEdit();
    }

    @Override
    public void onError(Request request, ResultError error) {
        activity.loadingDialog.dismiss();
        DensityUtil.showToast(error.getErrorInfo());
    }
}
