// Stand-in for the renamed HTTP client's request: a thin wrapper of an okhttp3.Request, handed to
// the error callbacks; it keeps the request and nothing more.
package com.b.a;

import okhttp3.Request;

public class ar {
    private final Request request;

    public ar(Request request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return request.toString();
    }
}
