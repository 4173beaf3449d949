/*
 * Each page of the gift panel has its own adapter over the same shared list and shows a slice of
 * it by page offset. Selection is kept on the GiftModel objects, so a tap changes flags in the
 * shared list. The tap then refreshes each grid in activity.gridViews so the highlight moves
 * across pages.
 */
package net.ralnotia.live.act;

import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.GiftModel;

/**
 * One page of the gift panel: gifts page*8 up to 8 more (the last of pages holds the rest). A tap
 * selects that gift alone, on every page, and ends a running combo.
 */
class GiftGridAdapter extends BaseAdapter implements View.OnClickListener {
	static final int PAGE_SIZE = 8;
	private final LiveActivity activity;
	private final int page;
	private final int pages;
	private final ArrayList<GiftModel> gifts;

	GiftGridAdapter(LiveActivity activity, int page, int pages, ArrayList<GiftModel> gifts) {
		this.activity = activity;
		this.page = page;
		this.pages = pages;
		this.gifts = gifts;
	}

	@Override
	public int getCount() {
		// Full pages hold 8 gifts and the last page holds the rest. For example, 19 gifts on 3
		// pages gives 8, 8 and 19 − 16 = 3.
		return page == pages - 1 ? gifts.size() - page * PAGE_SIZE : PAGE_SIZE;
	}

	@Override
	public GiftModel getItem(int position) {
		// Positions are relative to the page: position 2 on page 1 is gift 10.
		return gifts.get(page * PAGE_SIZE + position);
	}

	@Override
	public long getItemId(int position) {
		return page * PAGE_SIZE + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout item = (LinearLayout) convertView;
		if (item == null) {
			item = new LinearLayout(parent.getContext());
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER);
			item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(90)));
			item.addView(new SimpleDraweeView(parent.getContext()),
					new LinearLayout.LayoutParams(DensityUtil.dip2px(45), DensityUtil.dip2px(45)));
			// A cell is an image followed by the name in white and the price in yellow. The
			// getChildAt calls below depend on this order of children 0, 1 and 2.
			for (int i = 0; i < 2; i++) {
				TextView text = new TextView(parent.getContext());
				text.setTextSize(12);
				text.setTextColor(i == 0 ? Color.WHITE : 0xffffe600);
				item.addView(text);
			}
			item.setOnClickListener(this);
		}
		GiftModel gift = getItem(position);
		// The tag carries the gift so that onClick can tell which one was tapped.
		item.setTag(gift);
		((SimpleDraweeView) item.getChildAt(0)).setImageURI(Uri.parse(gift.getIcon()));
		((TextView) item.getChildAt(1)).setText(gift.getName());
		((TextView) item.getChildAt(2)).setText(gift.getDiamond() + "钻石");
		// A selected gift gets a translucent red fill with a 2 dp red stroke and 5 dp corners.
		// Other gifts get a null background, which also clears the highlight from a recycled cell.
		item.setBackgroundDrawable(gift.isSelect() ? DensityUtil.createDrawable(0x33ef534e, 2, 0xffef534e, 5) : null);
		return item;
	}

	@Override
	public void onClick(View v) {
		for (GiftModel gift : gifts) {
			// Gifts are compared by identity, so only the tapped object ends up selected and every
			// other one is cleared.
			gift.setSelect(gift == v.getTag());
		}
		if (activity.serialCircle.getVisibility() == View.VISIBLE) {
			activity.serialCircle.stop();
		}
		// Each page's adapter is notified, because the old selection may be on a different page.
		for (GridView gridView : activity.gridViews) {
			((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
		}
	}
}
