/*
 * Handles the door-god reply during registration. The reply's data is stored application-wide
 * first, and then the activity's account creation is started.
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
 * The door-god key is kept, then the account is created with it.
 */
class DoorGodCallback extends ResponseCallback<ResultData<DoorGod>> {
    private final RegisterActivity activity;

    DoorGodCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResultData<DoorGod> response) {
        LiveApplication.setDoorGod(response.getData());
        activity.requestUserCreate();
    }

    @Override
    public void onError(Request request, ResultError error) {
        // A failure ends the registration here: the loading dialog closes and the server's message
        // is shown.
        activity.loadingDialog.dismiss();
        DensityUtil.showToast(error.getErrorInfo());
    }
}
