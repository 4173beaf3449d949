package net.ralnotia.live.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.LinkedList;

import me.lxw.dtl.util.MainThreadHandler;
import me.lxw.dtl.widget.NetworkImageView;

import net.ralnotia.live.model.message.GiftMessage;

/**
 * Plays the animated picture (gif) of gifts that have one, one gift after another, each for its
 * gif_time (3 s when unset); gifts without one are skipped. Gifts may be added from any thread.
 */
public class GiftMessageHelper implements Runnable {
	private final NetworkImageView view;
	private final LinkedList<GiftMessage> queue = new LinkedList<>();
	private boolean playing;

	public GiftMessageHelper(NetworkImageView view) {
		this.view = view;
	}

	public void init() {
		view.setVisibility(View.GONE);
	}

	public void addMessage(final GiftMessage message) {
		if (TextUtils.isEmpty(message.getGif())) {
			return;
		}
		MainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				queue.add(message);
				if (!playing) {
					GiftMessageHelper.this.run();
				}
			}
		});
	}

	public void play(GiftMessage message) {
		addMessage(message);
	}

	/** Shows the next gift's picture, or hides the view when none is left. */
	@Override
	public void run() {
		GiftMessage message = queue.poll();
		playing = message != null;
		if (!playing) {
			view.setVisibility(View.GONE);
			return;
		}
		view.setVisibility(View.VISIBLE);
		view.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse(message.getGif()))
				.setAutoPlayAnimations(true).setOldController(view.getController()).build());
		MainThreadHandler.postDelayed(this, message.getGif_time() > 0 ? message.getGif_time() : 3000);
	}

	public void release() {
		MainThreadHandler.removeCallbacks(this);
		queue.clear();
	}
}
