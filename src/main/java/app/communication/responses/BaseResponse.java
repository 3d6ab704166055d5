package app.communication.responses;

import app.model.SpotcarError;

/**
 * Result of a legacy request, posted on the event bus once the request finished. Subclasses
 * carry the parsed payload.
 */
public class BaseResponse {

    private boolean success;

    /**
     * Set when the request failed; null on success.
     */
    public SpotcarError error;

    public boolean didSucceed() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
