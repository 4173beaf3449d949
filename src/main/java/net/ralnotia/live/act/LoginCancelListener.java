package net.ralnotia.live.act;

import android.content.DialogInterface;

import me.lxw.dtl.util.DensityUtil;

/**
 * Back on the loading dialog cancels the login: its reply is then dropped (LoginListener).
 */
class LoginCancelListener implements DialogInterface.OnCancelListener {
	private final LoginActivity activity;

	LoginCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!activity.isFinishing()) {
			DensityUtil.showToast("已取消登录");
		}
	}
}
