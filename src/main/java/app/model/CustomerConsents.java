/*
 * Holds one accepted consent as a location id, a template version id and a language code. Only
 * fromJSON fills these values, and getters read them. equals and hashCode both use exactly these
 * three values, so equal objects hash alike and a hash set keeps one entry per distinct consent.
 */
package app.model;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A terms-of-service version the user accepted for a location and language.
 */
public class CustomerConsents implements Serializable {

    /**
     * There are no setters, so once fromJSON returns, these values do not change through this
     * class.
     */
    private int customerConsentLocationId;
    private int templateVersionId;
    private String templateVersionLanguageCode;

    /**
     * All three keys are required; a missing one throws JSONException.
     */
    public static CustomerConsents fromJSON(JSONObject json) throws JSONException {
        CustomerConsents consents = new CustomerConsents();
        // Each getter throws JSONException on a missing key or a value of the wrong type, so the
        // method never returns a partly filled object.
        consents.customerConsentLocationId = json.getInt("locationId");
        consents.templateVersionId = json.getInt("templateVersionId");
        consents.templateVersionLanguageCode = json.getString("templateLanguageCode");
        return consents;
    }

    public int getCustomerConsentLocationId() {
        return customerConsentLocationId;
    }

    public int getTemplateVersionId() {
        return templateVersionId;
    }

    public String getTemplateVersionLanguageCode() {
        return templateVersionLanguageCode;
    }

    /**
     * Value equality, so the user's consent set holds each consent once.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof CustomerConsents)) {
            return false;
        }
        CustomerConsents other = (CustomerConsents) o;
        return customerConsentLocationId == other.customerConsentLocationId
                && templateVersionId == other.templateVersionId
                && Objects.equals(templateVersionLanguageCode, other.templateVersionLanguageCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(customerConsentLocationId, templateVersionId, templateVersionLanguageCode);
    }
}
