/*
 * Completes a login request for LoginActivity. A success stores the user as current, saves it,
 * opens MainActivity and closes the login screen; an error dismisses the loading dialog and shows
 * the server's message.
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
 * The logged-in user becomes the current user and the main screen opens.
 */
class LoginListener extends ResponseCallback<ResultData<User>> {
	private final LoginActivity activity;

	LoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ResultData<User> response) {
		// The loading dialog also serves as the cancel flag. If the user backed out of it, it is
		// no longer showing, and the reply is ignored so the login screen stays as it is.
		if (!activity.loadingDialog.isShowing()) {
			return; // cancelled by the user
		}
		activity.loadingDialog.dismiss();
		LiveApplication.setCurrentUser(response.getData());
		LiveApplication.saveUserInfo();
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

	@Override
	public void onError(Request request, ResultError error) {
		activity.loadingDialog.dismiss();
		DensityUtil.showToast(error.getErrorInfo());
	}
}
