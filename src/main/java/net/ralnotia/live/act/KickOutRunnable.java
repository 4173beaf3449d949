package net.ralnotia.live.act;

import me.lxw.dtl.util.DensityUtil;

/** Tells the viewer the anchor put them out of the room (the room closes meanwhile). */
class KickOutRunnable implements Runnable {
	KickOutRunnable(LiveActivity activity) {
	}

	@Override
	public void run() {
		DensityUtil.showToast("你已被主播请出房间");
	}
}
