/*
 * Builds a fake gift on each pass and hands it to the activity's animator. It sleeps 400 ms
 * between passes and stops when the activity is finishing or the sleep is interrupted.
 */
package net.ralnotia.live;

import net.ralnotia.live.model.BaseUser;
import net.ralnotia.live.model.message.GiftMessage;

/**
 * Feeds the test screen's gift banners until it finishes: a gift every 400 ms, in combos of five
 * from three senders in turn.
 */
class TestRunnable implements Runnable {
    final TestActivity activity;

    TestRunnable(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!activity.isFinishing()) {
            // Gifts are grouped by count/5. Counts 0–4 share uuid test0 from sender 0, with
            // serials 1 to 5. The sender wraps every 15: count 17 gives sender 0, 观众1, uuid test3
            // and serial 3.
            int count = activity.animationCount++;
            BaseUser user = new BaseUser();
            user.setId(String.valueOf(count / 5 % 3));
            user.setLastname("观众" + (count / 5 % 3 + 1));
            user.setPhoto("res:///" + R.drawable.gd_zhuce_nan_d);
            GiftMessage gift = new GiftMessage();
            gift.setUser(user);
            gift.setGift_id("1");
            gift.setGift_name("鲜花");
            gift.setGift_image("res:///" + R.drawable.gd_bf_dq);
            gift.setUuid("test" + count / 5);
            gift.setSerialCount(count % 5 + 1);
            activity.animator.addGift(gift);
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once.
                return;
            }
        }
    }
}
