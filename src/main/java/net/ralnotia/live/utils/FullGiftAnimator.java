package net.ralnotia.live.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.util.MainThreadHandler;

/**
 * The full-screen gift: its image flies in, stays a moment and fades out. Each play() is one
 * showing; showings queue up and run one after another. play() may be called from any thread.
 */
public class FullGiftAnimator {
	private final ImageView view;
	private AnimatorSet animator;
	private int pending;
	private boolean playing;

	public FullGiftAnimator(ImageView view) {
		this.view = view;
	}

	public void init() {
		view.setVisibility(View.GONE);
		ObjectAnimator flyIn = ObjectAnimator.ofFloat(view, "translationX", -DensityUtil.dip2px(360), 0);
		flyIn.setDuration(600);
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
		fadeOut.setStartDelay(1500);
		fadeOut.setDuration(500);
		animator = new AnimatorSet();
		animator.playSequentially(flyIn, fadeOut);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				next();
			}
		});
	}

	public void play() {
		MainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				pending++;
				if (!playing) {
					next();
				}
			}
		});
	}

	final void next() {
		playing = pending > 0;
		if (!playing) {
			view.setVisibility(View.GONE);
			return;
		}
		pending--;
		view.setAlpha(1);
		view.setVisibility(View.VISIBLE);
		animator.start();
	}

	public void release() {
		pending = 0;
		animator.removeAllListeners();
		animator.cancel();
	}
}
