/*
 * Exercises the BanHao search screen against a local ApiServer: a typed search, a search from the
 * hint when the field is empty, the saved history, and re-running a search from a history row.
 * waitForFirstResult pumps the main looper until the result list's first item starts with a given
 * prefix, so the asserts after it see the server's reply.
 */
package com.veldania.souyue.banhao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import apiserver.ApiServer;

import com.veldania.souyue.R;
import com.veldania.souyue.common.utils.PreferenceManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BanHaoSearchActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitForFirstResult(ListView list, String prefix) throws Exception {
        long end = SystemClock.uptimeMillis() + 10000;
        // An empty list and a stale first row from an earlier search both keep it waiting, so a
        // match on the new prefix shows the new reply has arrived.
        while (list.getAdapter().getCount() == 0 || !((String) list.getAdapter().getItem(0)).startsWith(prefix)) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchesTypedTextThenTheHintsAndKeepsTheHistory() throws Exception {
        BanHaoSearchActivity activity = Robolectric.buildActivity(BanHaoSearchActivity.class).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        ListView results = (ListView) activity.findViewById(R.id.banhao_result_list);

        edit.setText("英雄");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Advancing the looper clock by a second lets delayed work after the editor action run
        // before the result fragment is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isDataFragmentShow());
        waitForFirstResult(results, "英雄远征");
        assertEquals(2, results.getAdapter().getCount());

        // empty field: the hint's keyword (after ':') is searched
        edit.setText("");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForFirstResult(results, "王者战纪");
        // The field takes the hint's keyword, and the history keeps both searches oldest first,
        // stored comma-joined as 英雄,王者, with the second at list position 1.
        assertEquals("王者", edit.getText().toString());
        assertEquals("英雄,王者", PreferenceManager.getInstance().getString(0L, "searchHistory", null));
        ListView history = (ListView) activity.findViewById(R.id.banhao_history_list);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("王者", history.getAdapter().getItem(1));

        // back to the history: a tap on a row searches its keyword again
        activity.findViewById(R.id.search_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isDataFragmentShow());
        // Tapping history row 0 puts its keyword back in the field and, after the same second of
        // idle time, shows results again.
        history.performItemClick(null, 0, 0);
        assertEquals("英雄", edit.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isDataFragmentShow());
        waitForFirstResult(results, "英雄远征");
    }
}
