/*
 * Closes the report's loading dialog on either outcome, then toasts a fixed success text when a
 * reply comes or the server's error info when the request fails.
 */
package net.ralnotia.live.widget;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.utils.LoadingDialog;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/** The report's reply: the loading dialog closes and the outcome is told. */
class ReportCallback extends ResponseCallback<ResultData<Object>> {
  private final LoadingDialog loadingDialog;

  ReportCallback(UserDialog dialog, LoadingDialog loadingDialog) {
    this.loadingDialog = loadingDialog;
  }

  @Override
  public void onResponse(ResultData<Object> response) {
    // Dismissed before the toast on both paths, so the loading dialog does not outlive the
    // request's answer.
    loadingDialog.dismiss();
    DensityUtil.showToast("举报成功，我们会尽快处理");
  }

  @Override
  public void onError(Request request, ResultError error) {
    loadingDialog.dismiss();
    DensityUtil.showToast(error.getErrorInfo());
  }
}
