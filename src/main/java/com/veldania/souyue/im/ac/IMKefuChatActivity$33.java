/*
 * Gives the chat list touch focus, then scrolls it to its first item.
 */
package com.veldania.souyue.im.ac;

final class IMKefuChatActivity$33
	implements Runnable
{

	@Override
	public final void run()
	{
		activity.chatListView.requestFocusFromTouch();
		activity.chatListView.setSelection(0);
	}

	final IMKefuChatActivity activity;

	IMKefuChatActivity$33(IMKefuChatActivity activity)
	{
		this.activity = activity;
	}
}
