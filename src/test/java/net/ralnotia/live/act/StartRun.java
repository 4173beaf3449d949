package net.ralnotia.live.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import java.util.concurrent.TimeUnit;

import me.lxw.dtl.prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README), not part of the test run: runs the API stand-in server, starts the
 * app (LiveApplication, then SplashActivity) under Robolectric, lets the 3 s splash pass and prints
 * the screen then shown; a first launch's guide is tapped through to the screen after it.
 * -Dstart.user=ID starts with that user of the stand-in server saved, as after an earlier login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty("api.url", server.url());
        String userId = System.getProperty("start.user");
        if (userId != null) {
            Prefs.putString("user", server.users.user(userId).toString());
            Prefs.putString("guide_shown", "1");
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Activity screen = show(open(shadowOf(splash).getNextStartedActivity()));
        if (screen instanceof GuideActivity) {
            GuideActivity guide = (GuideActivity) screen;
            guide.guideViews.get(guide.guideViews.size() - 1).performClick();
            show(open(shadowOf(guide).getNextStartedActivity()));
        }
        server.stop();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Activity show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ":" + texts);
        return activity;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.append(" [").append(shown).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
