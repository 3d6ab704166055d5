package app.communication.responses;

import app.model.UserAccount;

public class UserResponse extends BaseResponse {

    /**
     * Stays null when the request failed.
     */
    public UserAccount user;
}
