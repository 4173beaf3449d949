/*
 * Robolectric tests of the main screen's tabs, home shortcuts, back handling, news paging and
 * version upgrade, each run against a fresh local ApiServer. setUp starts the server and publishes
 * its address as the api.url system property before any activity is built. The tests drive taps,
 * then read back the shown fragment, the loaded URLs, the started intents and the dialogs. The
 * await helpers pump the main looper while background HTTP calls finish, so each assertion sees
 * replies that have already been delivered. tearDown clears the current user and stops the server,
 * so no login or server carries into the next test.
 */
package net.ralnotia.live.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import apiserver.ApiServer;

import com.google.gson.Gson;
import com.pili.pldroid.streaming.camera.demo.HWCodecCameraStreamingActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.lxw.dtl.Ids;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.R;
import net.ralnotia.live.model.User;
import net.ralnotia.live.service.DownloadService;
import net.ralnotia.live.utils.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Every web page URL asserted in these tests is this prefix plus a page path.
     */
    static final String SITE = "https://www.app-portal.example/index.php/Home/";
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; url() then reports the address actually
        // bound.
        server = ApiServer.start(0);
        // Set before any activity is built, because the tests expect the app's HTTP calls to reach
        // this server through this property.
        System.setProperty("api.url", server.url());
    }

    @After
    public void tearDown() {
        // Clearing the user set in myTabOpensUserCentreForLoggedInUser keeps later tests starting
        // logged out.
        LiveApplication.setCurrentUser(null);
        server.stop();
    }

    /** Idles the main looper (with the HTTP calls running) until done holds or ms have passed. */
    static boolean await(BooleanSupplier done, long ms) throws InterruptedException {
        // The deadline is wall-clock time, because the HTTP replies arrive on real threads and not
        // on Robolectric's virtual clock.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass advances the looper by 20 ms of virtual time and then sleeps 20 ms of real
            // time, so network threads progress and the callbacks they post get run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Returns the last check instead of asserting it, so a caller can require that a condition
        // never became true within ms, as the news test does with 1500.
        return done.getAsBoolean();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Fails when the condition has not held within 15 s.
        assertTrue(await(done, 15000));
    }

    static Fragment shown(MainActivity main) {
        // Idles first so that a fragment transaction committed by the click has run before the
        // container is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void eachTabShowsItsPageAndIsTheOnlyOneSelected() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Indexed like tabs: tab 0 is homePage, tab 1 newsPage, and tabs 2 to 4 are fragments 1 to
        // 3.
        Fragment[] pages = { main.homePage, main.newsPage, main.fragments.get(1), main.fragments.get(2),
                main.fragments.get(3) };
        int red = main.getResources().getColor(R.color.general_red);
        // Walks the tabs from 4 down to 0; after each click that tab's page is shown and only its
        // title is general_red, while every other title is 0xFF666666.
        for (int i = 4; i >= 0; i--) {
            main.tabs[i].tabView.performClick();
            assertSame(pages[i], shown(main));
            for (int j = 0; j < 5; j++) {
                assertEquals(i == j ? red : 0xFF666666, main.tabs[j].titleView.getCurrentTextColor());
            }
        }
        // Tab 3's page (fragments index 2) has loaded the shop page by the end of the loop.
        assertEquals(SITE + "Shop/index.html", shadowOf(main.fragments.get(2).webView).getLastLoadedUrl());

        // The two home buttons start an activity whose "url" extra is the matching ApiConstants
        // page URL, and the live button starts the camera streaming activity.
        main.findViewById(R.id.home_primary).performClick();
        assertEquals(ApiConstants.PRIMARY_PAGE_URL, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        main.findViewById(R.id.home_secondary).performClick();
        assertEquals(ApiConstants.SECONDARY_PAGE_URL, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        main.findViewById(R.id.home_live).performClick();
        assertEquals(HWCodecCameraStreamingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The news shortcut starts nothing; it switches to tab 1 and turns that tab's title red.
        main.findViewById(R.id.home_news).performClick();
        assertSame(main.newsPage, shown(main));
        assertEquals(red, main.tabs[1].titleView.getCurrentTextColor());

        // With the news tab selected, the first back press keeps the activity open and only the
        // second finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void myTabOpensUserCentreForLoggedInUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabs[4].tabView.performClick();
        shown(main);
        // With no current user, tab 4's page loads the auto-login page.
        assertEquals(SITE + "Public/autoLogin.html", shadowOf(main.fragments.get(3).webView).getLastLoadedUrl());

        // User "2" from the server's user records, parsed with Gson into User, becomes the current
        // user.
        LiveApplication.setCurrentUser(new Gson().fromJson(server.users.user("2"), User.class));
        // Leaving tab 4 and selecting it again makes its page load anew, now with a user set, so
        // the user-centre URL is loaded.
        main.tabs[0].tabView.performClick();
        main.tabs[4].tabView.performClick();
        shown(main);
        assertEquals(SITE + "UserCenter/index.html", shadowOf(main.fragments.get(3).webView).getLastLoadedUrl());
    }

    @Test
    public void newsListLoadsPagesUntilServerHasNoMoreAndOpensTappedNews() throws Exception {
        final ZiXunActivity news = Robolectric.buildActivity(ZiXunActivity.class).setup().get();
        // The first page holds 30 items, newest first, so index 0 has id 45.
        await(() -> news.newsList.size() == 30);
        assertTrue(news.hasMore);
        assertEquals("45", news.newsList.get(0).getNews_id());

        // Scrolling to the last item fetches the next page. Ids count down from 45, so index i has
        // id 45 − i: index 29 gives 16 and index 44 gives 1. The second page adds 15 items, and
        // hasMore becomes false.
        news.newsRecyclerView.scrollToPosition(29);
        await(() -> news.newsList.size() == 45);
        assertFalse(news.hasMore);
        assertEquals("16", news.newsList.get(29).getNews_id());
        assertEquals("1", news.newsList.get(44).getNews_id());

        news.newsRecyclerView.scrollToPosition(44);
        // With hasMore false, reaching the end must not fetch again, so the list stays at 45 for
        // the whole 1.5 s.
        assertFalse(await(() -> news.newsList.size() != 45, 1500));

        // Item 44 is news id 1, and tapping it opens H5Activity on that item's detail URL.
        news.newsRecyclerView.findViewHolderForAdapterPosition(44).itemView.performClick();
        Intent h5 = shadowOf(news).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals(SITE + "News/detail/id/1.html", h5.getStringExtra("url"));
    }

    @Test
    public void newerVersionOnServerDownloadsItsApk() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The service is built directly and its binder is registered for DownloadService's
        // component, so a bindService call from the app receives this instance.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(null));
        Robolectric.buildActivity(MainActivity.class).setup();
        // The upgrade offer dialog only appears after the version check has answered.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        // Taps the dialog's right button, which starts the download.
        offer.findViewById(Ids.alt_right).performClick();

        // The install intent is started only once the download has finished.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file behind the install intent's content URI must be byte for byte the server's
        // app.apk resource.
        assertArrayEquals(ApiServer.class.getResourceAsStream("app.apk").readAllBytes(),
                app.getContentResolver().openInputStream(install.getData()).readAllBytes());
    }
}
