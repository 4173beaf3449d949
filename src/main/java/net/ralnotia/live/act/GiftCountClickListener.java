package net.ralnotia.live.act;

import android.view.View;
import android.widget.AdapterView;

/** Picking a count puts it in the count field (as a number, the send parses it) and closes the list. */
class GiftCountClickListener implements AdapterView.OnItemClickListener {
	private final LiveActivity activity;

	GiftCountClickListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.giftCountView.setText(String.valueOf(activity.giftPrices[position]));
		activity.giftCountView.setTextColor(0xffffe600);
		activity.giftCountList.setVisibility(View.GONE);
	}
}
