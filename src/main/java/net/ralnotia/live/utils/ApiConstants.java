package net.ralnotia.live.utils;

/**
 * Addresses of the web site. The %s ones take a user id.
 */
public class ApiConstants {
    /** The web site's root, where the uinfo cookie lives. */
    public static final String BASE_URL = "https://www.app-portal.example/";
    /** The API address used unless the system property api.url names another. */
    public static final String API_URL = BASE_URL + "api";
    public static final String PRIMARY_PAGE_URL = BASE_URL + "index.php/Home/Page/primary.html";
    public static final String SECONDARY_PAGE_URL = BASE_URL + "index.php/Home/Page/secondary.html";
    public static final String FORGOT_PASSWORD_URL = BASE_URL + "index.php/Home/Public/forgotPassword.html";
    public static final String CONTRIBUTION_URL = BASE_URL + "index.php/Home/Anchor/contribution/user_id/%s.html";
    public static final String RECHARGE_URL = BASE_URL + "index.php/Home/UserCenter/recharge.html";
    public static final String USER_HOME_URL = BASE_URL + "index.php/Home/User/index/user_id/%s.html";
    public static final String CURRENCY_URL = BASE_URL + "index.php/Home/UserCenter/currency/user_id/%s.html";
}
