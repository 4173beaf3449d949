package net.ralnotia.live.act;

import android.view.View;
import android.widget.AdapterView;

import net.ralnotia.live.model.message.BaseMessage;
import net.ralnotia.live.widget.UserDialog;

/** A chat row of a user (text, gift) opens that user's card; system tips have none. */
class ChatItemClickListener implements AdapterView.OnItemClickListener {
	private final LiveActivity activity;

	ChatItemClickListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BaseMessage message = activity.messages.get(position);
		if (message.getUser() != null) {
			UserDialog userDialog = new UserDialog(activity);
			userDialog.setUserId(message.getUser().getId());
			userDialog.show();
		}
	}
}
