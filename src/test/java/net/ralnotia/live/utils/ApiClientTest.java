/*
 * Tests ApiClient.request against a fresh local ApiServer under a plain Application. Both callback
 * paths append to got, so each test reads results by arrival order. await idles the main looper
 * until the expected count is reached, failing after 10 s. login needs the server's door-god key,
 * because the password is sent encoded together with that key. The tests cover the reply and error
 * paths, cancellation before and after the reply arrives, and reading a cookie back.
 */
package net.ralnotia.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import apiserver.ApiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.lxw.dtl.util.PasswordEncoder;

import net.ralnotia.live.model.DoorGod;
import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.model.User;

import okhttp3.Call;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    private ApiServer server;
    /**
     * Holds response data and ResultError objects alike, in delivery order.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper until done holds (10 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails with "timed out" instead of looping forever when a callback never comes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Call login(String key, String password) {
        return ApiClient.request(new ResponseCallback<ResultData<User>>() {
                    @Override
                    public void onResponse(ResultData<User> response) {
                        got.add(response.getData());
                    }

                    @Override
                    public void onError(Request request, ResultError error) {
                        got.add(error);
                    }
                }, new RequestParam("module", "user"), new RequestParam("action", "login"),
                new RequestParam("type", "mobile"), new RequestParam("phone", "13800000002"),
                new RequestParam("password", PasswordEncoder.encode(key + password)));
    }

    @Test
    public void responseCallbackGetsTheReplyOrTheServersError() throws Exception {
        ApiClient.request(new ResponseCallback<ResultData<DoorGod>>() {
            @Override
            public void onResponse(ResultData<DoorGod> response) {
                got.add(response.getData());
            }

            @Override
            public void onError(Request request, ResultError error) {
                got.add(error);
            }
        }, new RequestParam("module", "user"), new RequestParam("action", "doorGod"));
        // The doorGod reply carries the key, which must equal the doorGodKey seeded in the users
        // data.
        await(() -> got.size() == 1);
        String key = ((DoorGod) got.get(0)).getKey();
        assertEquals(server.seed("users").get("doorGodKey").getAsString(), key);

        login(key, "123456");
        await(() -> got.size() == 2);
        assertEquals("观众小明", ((User) got.get(1)).getLastname());

        // A wrong password reaches onError with rc 10001 and the server's message.
        login(key, "654321");
        await(() -> got.size() == 3);
        ResultError error = (ResultError) got.get(2);
        assertEquals(10001, error.getRc());
        assertEquals("手机号或密码错误", error.getErrorInfo());
    }

    @Test
    public void cancelledCallDeliversNothing() throws Exception {
        String key = server.seed("users").get("doorGodKey").getAsString();
        // The first call is cancelled at once, so only the second call's error arrives: exactly
        // one item, and it is a ResultError.
        login(key, "123456").cancel();
        login(key, "654321");
        await(() -> got.size() == 1);
        assertEquals(ResultError.class, got.get(0).getClass());

        // cancelled after its reply came, before the main thread ran the delivery
        Call call = login(key, "123456");
        long end = System.currentTimeMillis() + 10000;
        // Waits in real time until the main looper has a pending message, meaning the reply has
        // been posted but its delivery has not run yet.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Reaching the deadline means no reply was posted within 10 s.
        assertTrue("no reply", System.currentTimeMillis() < end);
        // Cancelling now, then idling, must run the posted delivery without calling either
        // callback, so got keeps its single item.
        call.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void uinfoCookieIsReadBack() {
        ApiClient.setCookie(ApiConstants.BASE_URL, "uinfo=think:{\"id\":\"2\"}");
        ApiClient.setCookie(ApiConstants.BASE_URL, "other=1");
        // Reading the cookie by name returns the value after "uinfo=", even though another cookie
        // was set for the same URL, and an unknown name gives null.
        assertEquals("think:{\"id\":\"2\"}", ApiClient.getCookie(ApiClient.baseUrl, "uinfo"));
        assertNull(ApiClient.getCookie(ApiClient.baseUrl, "missing"));
    }
}
