/*
 * Shows a swipeable guide with one full-screen image page per entry of guideImages. Only the last
 * page takes a click, through GuideClickListener. The back key is swallowed, so the guide cannot
 * be left with it.
 */
package net.ralnotia.live.act;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.util.ArrayList;

import me.lxw.dtl.ui.UIBaseActivity;
import me.lxw.dtl.ui.views.BindView;
import me.lxw.dtl.widget.NetworkImageView;

import net.ralnotia.live.R;

public class GuideActivity extends UIBaseActivity {
    @BindView(R.id.pager) private ViewPager pager;
    ArrayList<NetworkImageView> guideViews = new ArrayList<>();
    /**
     * Three pages, so index 2 is the last page and the one that gets the click listener.
     */
    int[] guideImages = new int[] { R.drawable.gd_yindao_1, R.drawable.gd_yindao_2, R.drawable.gd_yindao_3 };

    private void addPages() {
        for (int i = 0; i < guideImages.length; ++i) {
            NetworkImageView image = new NetworkImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The list order is the page order that GuidePagerAdapter reads.
            guideViews.add(image);
            if (i == guideImages.length - 1) {
                image.setOnClickListener(new GuideClickListener(this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        addPages();
        // addPages must run before the adapter is set, so the pager sees every page at once.
        pager.setAdapter(new GuidePagerAdapter(this));
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
