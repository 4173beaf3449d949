package net.ralnotia.live;

import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.model.User;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/**
 * getUserInfo reply for the current user: it becomes the current user and is cached.
 */
class UserInfoCallback extends ResponseCallback<ResultData<User>> {
    @Override
    public void onResponse(ResultData<User> response) {
        LiveApplication.setCurrentUser(response.getData());
        LiveApplication.saveUserInfo();
    }

    @Override
    public void onError(Request request, ResultError error) {
    }
}
