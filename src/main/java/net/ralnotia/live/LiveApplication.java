/*
 * Holds process-wide login state in static fields: the current user, a token and a DoorGod value.
 * It keeps that state in step with saved preferences, the API client cookie and the push alias.
 * onCreate starts the push, streaming, image and chat libraries, then restores any saved user
 * through initialize. setCurrentUser is the single place where logging in or out spreads to
 * ApiClient, the push alias and the user cache.
 */
package net.ralnotia.live;

import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.pili.pldroid.streaming.StreamingEnv;

import me.lxw.dtl.prefs.Prefs;
import me.lxw.dtl.ui.UIBaseApplication;

import net.ralnotia.live.model.DoorGod;
import net.ralnotia.live.model.User;
import net.ralnotia.live.utils.ApiClient;
import net.ralnotia.live.utils.ApiConstants;
import net.ralnotia.live.utils.AppConfig;
import net.ralnotia.live.utils.RequestParam;
import net.ralnotia.live.utils.UserCache;

public class LiveApplication extends UIBaseApplication {
    /**
     * Package-visible and static, so it is shared across the whole process. It is written by
     * setCurrentUser and initialize.
     */
    static User user;
    private static String token = "";
    private static DoorGod doorGod;
    private static Gson gson = new Gson();

    private void initImListener() {
        EMClient.getInstance().addConnectionListener(new ConnectionListener(this));
    }

    public static void setToken(String token) {
        LiveApplication.token = token;
    }

    public static void setDoorGod(DoorGod doorGod) {
        LiveApplication.doorGod = doorGod;
    }

    public static void setCurrentUser(User user) {
        // ApiClient is updated first, so later requests carry the new user even when it is null.
        ApiClient.getInstance().setUser(user);
        LiveApplication.user = user;
        if (user == null) {
            // On logout, passes an empty alias and clears UserCache. On login, the user is first
            // saved to prefs and the cookie, then the alias is set to the user's id.
            JPushInterface.setAlias(getAppContext(), "", new LogoutAliasCallback());
            UserCache.getInstance().clear();
        } else {
            cacheUserInfo();
            JPushInterface.setAlias(getAppContext(), user.getId(), new LoginAliasCallback());
        }
    }

    public static DoorGod getDoorGod() {
        return doorGod;
    }

    public static String getToken() {
        return token;
    }

    public static User getCurrentUser() {
        return user;
    }

    public static void saveUserInfo() {
        UserCache.getInstance().saveUser(user);
    }

    public static void refreshUserInfo() {
        // Does nothing when no one is logged in. UserInfoCallback handles the reply.
        if (user != null) {
            ApiClient.request(new UserInfoCallback()
                    , new RequestParam("module", "user")
                    , new RequestParam("action", "getUserInfo")
                    , new RequestParam("customer_id", user.getId())
                    , new RequestParam("user_id", user.getId()));
        }
    }

    public static void cacheUserInfo() {
        if (user != null) {
            // The same JSON goes to prefs for initialize and to the "uinfo" cookie as
            // "think:<json>" for JsActivity.loginFromStorage.
            String UserInfoJson = gson.toJson(user);
            Prefs.putString("user", UserInfoJson);
            ApiClient.setCookie(ApiConstants.BASE_URL, "uinfo=think:" + UserInfoJson);
        }
    }

    final void sendBaseBroadcast() {
        Intent intent = new Intent("base_broadcast_action");
        // Uses "what" -1, apart from the 1 and 2 codes that JsActivity sends.
        intent.putExtra("what", -1);
        sendBroadcast(intent);
    }

    /**
     * Loads the saved user into the application state; SplashActivity calls it again before its
     * delayed task reads that state.
     */
    public static void initialize() {
        String userJson = Prefs.getString("user", null);
        // If nothing is saved, user keeps its previous value; at first start that value is null.
        if (!TextUtils.isEmpty(userJson)) {
            user = gson.fromJson(userJson, User.class);
        }
        // Called even for a null user, so a fresh start clears the push alias and the user cache.
        setCurrentUser(user);
        if (user != null) {
            saveUserInfo();
            refreshUserInfo();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The debug flag is read first because the JPush and chat client debug modes below depend
        // on it.
        AppConfig.debug = getResources().getBoolean(R.bool.isDebug);
        //jpush
        JPushInterface.setDebugMode(AppConfig.debug);
        JPushInterface.init(this);
        StreamingEnv.init(getApplicationContext());
        // Prefs must be ready before initialize, which reads the saved user from it.
        Prefs.init(getApplicationContext());
        ShareSDK.initSDK(getApplicationContext());
        //fresco
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(LiveApplication.this)
                .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                .setResizeAndRotateEnabledForNetwork(true)
                .build();
        Fresco.initialize(LiveApplication.this, config);
        EMOptions options = new EMOptions();
        // The chat client is initialised before initImListener attaches its connection listener.
        EMClient.getInstance().init(getApplicationContext(), options);
        EMClient.getInstance().setDebugMode(AppConfig.debug);
        initImListener();
        initialize();
    }
}
