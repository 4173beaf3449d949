/*
 * Gives the chat list focus and scrolls to its end, the position equal to the adapter's item
 * count.
 */
package com.veldania.souyue.im.ac;

import android.util.Log;

final class IMKefuChatActivity$34
	implements Runnable
{

	@Override
	public final void run()
	{
		activity.chatListView.requestFocusFromTouch();
		try
		{
			activity.chatListView.setSelection(activity.chatAdapter.getCount());
			return;
		}
		catch (Exception exception)
		{
			// A failed selection is only logged, and the list stays where it was.
			Log.e(IMKefuChatActivity.class.getSimpleName(), "position exception:" + exception.toString());
		}
	}

	final IMKefuChatActivity activity;

	IMKefuChatActivity$34(IMKefuChatActivity activity)
	{
		this.activity = activity;
	}
}
