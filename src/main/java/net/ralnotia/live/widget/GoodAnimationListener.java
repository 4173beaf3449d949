/*
 * Hands a pooled like image back to its GoodView once the image's animation ends, by posting
 * message 0 to the view's handler, which detaches it and marks it free; start and repeat are
 * ignored.
 */
package net.ralnotia.live.widget;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Returns a like image to its GoodView's pool once its animation has ended.
 */
class GoodAnimationListener implements Animation.AnimationListener {
    private final GoodView goodView;
    private final ImageView imageView;

    GoodAnimationListener(GoodView goodView, ImageView imageView) {
        this.goodView = goodView;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The handler reads the image back from msg.obj, so this must be the pooled view itself.
        goodView.handler.obtainMessage(0, imageView).sendToTarget();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
