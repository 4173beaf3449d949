package net.ralnotia.live.utils;

/**
 * Application-wide settings; debug is set from R.bool.isDebug when the application starts.
 */
public class AppConfig {
    public static boolean debug;
}
