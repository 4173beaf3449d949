package com.veldania.souyue.bases;

import android.support.v4.app.FragmentActivity;

import http.HttpRequest;

/**
 * The screens' base: a fragment screen whose request callbacks do nothing unless overridden.
 */
public class BaseActivity extends FragmentActivity {

    public void onHttpStart(HttpRequest request) {
    }

    public void onHttpResponse(HttpRequest request) {
    }

    public void onHttpError(HttpRequest request) {
    }
}
