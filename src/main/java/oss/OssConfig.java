package oss;

import android.content.Context;

import com.veldania.souyue.utils.AccountManager;

/**
 * Where images are stored: the object store's endpoint (the API server keeps the objects), the
 * bucket, and each image's object key.
 */
public class OssConfig {
    private static final String BUCKET = "souyue-images";

    public static String getEndpoint() {
        return System.getProperty("api.url", "http://service.example");
    }

    public static String getBucket() {
        return BUCKET;
    }

    /** A new key for an image of the app's user: images/{package}/{user}_{time}.jpg. */
    public static String buildObjectKey(Context context) {
        return "images/" + context.getPackageName() + "/" + AccountManager.getInstance().getUserId()
                + "_" + System.currentTimeMillis() + ".jpg";
    }
}
