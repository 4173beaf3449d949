package me.lxw.dtl.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, in one shared-preferences file; init must run first.
 */
public class Prefs {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
