package net.ralnotia.live.utils;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;

import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.util.MainThreadHandler;

import net.ralnotia.live.R;
import net.ralnotia.live.model.message.GiftMessage;

/**
 * The gift banners: each child of the group is one slot (layout gift_animation) showing who sent
 * which gift and the combo count. A gift of a combo already shown (same uuid) updates that slot;
 * another takes a free slot or waits for one. A slot is freed 3 s after its last gift. Gifts may
 * be added from any thread.
 */
public class GiftAnimHelper {
	static final long SHOW_TIME = 3000;
	private final ViewGroup group;
	private final ArrayList<Slot> slots = new ArrayList<>();
	private final LinkedList<GiftMessage> queue = new LinkedList<>();

	public GiftAnimHelper(ViewGroup group) {
		this.group = group;
	}

	/** Takes the group's children as the slots, all empty. */
	public void init() {
		slots.clear();
		for (int i = 0; i < group.getChildCount(); i++) {
			slots.add(new Slot(group.getChildAt(i)));
		}
	}

	/** Same as init: the banners run as soon as their slots are known. */
	public void start() {
		init();
	}

	public void addGift(final GiftMessage gift) {
		MainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				queue.add(gift);
				dispatch();
			}
		});
	}

	/** Shows the waiting gifts in order, as long as each finds its slot. */
	final void dispatch() {
		while (!queue.isEmpty()) {
			Slot slot = slotFor(queue.peek());
			if (slot == null) {
				return;
			}
			slot.show(queue.poll());
		}
	}

	private Slot slotFor(GiftMessage gift) {
		for (Slot slot : slots) {
			if (slot.uuid != null && slot.uuid.equals(gift.getUuid())) {
				return slot;
			}
		}
		for (Slot slot : slots) {
			if (slot.uuid == null) {
				return slot;
			}
		}
		return null;
	}

	final class Slot implements Runnable {
		final View view;
		final SimpleDraweeView userHead;
		final TextView userName;
		final TextView giftName;
		final SimpleDraweeView giftIcon;
		final TextView giftNum;
		String uuid;

		Slot(View view) {
			this.view = view;
			userHead = (SimpleDraweeView) view.findViewById(R.id.gift_user_head);
			userName = (TextView) view.findViewById(R.id.gift_user_name);
			giftName = (TextView) view.findViewById(R.id.gift_name);
			giftIcon = (SimpleDraweeView) view.findViewById(R.id.gift_icon);
			giftNum = (TextView) view.findViewById(R.id.gift_num);
			view.setVisibility(View.INVISIBLE);
		}

		void show(GiftMessage gift) {
			if (uuid == null || !uuid.equals(gift.getUuid())) {
				uuid = gift.getUuid();
				userHead.setImageURI(Uri.parse(gift.getUser().getPhoto()));
				userName.setText(gift.getUser().getLastname());
				giftName.setText("送了" + gift.getGift_name());
				giftIcon.setImageURI(Uri.parse(gift.getGift_image()));
				view.setVisibility(View.VISIBLE);
				view.setTranslationX(-DensityUtil.dip2px(300));
				view.animate().translationX(0).setDuration(300).start();
			}
			// a message of count n from serial s ends the combo at s + n - 1
			giftNum.setText("x" + (gift.getSerialCount() + gift.getGift_count() - 1));
			MainThreadHandler.removeCallbacks(this);
			MainThreadHandler.postDelayed(this, SHOW_TIME);
		}

		/** The slot's time is up: it empties and the next waiting gift may take it. */
		@Override
		public void run() {
			uuid = null;
			view.setVisibility(View.INVISIBLE);
			dispatch();
		}
	}
}
