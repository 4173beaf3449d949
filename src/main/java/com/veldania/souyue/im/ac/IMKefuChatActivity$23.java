/*
 * Clears the unread count that ChatServiceManager keeps for the current target and the activity's
 * chatType, as a Runnable.
 */
package com.veldania.souyue.im.ac;

import com.veldania.souyue.im.services.ChatServiceManager;

final class IMKefuChatActivity$23
	implements Runnable
{

	@Override
	public final void run()
	{
		ChatServiceManager.getInstance().clearUnreadCount(IMKefuChatActivity.mTargetId.longValue(), activity.chatType);
	}

	final IMKefuChatActivity activity;

	IMKefuChatActivity$23(IMKefuChatActivity activity)
	{
		this.activity = activity;
	}
}
