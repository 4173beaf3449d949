package net.ralnotia.live.utils;

import com.google.gson.JsonObject;

import net.ralnotia.live.model.ResultError;

import okhttp3.Request;

/**
 * A ResultCallback that tells replies apart by rc: onResponse(T) when rc is 0, otherwise
 * onError with the server's ResultError; a failed call gives a ResultError too (rc -1, the failure
 * in exceptionInfo).
 */
public abstract class ResponseCallback<T> extends ResultCallback<T> {

    public abstract void onError(Request request, ResultError error);

    @Override
    public void onError(Request request, Exception e) {
        JsonObject error = new JsonObject();
        error.addProperty("rc", -1);
        error.addProperty("errorInfo", "网络请求失败");
        error.addProperty("exceptionInfo", String.valueOf(e));
        onError(request, gson.fromJson(error, ResultError.class));
    }

    @Override
    void deliver(Request request, String body) {
        ResultError error;
        try {
            error = gson.fromJson(body, ResultError.class);
        } catch (RuntimeException e) {
            onError(request, e);
            return;
        }
        if (error.getRc() != 0) {
            onError(request, error);
        } else {
            super.deliver(request, body);
        }
    }
}
