/*
 * Holds an rc code and error text as read-only fields. Only exceptionInfo can be set, so extra
 * detail can be attached after creation.
 */
package net.ralnotia.live.model;

public class ResultError {
    private int rc;
    private String errorInfo;
    private String exceptionInfo;

    public String getExceptionInfo() {
        return exceptionInfo;
    }

    public void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    public int getRc() {
        return rc;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
