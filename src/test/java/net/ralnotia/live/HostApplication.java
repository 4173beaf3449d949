package net.ralnotia.live;

import com.facebook.soloader.SoLoader;

/**
 * LiveApplication as the Robolectric host starts it: the host has no native library folder, so
 * Fresco's SoLoader is put in test mode (no native code loaded) before the app's onCreate.
 */
public class HostApplication extends LiveApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
