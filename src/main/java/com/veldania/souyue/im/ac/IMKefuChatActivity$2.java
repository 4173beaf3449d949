/*
 * Scrolls the chat list to its end by selecting the position equal to its item count.
 */
package com.veldania.souyue.im.ac;

final class IMKefuChatActivity$2
	implements Runnable
{

	IMKefuChatActivity$2(IMKefuChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.chatListView.setSelection(activity.chatListView.getCount());
	}

	final IMKefuChatActivity activity;
}
