/*
 * Typed reply for accepting terms, holding the user account parsed from the response.
 */
package app.communication.responses;

import app.model.UserAccount;

public class AcceptTermsResponse extends BaseResponse {

    public UserAccount user;
}
