package net.ralnotia.live.widget;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/** The follow's reply: the card shows the user as followed and the callback hears of it. */
class FollowCallback extends ResponseCallback<ResultData<Object>> {
  private final UserDialog dialog;

  FollowCallback(UserDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onResponse(ResultData<Object> response) {
    dialog.user.setFollow_status(1);
    dialog.bindUser();
    if (dialog.callback != null) {
      dialog.callback.onChange(UserOperation.follow, dialog.user.getId());
    }
  }

  @Override
  public void onError(Request request, ResultError error) {
    DensityUtil.showToast(error.getErrorInfo());
  }
}
