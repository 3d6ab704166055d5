// Stands in for com.androidnetworking.error.ANError of Fast Android Networking, which is not
// served; only the members the app calls.
package com.androidnetworking.error;

/**
 * A failed request: the connection failed (no body), or the server answered with an error status.
 */
public class ANError extends Exception {

    private final String errorBody;

    public ANError(Throwable cause) {
        super(cause);
        this.errorBody = null;
    }

    public ANError(int errorCode, String errorBody) {
        super("HTTP " + errorCode);
        this.errorBody = errorBody;
    }

    /**
     * The body of the error response; null when there was none.
     */
    public String getErrorBody() {
        return errorBody;
    }
}
