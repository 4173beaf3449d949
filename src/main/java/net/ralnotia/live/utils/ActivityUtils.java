package net.ralnotia.live.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.ShareModel;

public class ActivityUtils {
    private static long lastBackTime;

    /**
     * The first back only warns; a second one within 2 s closes the screen and so leaves the app.
     */
    public static void handleBack(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastBackTime < 2000) {
            lastBackTime = 0;
            activity.finish();
        } else {
            lastBackTime = now;
            DensityUtil.showToast("再按一次退出");
        }
    }

    /**
     * Full screen, and the screen stays on while the video plays.
     */
    public static void initWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * A duration in milliseconds as HH:mm:ss.
     */
    public static String formatTime(long time) {
        long seconds = time / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * The time in milliseconds, or 0 when the text does not match the pattern.
     */
    public static long parseTime(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Shares the model to the platform as a video (type 1) or a web page, as ShareDialog does.
     */
    public static void share(Platform platform, ShareModel model, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(model.getTitle());
        params.setText(model.getText());
        params.setTitleUrl(model.getUrl());
        params.setUrl(model.getUrl());
        params.setImageUrl(model.getImage());
        params.setShareType(model.getType() == 1 ? 6 : 4);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
