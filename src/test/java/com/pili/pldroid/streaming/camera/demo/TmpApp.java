package com.pili.pldroid.streaming.camera.demo;
public class TmpApp extends net.ralnotia.live.LiveApplication {
    @Override public void onCreate() { com.facebook.soloader.SoLoader.setInTestMode(); super.onCreate(); }
}
