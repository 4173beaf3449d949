package net.ralnotia.live;

import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * Push alias set to the logged-in user's id, so pushes for that user reach this device.
 */
class LoginAliasCallback implements TagAliasCallback {
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        Log.d("push", "login alias " + alias + ": " + code);
    }
}
