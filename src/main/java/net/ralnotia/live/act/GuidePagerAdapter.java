/*
 * Serves the guide's ViewPager from the activity's prebuilt guideViews, giving each view its image
 * from guideImages at the same position as the page is added. guideImages needs at least as many
 * entries as guideViews, because only guideViews sets the count.
 */
package net.ralnotia.live.act;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import me.lxw.dtl.widget.NetworkImageView;

/**
 * One guide image a page.
 */
class GuidePagerAdapter extends PagerAdapter {
    private final GuideActivity activity;

    GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.guideViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NetworkImageView image = activity.guideViews.get(position);
        // The image is set on every instantiation, so a page that was destroyed and rebuilt gets
        // its picture again.
        image.setImageResId(activity.guideImages[position]);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
