package net.ralnotia.live.presenter;

import com.pili.pldroid.player.AVOptions;

import java.util.ArrayList;

import net.ralnotia.live.model.AnchorModel;
import net.ralnotia.live.model.BaseUser;
import net.ralnotia.live.model.GiftModel;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.model.User;
import net.ralnotia.live.model.message.GiftMessage;
import net.ralnotia.live.model.message.GoodsMessage;
import net.ralnotia.live.model.message.TipMessage;
import net.ralnotia.live.model.message.TxtMessage;

/**
 * What the live room controller reports to its screen. Chat room events may arrive on the IM
 * thread; replies of the API arrive on the main thread.
 */
public interface LiveView {
	/** Members already in the room when entering: num adds to the popularity. */
	void onUsersAdded(int num, ArrayList<BaseUser> users);

	void setAVOptions(AVOptions avOptions);

	void setVideoPath(String rtmp);

	void onGiftsLoaded(ArrayList<GiftModel> giftList);

	void onAnchorLoaded(AnchorModel anchorModel);

	/** type 0: the user came into the room, 1: the user left it. */
	void onUserChanged(BaseUser user, int type);

	void onResultError(ResultError error);

	/** self: the logged-in viewer (their diamonds); otherwise the room's anchor. */
	void onUserLoaded(User user, boolean self);

	void onGiftMessage(GiftMessage giftMessage);

	void onGoodsMessage(GoodsMessage goodsMessage);

	void onTipMessage(TipMessage tipMessage);

	void onTxtMessage(TxtMessage textMessage);

	void onFollowResult(boolean success);

	void startPlay();

	/** who: the id of the user the anchor put out of the room. */
	void onKicked(String who);

	void onLiveEnd();

	void onAnchorLeave();

	void onAnchorBack();
}
