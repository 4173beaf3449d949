/*
 * Tests H5Activity's page bridge and its load-error handling. start builds the activity from an
 * intent with a url extra. next idles the main looper, takes the next started intent and checks
 * its target class. The object registered under "app" is fetched from the shadow WebView, and its
 * methods are called directly with the comma-separated or JSON strings a page would pass. The
 * resulting intents' extras are then checked.
 */
package net.ralnotia.live.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.js.Js;
import net.ralnotia.live.model.NewsModel;
import net.ralnotia.live.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
    static final String URL = "https://www.app-portal.example/index.php/Home/News/newslist.html";

    H5Activity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("url", url);
        return Robolectric.buildActivity(H5Activity.class, intent).setup().get();
    }

    /**
     * Idling first lets a start posted to the main looper be recorded before the intent is taken;
     * a missing intent fails with a null dereference.
     */
    Intent next(ShadowActivity screen, Class<?> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = screen.getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pageCallsOpenTheirScreens() {
        H5Activity activity = start(URL);
        Js app = (Js) shadowOf(activity.webView).getJavascriptInterface("app");
        ShadowActivity screen = shadowOf(activity);

        // The argument is id, tag and cover separated by commas; the first and third fields become
        // the id and cover extras.
        app.openLiveRoom("room7,tag,http://img.example/cover.png");
        Intent live = next(screen, LiveActivity.class);
        assertEquals("room7", live.getStringExtra("id"));
        assertEquals("http://img.example/cover.png", live.getStringExtra("cover"));

        // "id,title" becomes the id and title extras, with type set to 0.
        app.playVideo("1001,散打冠军赛决赛");
        Intent play = next(screen, PlayActivity.class);
        assertEquals("1001", play.getStringExtra("id"));
        assertEquals("散打冠军赛决赛", play.getStringExtra("title"));
        assertEquals(0, play.getIntExtra("type", -1));

        // The JSON is read into a NewsModel: link becomes url, title is copied, and the whole
        // model goes in the serializable data extra.
        app.openNews("{\"title\":\"新闻\",\"content\":\"正文\",\"images\":\"n.png\",\"link\":\"http://www.app-portal.example/n/1.html\"}");
        Intent news = next(screen, H5Activity.class);
        assertEquals("http://www.app-portal.example/n/1.html", news.getStringExtra("url"));
        assertEquals("新闻", news.getStringExtra("title"));
        assertEquals("正文", ((NewsModel) news.getSerializableExtra("data")).getContent());

        LiveApplication.setCurrentUser(new Gson().fromJson("{\"id\":\"5\"}", User.class));
        // logout clears the current user, opens LoginActivity and finishes this screen.
        app.logout();
        next(screen, LoginActivity.class);
        assertNull(LiveApplication.getCurrentUser());
        assertTrue(activity.isFinishing());

        // a page of another site, opened through the bridge, gets no bridge and no file access
        app.openWebPage("http://other.example/page.html");
        // The URL is taken from the started intent and opened in a fresh H5Activity, whose WebView
        // is then checked.
        H5Activity other = start(next(screen, H5Activity.class).getStringExtra("url"));
        assertNull(shadowOf(other.webView).getJavascriptInterface("app"));
        assertFalse(other.webView.getSettings().getAllowFileAccess());
    }

    @Test
    public void loadErrorShowsRetryAndRetryReloads() {
        H5Activity activity = start(URL);
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(URL, web.getLastLoadedUrl());
        // Calls the client's error callback directly with a host lookup error to put the screen
        // into its error state.
        web.getWebViewClient().onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", URL);
        assertEquals(View.VISIBLE, activity.networkErrorRetry.getVisibility());

        // Tapping retry hides the retry view and reloads exactly once.
        activity.networkErrorRetry.performClick();
        assertEquals(View.GONE, activity.networkErrorRetry.getVisibility());
        assertEquals(1, web.getReloadInvocations());
    }
}
