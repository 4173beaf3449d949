/*
 * Lists the gift counts as rows built in code. The counts and their slogans are read from the
 * activity's two parallel arrays by the same position.
 */
package net.ralnotia.live.act;

import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import me.lxw.dtl.util.DensityUtil;

/** The gift counts to choose from, each with its slogan ("1314 一生一世"). */
class GiftCountAdapter extends BaseAdapter {
	private final LiveActivity activity;

	GiftCountAdapter(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The row count follows giftPrices, so slogans needs at least as many entries, or getView
		// fails at that position.
		return activity.giftPrices.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.giftPrices[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		// Rows are recycled. Only a new TextView gets its 36 dp height, padding and white text; a
		// reused one keeps these and gets only new text.
		if (textView == null) {
			textView = new TextView(parent.getContext());
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(36)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
			textView.setTextColor(Color.WHITE);
		}
		// The count stays white. Only the slogan, after two non-breaking spaces, is drawn in
		// yellow through the font tag.
		textView.setText(Html.fromHtml(activity.giftPrices[position] + "&nbsp;&nbsp;<font color=#ffe600>"
				+ activity.slogans[position] + "</font>"));
		return textView;
	}
}
