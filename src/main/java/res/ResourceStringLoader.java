package res;

import com.veldania.souyue.MainApplication;

/**
 * Reads string resources without a screen at hand.
 */
public class ResourceStringLoader {

    public static String getString(int id) {
        return MainApplication.getInstance().getString(id);
    }
}
