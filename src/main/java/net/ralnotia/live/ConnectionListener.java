/*
 * Reacts to the IM connection dropping. Only the codes for a sign-in on another device or a
 * removed account log the user out; any other disconnect is ignored.
 */
package net.ralnotia.live;

import android.content.Intent;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import me.lxw.dtl.prefs.Prefs;
import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.util.MainThreadHandler;

import net.ralnotia.live.act.LoginActivity;

/**
 * IM connection: when the account is signed in elsewhere or removed, the user is logged out,
 * every screen closes and the login screen opens.
 */
class ConnectionListener implements EMConnectionListener {
    private final LiveApplication app;

    ConnectionListener(LiveApplication app) {
        this.app = app;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected(final int error) {
        if (error != EMError.USER_LOGIN_ANOTHER_DEVICE && error != EMError.USER_REMOVED) {
            return;
        }
        // Runs on the main thread because it shows a toast and starts an activity.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The saved user and the current one are cleared before the broadcast closes the
                // open screens.
                Prefs.putString("user", "");
                LiveApplication.setCurrentUser(null);
                app.sendBaseBroadcast();
                DensityUtil.showToast(error == EMError.USER_REMOVED ? "账号已被移除" : "账号已在其他设备登录");
                Intent intent = new Intent(app, LoginActivity.class);
                // NEW_TASK is needed because the login screen is started from the application, not
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
            }
        });
    }
}
