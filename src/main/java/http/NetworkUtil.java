package http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online. The answer is kept until refresh() asks for a fresh one.
 */
public class NetworkUtil {
    private static Boolean available;

    public static void refresh() {
        available = null;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (available == null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            available = info != null && info.isConnected();
        }
        return available;
    }
}
