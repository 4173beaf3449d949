package net.ralnotia.live.act;

import android.app.Dialog;

import net.ralnotia.live.utils.ApiConstants;
import net.ralnotia.live.utils.OnAlertClickListener;

/** The recharge button of the "not enough diamonds" dialog opens the recharge page. */
class RechargeDialogListener implements OnAlertClickListener {
	private final LiveActivity activity;

	RechargeDialogListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClicked(Dialog dialog) {
		H5Activity.start(activity, ApiConstants.RECHARGE_URL);
	}
}
