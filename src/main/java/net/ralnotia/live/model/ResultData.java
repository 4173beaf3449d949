/*
 * Wraps one response: a payload of type T, an rc code and error text.
 */
package net.ralnotia.live.model;

public class ResultData<T> {
    private T data;
    private int rc;
    private  String errorInfo;

    public T getData() {
        return data;
    }

    public int getRc() {
        return rc;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
