/*
 * Handles pull-to-refresh on the chat list by loading older history, unless a history load is
 * already running.
 */
package com.veldania.souyue.im.ac;

import android.widget.ListView;

import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;

final class IMKefuChatActivity$3
	implements PullToRefreshBase.OnRefreshListener<ListView>
{

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (!activity.isLoadingHistory)
		{
			activity.loadHistory();
		}
		// Completion is signalled even when the load is skipped.
		activity.pullToRefreshView.onRefreshComplete();
	}

	final IMKefuChatActivity activity;

	IMKefuChatActivity$3(IMKefuChatActivity activity)
	{
		this.activity = activity;
	}
}
