/*
 * Handles the account-creation reply for RegisterActivity. On success it dismisses the dialog,
 * stores and saves the returned user as current, then opens RegisterCompleteActivity; on failure
 * it dismisses the dialog and shows the error.
 */
package net.ralnotia.live.act;

import android.content.Intent;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.model.User;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/**
 * The new account becomes the current user and the profile step opens.
 */
class UserCreateCallback extends ResponseCallback<ResultData<User>> {
    private final RegisterActivity activity;

    UserCreateCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResultData<User> response) {
        activity.loadingDialog.dismiss();
        LiveApplication.setCurrentUser(response.getData());
        LiveApplication.saveUserInfo();
        activity.startActivity(new Intent(activity, RegisterCompleteActivity.class));
        // Finishing removes the registration screen, so pressing back in the profile step does not
        // return to it.
        activity.finish();
    }

    @Override
    public void onError(Request request, ResultError error) {
        activity.loadingDialog.dismiss();
        DensityUtil.showToast(error.getErrorInfo());
    }
}
