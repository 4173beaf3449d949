package net;

import http.HttpRequest;

/**
 * A request of the net package: its address is getProfileUrl().
 */
public abstract class BaseRequest extends HttpRequest {

    protected BaseRequest(int code, RequestListener listener) {
        super(code, listener);
    }

    /** How the parameters are sent: 1, a form POST (the only kind the API takes). */
    public abstract int getRequestType();

    public abstract String getProfileUrl();

    @Override
    public String getUrl() {
        return getProfileUrl();
    }
}
