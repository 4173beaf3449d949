package com.veldania.souyue.utils;

import com.veldania.souyue.common.utils.PreferenceManager;

/**
 * The signed-in user of the other app, as its preferences keep it ("userId", "userToken").
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    public String getUserId() {
        return PreferenceManager.getInstance().getString(0L, "userId", "");
    }

    public String getUserToken() {
        return PreferenceManager.getInstance().getString(0L, "userToken", "");
    }
}
