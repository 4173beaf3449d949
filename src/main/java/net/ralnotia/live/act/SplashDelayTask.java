package net.ralnotia.live.act;

import android.content.Intent;

import me.lxw.dtl.prefs.Prefs;

import net.ralnotia.live.LiveApplication;

/**
 * After the splash: the guide on the first launch, else the main screen for a logged-in user,
 * else the login screen.
 */
class SplashDelayTask implements Runnable {
    private final SplashActivity activity;

    SplashDelayTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Class<?> next;
        if (Prefs.getString("guide_shown", null) == null) {
            Prefs.putString("guide_shown", "1");
            next = GuideActivity.class;
        } else if (LiveApplication.getCurrentUser() != null) {
            next = MainActivity.class;
        } else {
            next = LoginActivity.class;
        }
        activity.startActivity(new Intent(activity, next));
        activity.finish();
    }
}
