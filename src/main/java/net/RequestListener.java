package net;

import http.HttpRequest;

/**
 * Hears how a request went: started, answered (rc 0) or failed. Called on the main thread.
 * http.HttpListener is the same type under the name the http package uses.
 */
public interface RequestListener {
    void onHttpStart(HttpRequest request);

    void onHttpResponse(HttpRequest request);

    void onHttpError(HttpRequest request);
}
