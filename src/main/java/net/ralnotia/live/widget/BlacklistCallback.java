package net.ralnotia.live.widget;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/** The user is on the anchor's black list: the callback hears of it (the anchor then puts them out). */
class BlacklistCallback extends ResponseCallback<ResultData<Object>> {
  private final UserDialog dialog;

  BlacklistCallback(UserDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onResponse(ResultData<Object> response) {
    DensityUtil.showToast("已将 " + dialog.user.getLastname() + " 加入黑名单");
    if (dialog.callback != null) {
      dialog.callback.onChange(UserOperation.black, dialog.user.getId());
    }
    dialog.dismiss();
  }

  @Override
  public void onError(Request request, ResultError error) {
    DensityUtil.showToast(error.getErrorInfo());
  }
}
