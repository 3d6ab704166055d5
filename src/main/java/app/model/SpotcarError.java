package app.model;

import java.io.Serializable;

/**
 * Error reported by the backend: its code, translation key and message.
 */
public class SpotcarError implements Serializable {

    private final int code;
    private final String key;
    private final String message;

    public SpotcarError(int code, String key, String message) {
        this.code = code;
        this.key = key;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Stands for failures without a backend error, such as a lost connection or an unreadable
     * reply. Its code is 0.
     */
    public static class UnexpectedError extends SpotcarError {
        public UnexpectedError() {
            super(0, null, "Unexpected error");
        }
    }
}
