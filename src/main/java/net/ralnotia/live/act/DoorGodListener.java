/*
 * The second step of a login. When the door-god reply arrives, its data is stored application-wide
 * and the login is sent with its key, along with the platform and id captured when this listener
 * was built.
 */
package net.ralnotia.live.act;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.model.DoorGod;
import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/**
 * The door-god key is kept, then the login it was fetched for is sent.
 */
class DoorGodListener extends ResponseCallback<ResultData<DoorGod>> {
	private final LoginActivity activity;
	private final String platform;
	private final String id;

	DoorGodListener(LoginActivity activity, String platform, String id) {
		this.activity = activity;
		this.platform = platform;
		this.id = id;
	}

	@Override
	public void onResponse(ResultData<DoorGod> response) {
		LiveApplication.setDoorGod(response.getData());
		// The key is taken straight from the reply, and the platform and id come from the
		// constructor.
		activity.postLogin(response.getData().getKey(), platform, id);
	}

	@Override
	public void onError(Request request, ResultError error) {
		// A failure ends the login: the dialog is dismissed and the server's message is shown.
		activity.loadingDialog.dismiss();
		DensityUtil.showToast(error.getErrorInfo());
	}
}
