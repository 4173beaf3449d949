// Part of the stand-in for the app's HTTP API server: an error reply {"rc":rc,"errorInfo":...}.
package apiserver;

public class ApiError extends Exception {
    final int rc;

    public ApiError(int rc, String errorInfo) {
        super(errorInfo);
        this.rc = rc;
    }
}
