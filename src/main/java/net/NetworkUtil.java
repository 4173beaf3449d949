package net;

import android.os.AsyncTask;

/**
 * Sends requests in the background; each reports to its own listener.
 */
public class NetworkUtil {
    private static final NetworkUtil instance = new NetworkUtil();

    public static NetworkUtil getInstance() {
        return instance;
    }

    public void enqueue(BaseRequest request) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(request);
    }
}
