package app.communication.requests;

import app.communication.HttpRequestBuilder;
import app.communication.responses.BaseResponse;
import app.communication.responses.UserResponse;
import app.model.UserAccount;

import org.json.JSONException;

/**
 * Fetches the detail of the user a token belongs to. The reply arrives as a UserResponse.
 */
public class UserRequest extends BaseRequest {

    private String accessToken;

    public UserRequest() {
        super();
    }

    public void requestUserDetail(UserAccount user) {
        request("/users/" + user.getUserId(), user.getAccessTokenV1());
    }

    /**
     * Used right after a registration, when the new token belongs to no stored user yet: the user
     * is the token's owner.
     */
    public void requestUserDetailRegistration(String accessToken) {
        request("/users/me", accessToken);
    }

    private void request(String path, String accessToken) {
        this.accessToken = accessToken;
        executeRequest(new HttpRequestBuilder(path, context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Get)
                .build(), UserResponse.class, false, accessToken);
    }

    @Override
    protected void customResponseSetup(BaseResponse response, ResponseBuilder builder) throws JSONException {
        if (response instanceof UserResponse) {
            // An empty reply throws, so the response counts as failed.
            UserAccount user = UserAccount.fromJSON(builder.responseData.getJSONObject(0));
            // The user detail carries no token: the one the request was sent with is kept.
            if (user.getAccessTokenV1() == null) {
                user.setAccessTokenV1(accessToken);
            }
            ((UserResponse) response).user = user;
        }
    }
}
