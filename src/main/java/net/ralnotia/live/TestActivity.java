/*
 * Builds a screen with two gift-animation views stacked vertically. It starts a GiftAnimHelper
 * over that layout and a background TestRunnable thread.
 */
package net.ralnotia.live;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.lxw.dtl.ui.UIBaseActivity;

import net.ralnotia.live.utils.GiftAnimHelper;

public class TestActivity extends UIBaseActivity {
    GiftAnimHelper animator;
    int animationCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        View container1 = View.inflate(this, R.layout.gift_animation, null);
        // Each gift row is 110 pixels tall, because LayoutParams sizes are raw pixels.
        layout.addView(container1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 110));
        View container2 = View.inflate(this, R.layout.gift_animation, null);
        layout.addView(container2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 110));
        setContentView(layout);
        // The helper is created after setContentView, so it works on the attached layout holding
        // both rows.
        animator = new GiftAnimHelper(layout);
        animator.start();
        new Thread(new TestRunnable(this)).start();
    }
}
