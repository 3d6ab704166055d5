/*
 * Sends a POST recording that the user accepted a terms version for a location, and turns the
 * reply into an AcceptTermsResponse carrying the updated user account. accept builds and sends the
 * call, and the overridden customResponseSetup fills the typed response.
 */
package app.communication.requests;

import app.R;
import app.communication.HttpRequestBuilder;
import app.communication.responses.AcceptTermsResponse;
import app.communication.responses.BaseResponse;
import app.model.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptTermsRequest extends BaseRequest {

    public AcceptTermsRequest() {
        super();
    }

    /**
     * termsId is injected as the version id URL segment and locationId as the location id segment.
     */
    public void accept(int termsId, int locationId) {
        executeRequest(new HttpRequestBuilder(context.getString(R.string.url_sub_accept_terms), context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
                .injectIdAsUrlSegment(context.getString(R.string.url_param_key_versionId), termsId)
                .injectIdAsUrlSegment(context.getString(R.string.url_param_key_locationId), locationId)
                .build(), AcceptTermsResponse.class, false);
    }

    @Override
    protected void customResponseSetup(BaseResponse response, ResponseBuilder builder) throws JSONException {
        if (response instanceof AcceptTermsResponse) {
            AcceptTermsResponse acceptTermsResponse = (AcceptTermsResponse) response;
            if (builder.responseData != null) {
                // Only the first array element is read. A null array leaves user unset, but an
                // empty array makes getJSONObject(0) throw JSONException.
                JSONObject jsonObject = builder.responseData.getJSONObject(0);
                acceptTermsResponse.user = UserAccount.fromJSON(jsonObject);
            }
        }
    }
}
