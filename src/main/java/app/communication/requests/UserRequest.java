package app.communication.requests;

import app.R;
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
        requestUserDetailRegistration(user.getAccessTokenV1());
    }

    /**
     * Used right after a registration, when the new token belongs to no stored user yet.
     */
    public void requestUserDetailRegistration(String accessToken) {
        this.accessToken = accessToken;
        executeRequest(new HttpRequestBuilder(context.getString(R.string.url_sub_user_login), context)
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
