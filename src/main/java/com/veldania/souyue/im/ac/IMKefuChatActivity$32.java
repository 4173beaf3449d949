/*
 * Sets up how a conversation opens and resets its unread state. With more than ten unread
 * messages, a chatType other than 4 or 6, and skipUnreadLine false, it loads those messages, marks
 * the first with the unread line and sends message 2 to uiHandler. Otherwise it sends message 4.
 * It then clears the target's unread count, and for chatType 6 also the service's unread count.
 */
package com.veldania.souyue.im.ac;

import android.os.Message;

import com.tuita.sdk.im.db.module.MessageHistory;
import com.veldania.souyue.im.services.ChatServiceManager;
import com.veldania.souyue.module.ChatMsgEntity;

import java.util.List;

final class IMKefuChatActivity$32
	implements Runnable
{

	@Override
	public final void run()
	{
		if (activity.unreadCount > 10 && activity.chatType != 4 && activity.chatType != 6 && !activity.skipUnreadLine)
		{
			List<MessageHistory> recentMessages = ChatServiceManager.getInstance().queryRecentMessages(IMKefuChatActivity.mTargetId.longValue(), activity.unreadCount);
			activity.unreadMessages = IMKefuChatActivity.access$11800(activity, recentMessages, false);
			// An empty result marks nothing but still sends message 2.
			if (activity.unreadMessages.size() > 0)
				((ChatMsgEntity)activity.unreadMessages.get(0)).setShowUnreadLine(true);
			Message message = new Message();
			message.what = 2;
			activity.uiHandler.sendMessage(message);
		} else
		{
			Message message = new Message();
			message.what = 4;
			activity.uiHandler.sendMessage(message);
		}
		ChatServiceManager.getInstance().clearUnreadCount(IMKefuChatActivity.mTargetId.longValue(), activity.chatType);
		if (activity.chatType == 6)
			ChatServiceManager.getInstance().clearServiceUnread(activity.serviceInfo.getService_id(), activity.serviceInfo.getCate_id().longValue());
	}

	final IMKefuChatActivity activity;

	IMKefuChatActivity$32(IMKefuChatActivity activity)
	{
		this.activity = activity;
	}
}
