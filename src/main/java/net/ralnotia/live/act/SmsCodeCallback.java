package net.ralnotia.live.act;

import java.util.HashMap;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/**
 * Reply to the SMS code request. In debug mode (mb_debug) the server sends no SMS and returns the
 * code, which is filled in.
 */
class SmsCodeCallback extends ResponseCallback<ResultData<HashMap<String, String>>> {
    private final RegisterActivity activity;

    SmsCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResultData<HashMap<String, String>> response) {
        DensityUtil.showToast("验证码已发送");
        String code = response.getData().get("code");
        if (code != null) {
            activity.verificationCodeInput.setText(code);
        }
    }

    @Override
    public void onError(Request request, ResultError error) {
        DensityUtil.showToast(error.getErrorInfo());
    }
}
