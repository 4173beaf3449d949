// Stand-in for the HTTP library's request handle (the real library is not available): only cancel(),
// which com.b.a.g implements by cancelling its okhttp3 call.
package com.network.http;

public interface RequestHandle {
    void cancel();
}
