// Stand-in for the renamed HTTP client's call handle: a thin wrapper of an okhttp3.Call.
// a() (and RequestHandle.cancel()) cancel the call; nothing else of the original is kept.
package com.b.a;

import com.network.http.RequestHandle;

import okhttp3.Call;

public class g implements RequestHandle {
    private final Call call;

    public g(Call call) {
        this.call = call;
    }

    public void a() {
        call.cancel();
    }

    @Override
    public void cancel() {
        a();
    }
}
