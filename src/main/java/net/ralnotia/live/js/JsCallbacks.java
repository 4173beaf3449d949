package net.ralnotia.live.js;

/**
 * What the pages' `app` object asks of the screen that shows them. JsActivity answers each call;
 * its subclasses override the ones their pages use differently.
 */
public interface JsCallbacks {
    void closeActivity();

    /** "roomId,...,cover" */
    void openLiveRoom(String params);

    void loginFromStorage();

    void playVideo(String params);

    void onHomeReady();

    void logout();

    void playLive(String params);

    void playReplay(String params);

    void playRecord(String params);

    void refreshMainPage();

    void onPageLoaded();

    void openWebPage(String url);

    void openPhotoPicker();

    /** a news item as JSON (content, title, images, link) */
    void openNews(String params);

    void refreshAfterUpdate(String info);
}
