/*
 * Parses one terms-of-service entry from a JSON object and exposes its fields read-only. Gson
 * first fills the fields whose names match JSON keys, then each field is set again from the
 * JSONObject, so all seven keys must be present. The class is Serializable so it can be carried
 * inside a serialized Location.
 */
package app.model;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestTerms implements Serializable {

    private int templateVersionId;
    private int templateLanguageId;
    private String templateLanguageCode;

    private int termsReleaseId;
    private String frontendUrl;
    private String content;

    private int templateVersionCreatedAt;

    /**
     * Every getInt or getString call throws JSONException on a missing key or a value that cannot
     * be converted, so a partial entry fails instead of yielding defaults; a missing frontendUrl,
     * for example, aborts the whole parse.
     */
    public static LatestTerms fromJSON(JSONObject responseJSON) throws JSONException {
        LatestTerms latestTerms = new Gson().fromJson(responseJSON.toString(), LatestTerms.class);
        latestTerms.templateVersionId = responseJSON.getInt("templateVersionId");
        latestTerms.templateLanguageId = responseJSON.getInt("templateLanguageId");
        latestTerms.templateLanguageCode = responseJSON.getString("templateLanguageCode");

        latestTerms.templateVersionCreatedAt = responseJSON.getInt("templateVersionCreatedAt");

        latestTerms.termsReleaseId = responseJSON.getInt("termsReleaseId");
        latestTerms.frontendUrl = responseJSON.getString("frontendUrl");
        latestTerms.content = responseJSON.getString("content");

        return latestTerms;
    }

    public int getTemplateVersionId() {
        return templateVersionId;
    }

    public int getTemplateLanguageId() {
        return templateLanguageId;
    }

    public String getTemplateLanguageCode() {
        return templateLanguageCode;
    }

    public int getTermsReleaseId() {
        return termsReleaseId;
    }

    public String getFrontendUrl() {
        return frontendUrl;
    }

    public String getContent() {
        return content;
    }

    public int getTemplateVersionCreatedAt() {
        return templateVersionCreatedAt;
    }
}
