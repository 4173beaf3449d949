/*
 * Serves the gift panel's ViewPager straight from the activity's gridViews list, which must be
 * filled before the pager asks for pages; the list's size is the page count.
 */
package net.ralnotia.live.act;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The gift panel's pages: one grid of up to 8 gifts each. */
class GiftPagerAdapter extends PagerAdapter {
	private final LiveActivity activity;

	GiftPagerAdapter(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.gridViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key that instantiateItem returns, so an identity comparison
		// matches it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = activity.gridViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
