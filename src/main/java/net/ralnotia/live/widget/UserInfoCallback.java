/*
 * Handles the user card's profile request: on success it stores the loaded User on the dialog,
 * swaps the loading view for the content layout and binds the fields; on failure it toasts the
 * error and closes the card.
 */
package net.ralnotia.live.widget;

import android.view.View;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.model.User;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/** The card's user has loaded: the loading view gives way to the user's details. */
class UserInfoCallback extends ResponseCallback<ResultData<User>> {
  private final UserDialog dialog;

  UserInfoCallback(UserDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onResponse(ResultData<User> response) {
    dialog.user = response.getData();
    dialog.loadingView.setVisibility(View.GONE);
    dialog.contentLayout.setVisibility(View.VISIBLE);
    dialog.bindUser();
  }

  @Override
  public void onError(Request request, ResultError error) {
    DensityUtil.showToast(error.getErrorInfo());
    // The card is dismissed rather than left showing its loading view.
    dialog.dismiss();
  }
}
