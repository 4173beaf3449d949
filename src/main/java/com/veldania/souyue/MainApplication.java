package com.veldania.souyue;

import android.content.Context;

import me.lxw.dtl.ui.UIBaseApplication;

/**
 * The other app's application. Its screens run inside this app, so it hands out the running
 * application's context.
 */
public class MainApplication {

    public static Context getInstance() {
        return UIBaseApplication.getAppContext();
    }
}
