/*
 * Holds process-wide live-streaming state in static fields: the app context, the user signature,
 * the login flag and an initialized flag. Until init runs, getAppContext and getUserSig return
 * null. init sets up the live helpers and the X5 web environment, reads the user signature and
 * configures the shared ImageLoader. Only setIsTLSLoginSuccess sets the login flag, and a false
 * value wipes the cached user identity. updateUserInfo and logout both depend on that flag.
 */
package com.veldania.souyue.live;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMUserProfile;
import com.tencent.smtt.sdk.QbSdk;
import com.veldania.souyue.live.model.MySelfInfo;

import imagecache.MemoryCache;

import filecache.ImageFileCache;

import imageloader.ImageLoader;
import imageloader.ImageLoaderConfig;

import helpers.LiveInitializer;
import helpers.LiveUtils;
import helpers.LoginHelper;
import helpers.ProfileInfoHelper;

import listeners.ProfileUpdateListener;

public final class LiveSdk {
    private static Context appContext;
    private static String userSig;
    private static boolean loggedIn = false;
    public  static boolean initialized;

    public static void init(Context ctx) {
        // The flag is set before any setup step, so it reads true even if a later step throws.
        initialized = true;
        LiveInitializer.initialize(ctx);
        QbSdk.initX5Environment(ctx, null);
        userSig = LiveUtils.getUserSig(ctx);

        appContext = ctx;
        // 初始化异步图片控件
        ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(ctx.getApplicationContext())//上下文
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileCount(500)
                .diskCache(new ImageFileCache())
                .memoryCache(new MemoryCache((int) (Runtime.getRuntime().maxMemory() / 8L)))
                .build();//构建
        // The config gives the memory cache one eighth of the maximum heap, for example 32 MB of a
        // 256 MB heap, with three loader threads and at most 500 disk cache files.
        ImageLoader.getInstance().init(config);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setIsTLSLoginSuccess(Context ctx, boolean successful) {
        loggedIn = successful;
        if (!successful) {
            clearUserCache(ctx);
        }
    }

    public static void logout(Context ctx) {
        // When logged in, clearing the flag already clears the user cache, and LoginHelper then
        // logs out. Otherwise only the cache is cleared.
        if (loggedIn) {
            setIsTLSLoginSuccess(ctx, false);
            new LoginHelper(ctx).logout();
        } else {
            clearUserCache(ctx);
        }
    }

    /**
     * 清除用户标记 sid,userid 及缓存
     */
    private static void clearUserCache(Context context) {
        MySelfInfo.getInstance().setSignId("");
        MySelfInfo.getInstance().setId("");
        MySelfInfo.getInstance().clearCache(context);
        Log.i("TAG", "clearCache: ");
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Status 1 means verified and 0 means unverified; any other status makes both checks false.
     */
    public static boolean isIdVerified() {
        return MySelfInfo.getInstance().getIdStatus() == 1;
    }

    public static boolean isIdUnverified() {
        return MySelfInfo.getInstance().getIdStatus() == 0;
    }

    public static boolean isLiveEnabled() {
        return LiveUtils.isLiveSupported();
    }

    public static String getUserSig() {
        return userSig;
    }

    public static void updateUserInfo(String nickName, String userImage) {
        // Nothing is sent unless logged in, and the listener ignores the profile it is given.
        if (loggedIn) {
            ProfileInfoHelper infoHelper = new ProfileInfoHelper(new ProfileUpdateListener() {
                @Override
                public final void updateProfileInfo(TIMUserProfile profile) {
                }
            });
            infoHelper.setNickName(nickName);
            infoHelper.setUserImage(userImage);
        }
    }

}
