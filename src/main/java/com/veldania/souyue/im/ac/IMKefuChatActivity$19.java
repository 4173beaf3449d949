/*
 * Loads an older page of chat history for the current target off the UI thread, starting at
 * historyCursor. It converts the page with access$11800 and posts the resulting list to
 * historyHandler as message 242.
 */
package com.veldania.souyue.im.ac;

import android.os.Message;

import com.tuita.sdk.im.db.module.MessageHistory;
import com.veldania.souyue.module.ChatMsgEntity;

import java.util.List;

final class IMKefuChatActivity$19
	implements Runnable
{

	@Override
	public final void run()
	{
		List<MessageHistory> history = activity.messageDao.queryHistory(IMKefuChatActivity.mTargetId.longValue(), activity.historyCursor, 6, 2);
		List<ChatMsgEntity> entities = IMKefuChatActivity.access$11800(activity, history, true);
		Message message = Message.obtain(activity.historyHandler);
		message.what = 242;
		message.obj = entities;
		activity.historyHandler.sendMessage(message);
	}

	final IMKefuChatActivity activity;

	IMKefuChatActivity$19(IMKefuChatActivity activity)
	{
		this.activity = activity;
	}
}
