/*
 * Each show() builds a fresh TextView, adds it to the layout at a random top margin, and attaches
 * a 6 s linear slide. When the slide ends, the view is hidden and its removal is posted to the
 * layout, so the layout holds one child for each barrage still moving.
 */
package net.ralnotia.live.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.message.TxtMessage;

/**
 * Flies one barrage (sender and text) across the layout from right to left at a random height,
 * then removes it.
 */
public class BarrageAnimator {
    private static final Random random = new Random();
    private final RelativeLayout layout;

    public BarrageAnimator(RelativeLayout layout) {
        this.layout = layout;
    }

    public void show(TxtMessage message) {
        final TextView view = new TextView(layout.getContext());
        view.setText(message.getUser().getLastname() + "：" + message.getText());
        view.setTextColor(0xffffffff);
        view.setTextSize(15);
        view.setSingleLine(true);
        view.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(3), DensityUtil.dp2px(10), DensityUtil.dp2px(3));
        view.setBackgroundDrawable(DensityUtil.createRoundDrawable(0x66000000, 0, 0, 15));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margin is drawn from 0 up to the layout height minus 30 dp. With a 600 px layout and
        // 30 dp = 90 px, it falls in 0..509. The max(1, …) keeps nextInt's bound positive when the
        // layout is shorter or not yet measured.
        params.topMargin = random.nextInt(Math.max(1, layout.getHeight() - DensityUtil.dp2px(30)));
        layout.addView(view, params);
        // The view starts one width to the right of its place and ends one width to the left, so
        // it crosses the whole layout. The width is at least 360 dp even when the layout is
        // unmeasured.
        int width = Math.max(layout.getWidth(), DensityUtil.dp2px(360));
        TranslateAnimation animation = new TranslateAnimation(width, -width, 0, 0);
        animation.setDuration(6000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                layout.post(new Runnable() {
                    @Override public void run() {
                        layout.removeView(view);
                    }
                });
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
