package net.ralnotia.live.act;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import net.ralnotia.live.model.BaseUser;
import net.ralnotia.live.model.message.TipMessage;
import net.ralnotia.live.model.message.TxtMessage;
import net.ralnotia.live.utils.ActivityUtils;
import net.ralnotia.live.utils.AlertDialog;
import net.ralnotia.live.widget.BarrageAnimator;

/**
 * The live room's UI work on the main thread, by what: 0 a user came in (obj: the user), 1 the
 * member list changed, 2 the chat changed, 3 the live clock's tick, 4 a like, 5 a barrage text
 * (obj: the TxtMessage), 6 the anchor left, 7 the anchor came back, 8 the live ended.
 */
class LiveHandler extends Handler {
	private final LiveActivity activity;

	LiveHandler(LiveActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	private void tip(String text) {
		TipMessage tip = new TipMessage();
		tip.setTip(text);
		activity.messages.add(tip);
		activity.messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				BaseUser user = (BaseUser) msg.obj;
				activity.userComeView.setVisibility(View.VISIBLE);
				activity.userComeView.setText(user.getLastname() + "来了");
				activity.userComeView.setTag(user);
				break;
			case 1:
				activity.refreshPopularity();
				activity.userListView.getAdapter().notifyDataSetChanged();
				break;
			case 2:
				activity.refreshDoubi();
				activity.messageAdapter.notifyDataSetChanged();
				activity.chatListView.setSelection(activity.messages.size() - 1);
				break;
			case 3:
				// the time since the anchor went live, one second further each tick
				activity.liveTimeView.setText(ActivityUtils.formatTime(activity.anchorTimeOffset));
				activity.anchorTimeOffset += 1000;
				sendEmptyMessageDelayed(3, 1000);
				break;
			case 4:
				activity.goodView.setGoodsUiTouch(activity.goodIcons[activity.random.nextInt(activity.goodIcons.length)]);
				break;
			case 5:
				new BarrageAnimator(activity.barrageLayout).show((TxtMessage) msg.obj);
				break;
			case 6:
				activity.loadingView.setVisibility(View.VISIBLE);
				tip("主播暂时离开，马上回来");
				break;
			case 7:
				activity.loadingView.setVisibility(View.GONE);
				tip("主播回来了");
				break;
			case 8:
				activity.videoView.stopPlayback();
				if (activity.alertDialog == null) {
					activity.alertDialog = new AlertDialog(activity);
					activity.alertDialog.setMessage("直播已结束");
					activity.alertDialog.setButtons("退出房间");
					activity.alertDialog.setListeners(new ExitDialogListener(activity));
					activity.alertDialog.setCancelable(false);
				}
				activity.alertDialog.show();
				break;
		}
	}
}
