package app.data.models;

/**
 * Outcome of a request that carries no payload: a status and the backend's result code.
 */
public class Response {

    public enum Status {
        SUCCESS,
        FAILURE
    }

    private final Status status;
    private final int code;

    public Response(Status status, int code) {
        this.status = status;
        this.code = code;
    }

    public boolean isSuccessful() {
        return status == Status.SUCCESS;
    }

    /**
     * Status and code as text, e.g. "FAILURE (10840)".
     */
    public String getMessage() {
        return status + " (" + code + ")";
    }
}
