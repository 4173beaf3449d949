/*
 * Ends registration for RegisterCompleteActivity once the profile edit succeeds: it dismisses the
 * dialog, refreshes the stored user info, opens MainActivity and finishes. An error dismisses the
 * dialog and shows the server's message, leaving the user on the profile screen.
 */
package net.ralnotia.live.act;

import android.content.Intent;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/**
 * The profile is saved: the current user is fetched again (new photo, nickname, gender) and the
 * main screen opens.
 */
class UserEditCallback extends ResponseCallback<ResultData<Object>> {
    private final RegisterCompleteActivity activity;

    UserEditCallback(RegisterCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResultData<Object> response) {
        activity.loadingDialog.dismiss();
        // The reply's data is not used here; only its success matters.
        LiveApplication.refreshUserInfo();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    public void onError(Request request, ResultError error) {
        activity.loadingDialog.dismiss();
        DensityUtil.showToast(error.getErrorInfo());
    }
}
