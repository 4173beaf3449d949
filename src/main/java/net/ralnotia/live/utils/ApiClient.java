package net.ralnotia.live.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;

import net.ralnotia.live.model.User;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls the API: POSTs the params as a form (or multipart with files) to the API address, the
 * system property api.url read on each request (ApiConstants.API_URL when unset), and hands the
 * reply to the callback on the main thread. A cancelled call delivers nothing. The logged-in
 * user's mb_token goes with every request.
 */
public class ApiClient {
    /** The web site's root, where the pages' cookies live. */
    public static String baseUrl = ApiConstants.BASE_URL;

    private static final ApiClient instance = new ApiClient();
    private static final OkHttpClient client = new OkHttpClient();

    private User user;

    public static ApiClient getInstance() {
        return instance;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public static Call request(ResultCallback<?> callback, RequestParam... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (RequestParam param : params) {
            form.add(param.name, param.value == null ? "" : param.value);
        }
        String token = instance.token();
        if (token != null) {
            form.add("mb_token", token);
        }
        return send(callback, form.build());
    }

    public static Call upload(ResultCallback<?> callback, File[] files, String[] contentTypes, RequestParam... params) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (RequestParam param : params) {
            multipart.addFormDataPart(param.name, param.value == null ? "" : param.value);
        }
        String token = instance.token();
        if (token != null) {
            multipart.addFormDataPart("mb_token", token);
        }
        for (int i = 0; i < files.length; i++) {
            multipart.addFormDataPart("file", files[i].getName(),
                    RequestBody.create(MediaType.parse(contentTypes[i]), files[i]));
        }
        return send(callback, multipart.build());
    }

    private String token() {
        User current = user;
        return current == null ? null : current.getMb_token();
    }

    private static Call send(final ResultCallback<?> callback, RequestBody body) {
        final Request request = new Request.Builder()
                .url(System.getProperty("api.url", ApiConstants.API_URL))
                .post(body)
                .build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                post(call, new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                final String text;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(c, e);
                    return;
                } finally {
                    response.close();
                }
                post(call, new Runnable() {
                    @Override
                    public void run() {
                        callback.deliver(request, text);
                    }
                });
            }
        });
        return call;
    }

    /** Runs the delivery on the main thread unless the call was cancelled by then. */
    private static void post(final Call call, final Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    delivery.run();
                }
            }
        });
    }

    /** Returns the value of the cookie name that the WebView cookie store holds for url, or null. */
    public static String getCookie(String url, String name) {
        String cookies = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookies)) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            int eq = cookie.indexOf('=');
            if (eq > 0 && cookie.substring(0, eq).trim().equals(name)) {
                return cookie.substring(eq + 1);
            }
        }
        return null;
    }

    /** Stores a "name=value" cookie for url in the WebView cookie store, shared with the pages. */
    public static void setCookie(String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
    }
}
