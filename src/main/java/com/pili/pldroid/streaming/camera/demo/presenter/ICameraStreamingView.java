/*
 * Receives chat-room events, parsed messages and API results from CameraStreamingPresenter for the
 * streaming screen. onGoodReceiver is called from a thread the presenter starts, not from the
 * caller's thread.
 */
package com.pili.pldroid.streaming.camera.demo.presenter;

import java.util.ArrayList;

import net.ralnotia.live.model.BaseUser;
import net.ralnotia.live.model.EndLiveUser;
import net.ralnotia.live.model.User;
import net.ralnotia.live.model.message.GiftMessage;
import net.ralnotia.live.model.message.GoodsMessage;
import net.ralnotia.live.model.message.TipMessage;
import net.ralnotia.live.model.message.TxtMessage;

public interface ICameraStreamingView
{
    void onJoinRoomFail();

    void onMessageReceiver(TxtMessage message);

    /**
     * tag is 0 when the user joined and 1 when the user left.
     */
    void onUserReceiver(BaseUser user, int tag);

    void onGoodReceiver(GoodsMessage message);

    void onMessageReceiver(TipMessage message);

    void onGiftReceiver(GiftMessage message);

    void onRoomUserList(int total, ArrayList<BaseUser> users);

    void onUserDetail(User user);

    /**
     * endLiveUser is null when the stop request fails.
     */
    void onStopAnchor(EndLiveUser endLiveUser);


}
