package env;

/**
 * Which server the requests go to, and how the video upload client signs in.
 */
public final class ServerEnvironment {
    /** The API address (getHost()). */
    public static final int DEFAULT = 0;
    /** A host chosen by the string souyue_interface_env. */
    public static final int ALTERNATE = 1;

    public static int server = DEFAULT;
    /** true: the upload client starts with STS credentials; false: with an access key. */
    public static boolean stsCredentials = true;

    public static boolean isDefaultServer() {
        return server == DEFAULT;
    }

    public static boolean isAlternateServer() {
        return server == ALTERNATE;
    }

    public static boolean usesStsCredentials() {
        return stsCredentials;
    }

    public static boolean usesAccessKeyCredentials() {
        return !stsCredentials;
    }
}
