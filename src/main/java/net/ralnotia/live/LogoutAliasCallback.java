package net.ralnotia.live;

import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * Push alias cleared on logout, so this device no longer gets the user's pushes.
 */
class LogoutAliasCallback implements TagAliasCallback {
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        Log.d("push", "logout alias cleared: " + code);
    }
}
