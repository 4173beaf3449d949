/*
 * Exposes methods to page JavaScript through WebView's @JavascriptInterface. Each method only
 * posts the matching JsCallbacks call, with its string argument unchanged, to the main thread
 * through MainThreadHandler. The callbacks are the JsActivity given to the constructor, so the
 * page drives that screen: closing it, opening rooms, videos, news and web pages, picking photos,
 * and logging in or out. Any work that touches views therefore runs on the main thread, not on the
 * thread that WebView calls these methods on.
 */
package net.ralnotia.live.js;

import android.webkit.JavascriptInterface;

import me.lxw.dtl.util.MainThreadHandler;

import net.ralnotia.live.JsActivity;

/**
 * The `app` object of the pages. Pages call it on the WebView's own thread; every call is handed
 * on to the screen's callbacks on the main thread.
 */
public class Js {
    /**
     * Held as the interface, so this bridge depends only on JsCallbacks; subclasses of JsActivity
     * change behaviour by overriding the callbacks.
     */
    final JsCallbacks callbacks;

    public Js(JsActivity activity) {
        callbacks = activity;
    }

    @JavascriptInterface
    public void closeActivity() {
        MainThreadHandler.post(() -> callbacks.closeActivity());
    }

    @JavascriptInterface
    public void openLiveRoom(final String params) {
        // params is captured by the posted lambda and passed on as the raw string the page sent;
        // parsing is left to the callback.
        MainThreadHandler.post(() -> callbacks.openLiveRoom(params));
    }

    @JavascriptInterface
    public void loginFromStorage() {
        MainThreadHandler.post(() -> callbacks.loginFromStorage());
    }

    @JavascriptInterface
    public void playVideo(final String params) {
        MainThreadHandler.post(() -> callbacks.playVideo(params));
    }

    @JavascriptInterface
    public void onHomeReady() {
        MainThreadHandler.post(() -> callbacks.onHomeReady());
    }

    @JavascriptInterface
    public void logout() {
        MainThreadHandler.post(() -> callbacks.logout());
    }

    @JavascriptInterface
    public void playLive(final String params) {
        MainThreadHandler.post(() -> callbacks.playLive(params));
    }

    @JavascriptInterface
    public void playReplay(final String params) {
        MainThreadHandler.post(() -> callbacks.playReplay(params));
    }

    @JavascriptInterface
    public void playRecord(final String params) {
        MainThreadHandler.post(() -> callbacks.playRecord(params));
    }

    @JavascriptInterface
    public void refreshMainPage() {
        MainThreadHandler.post(() -> callbacks.refreshMainPage());
    }

    @JavascriptInterface
    public void onPageLoaded() {
        MainThreadHandler.post(() -> callbacks.onPageLoaded());
    }

    @JavascriptInterface
    public void openWebPage(final String url) {
        MainThreadHandler.post(() -> callbacks.openWebPage(url));
    }

    @JavascriptInterface
    public void openPhotoPicker() {
        MainThreadHandler.post(() -> callbacks.openPhotoPicker());
    }

    @JavascriptInterface
    public void openNews(final String params) {
        MainThreadHandler.post(() -> callbacks.openNews(params));
    }

    @JavascriptInterface
    public void refreshAfterUpdate(final String info) {
        MainThreadHandler.post(() -> callbacks.refreshAfterUpdate(info));
    }
}
