package net.ralnotia.live.utils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * Receives an API reply on the main thread: onResponse with the whole reply parsed into T (taken
 * from the subclass's generic superclass), whatever its rc; onError when the call or the parsing
 * fails.
 */
public abstract class ResultCallback<T> {
    static final Gson gson = new Gson();

    public abstract void onResponse(T response);

    public abstract void onError(Request request, Exception e);

    final Type responseType() {
        Type type = getClass().getGenericSuperclass();
        Class<?> cls = getClass();
        while (!(type instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
            type = cls.getGenericSuperclass();
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    /** Called by ApiClient on the main thread with the reply's body. */
    void deliver(Request request, String body) {
        T response;
        try {
            response = gson.fromJson(body, responseType());
        } catch (RuntimeException e) {
            onError(request, e);
            return;
        }
        onResponse(response);
    }
}
