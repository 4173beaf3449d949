package net.ralnotia.live.utils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;

import net.ralnotia.live.model.User;

/**
 * The saved user's IM session: the user is logged into the IM service under their id (the IM
 * account's name and password), and the chat room joined last is left on release.
 */
public class UserCache {
    private static UserCache instance;
    private User user;
    private String roomId;

    public static synchronized UserCache getInstance() {
        if (instance == null) {
            instance = new UserCache();
        }
        return instance;
    }

    public void saveUser(User user) {
        this.user = user;
        if (!user.getId().equals(EMClient.getInstance().getCurrentUser())) {
            EMClient.getInstance().logout(true);
            login(null);
        }
    }

    private void login(EMCallBack callBack) {
        EMClient.getInstance().login(user.getId(), user.getId(), callBack != null ? callBack : new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Joins the room, logging the saved user in first when the IM session is not open yet.
     */
    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callBack) {
        this.roomId = roomId;
        if (EMClient.getInstance().isLoggedInBefore() || user == null) {
            EMClient.getInstance().chatroomManager().joinChatRoom(roomId, callBack);
            return;
        }
        login(new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().chatroomManager().joinChatRoom(roomId, callBack);
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void release() {
        if (roomId != null) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(roomId);
            roomId = null;
        }
    }

    public void clear() {
        release();
        user = null;
        EMClient.getInstance().logout(true);
    }
}
