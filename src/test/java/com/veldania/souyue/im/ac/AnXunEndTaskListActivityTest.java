/*
 * Checks the ended-task list screen against a local ApiServer, with userId u1001 stored before
 * each test. One test waits for the list adapter, then checks that the latest dialog is hidden,
 * two rows, the second row's title and that back finishes the screen. The other makes
 * AnXun/endTaskList count calls and fail: with no active network a toast appears, no dialog opens
 * and no request is made; online again, the failure's toast shows and the dialog is closed.
 */
package com.veldania.souyue.im.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiError;
import apiserver.ApiServer;

import com.veldania.souyue.R;
import com.veldania.souyue.common.utils.PreferenceManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnXunEndTaskListActivityTest {
    private ApiServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.url", server.url());
        PreferenceManager.getInstance().putString(0L, "userId", "u1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Pumps the main looper every 20 ms until done holds, failing the test after 10 s of uptime.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = SystemClock.uptimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheUsersEndedTasksAndGoesBack() throws Exception {
        AnXunEndTaskListActivity activity = Robolectric.buildActivity(AnXunEndTaskListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_end_task);
        // A non-null adapter is taken as the sign that the reply has arrived.
        idleUntil(() -> list.getAdapter() != null);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, list.getAdapter().getCount());
        TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_end_task_item_title);
        assertEquals("核对仓库消防设施", title.getText().toString());
        activity.findViewById(R.id.iv_end_task_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkOrAFailedRequestShowsItsToast() throws Exception {
        final int[] requests = {0};
        // The handler counts each call and throws ApiError with code 1, so every endTaskList
        // answer is a failure.
        server.on("AnXun", "endTaskList", r -> {
            requests[0]++;
            throw new ApiError(1, "down");
        });
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the activity takes its offline path at creation.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AnXunEndTaskListActivity offline = Robolectric.buildActivity(AnXunEndTaskListActivity.class).setup().get();
        assertEquals(context.getString(R.string.user_login_networkerror), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // The short sleep and idle give any stray request time to reach the server before the
        // count is checked as 0.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, requests[0]);

        // online again, the server fails the request
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A second activity is built online; its request reaches the overriding handler once and
        // fails.
        Robolectric.buildActivity(AnXunEndTaskListActivity.class).setup();
        final String error = context.getString(R.string.modification_request_error);
        idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, requests[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The offline activity still has no adapter, since its list was never filled.
        assertNull(((ListView) offline.findViewById(R.id.lv_end_task)).getAdapter());
    }
}
