package net.ralnotia.live.act;

import android.app.Dialog;

import net.ralnotia.live.utils.OnAlertClickListener;

/** Leaves the room: the exit confirmation and the live end dialog. */
class ExitDialogListener implements OnAlertClickListener {
	private final LiveActivity activity;

	ExitDialogListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClicked(Dialog dialog) {
		activity.finish();
	}
}
