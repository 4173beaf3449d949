package me.lxw.dtl.ui;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context where the library's static helpers can reach it.
 */
public class UIBaseApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
