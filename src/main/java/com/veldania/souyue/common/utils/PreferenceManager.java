/*
 * One shared instance reads and writes strings in the private "souyue" preferences file, reached
 * through MainApplication's context. Each key is prefixed with the user id: user 7's key "name" is
 * stored as "7_name".
 */
package com.veldania.souyue.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

/**
 * The other app's saved settings, each kept per user id (0 for settings of no user).
 */
public class PreferenceManager {
    private static final PreferenceManager instance = new PreferenceManager();

    public static PreferenceManager getInstance() {
        return instance;
    }

    /**
     * Fetched on each call instead of kept, so nothing needs a context before first use.
     */
    private SharedPreferences preferences() {
        return MainApplication.getInstance().getSharedPreferences("souyue", Context.MODE_PRIVATE);
    }

    public String getString(long userId, String key, String defValue) {
        return preferences().getString(userId + "_" + key, defValue);
    }

    public void putString(long userId, String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        preferences().edit().putString(userId + "_" + key, value).apply();
    }
}
