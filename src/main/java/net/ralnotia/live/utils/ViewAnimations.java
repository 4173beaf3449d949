package net.ralnotia.live.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.Random;

public class ViewAnimations {
    private static final Random random = new Random();

    /**
     * A like floating up from the bottom of its layout: it grows, drifts sideways by a random
     * amount and fades out, in 2.5 s. The pool views are scaled to 0.1, so it grows from 3x to 8x.
     */
    public static Animation createGoodAnimation(Context context) {
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation scale = new ScaleAnimation(3f, 8f, 3f, 8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        scale.setDuration(500);
        set.addAnimation(scale);
        float drift = (random.nextFloat() - 0.5f) * 0.6f;
        TranslateAnimation move = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, drift,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.8f);
        move.setDuration(2500);
        move.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(move);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setStartOffset(1000);
        fade.setDuration(1500);
        set.addAnimation(fade);
        return set;
    }
}
