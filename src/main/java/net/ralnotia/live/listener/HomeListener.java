package net.ralnotia.live.listener;

/** The actions the home tab offers; the main screen carries them out. */
public interface HomeListener {
    void switchToNews();

    void openPrimaryPage();

    void openSecondaryPage();
}
