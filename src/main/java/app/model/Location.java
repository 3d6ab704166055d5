/*
 * Models a selectable location built from a JSON object, including its set of latest terms per
 * language and its map position. fromJSON parses each latestTerms entry through
 * LatestTerms.fromJSON, then reads coordinates, contact data and integer flags; address,
 * description, title, type and zipCode are left null by it. The position is transient and is
 * carried through custom writeObject and readObject hooks. Through IndexedModel the location id
 * serves as the index, and copyValuesFrom overwrites an existing instance in place.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Location implements Serializable, IndexedModel {

    private String address;
    private String city;
    private String description;
    private String imageURL;
    private String title;
    private String type;
    private String zipCode;
    private String supportPhoneNumber;
    private String supportMail;

    /**
     * Integer flags as read from JSON, here and in isDefault and showInLocationSelector; the
     * boolean getters treat only 1 as true, so 0, 2 or any other value reads as false.
     */
    private int acceptTermsRequired;

    private int isDefault;

    private int id;
    /**
     * Excluded from default serialization; writeObject and readObject write and restore it as two
     * doubles.
     */
    private transient LatLng position;

    /**
     * LatestTerms does not override equals or hashCode, so this HashSet keeps every parsed entry,
     * even two with the same language code.
     */
    private Set<LatestTerms> latestTerms;

    private int showInLocationSelector;

    private Location(int id, Set<LatestTerms> latestTerms) {
        this.id = id;
        this.latestTerms = latestTerms;
    }

    public static Location fromJSON(JSONObject locationJSON) throws JSONException {
        // getJSONArray throws if latestTerms is missing; an empty array yields an empty set, after
        // which every language lookup returns null.
        JSONArray termsJSONArray = locationJSON.getJSONArray("latestTerms");
        ArrayList<JSONObject> termsJSONObjList = new ArrayList<>(termsJSONArray.length());
        for (int i = 0; i < termsJSONArray.length(); i++) {
            termsJSONObjList.add(termsJSONArray.getJSONObject(i));
        }

        Set<LatestTerms> latestTerms = new HashSet<>();
        for (JSONObject termsJSON : termsJSONObjList) {
            latestTerms.add(LatestTerms.fromJSON(termsJSON));
        }

        Location location = new Location(locationJSON.getInt("locationId"), latestTerms);

        double latitude = locationJSON.getDouble("lat");
        double longitude = locationJSON.getDouble("lon");

        location.position = new LatLng(latitude, longitude);

        location.supportPhoneNumber = locationJSON.getString("supportPhoneNumber");
        location.supportMail = locationJSON.getString("supportMail");
        location.city = locationJSON.getString("city");
        location.imageURL = locationJSON.getString("imageURL");
        location.acceptTermsRequired = locationJSON.getInt("acceptTermsRequired");
        location.isDefault = locationJSON.getInt("isDefault");

        // showInLocationSelector is optional: a missing or non-integer value falls back to 1, so
        // the location is shown by default.
        try {
            location.showInLocationSelector = locationJSON.getInt("showInLocationSelector");
        } catch (JSONException e) {
            location.showInLocationSelector = 1;
        }


        return location;
    }

    /**
     * Writes latitude then longitude after the default fields; readObject must read them back in
     * the same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeDouble(position.latitude);
        out.writeDouble(position.longitude);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        double latitude = in.readDouble();
        double longitude = in.readDouble();
        position = new LatLng(latitude, longitude);
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getTitle() {
        return title;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getSupportPhoneNumber() {
        return supportPhoneNumber;
    }

    public String getSupportMail() {
        return supportMail;
    }

    public boolean isAcceptTermsRequired() {
        return acceptTermsRequired == 1;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getLocationId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault == 1;
    }

    public Set<LatestTerms> getLatestTerms() {
        return latestTerms;
    }

    public boolean isShowInLocationSelector() {
        return showInLocationSelector == 1;
    }

    /**
     * Linear scan with case-sensitive equals; the first match wins, and when none exists an error
     * is logged and null is returned.
     */
    public LatestTerms getLatestTermsForLangCode(String langCode) {
        Set<LatestTerms> allLatestTerms = getLatestTerms();
        for (LatestTerms latestTerms : allLatestTerms) {
            if (latestTerms.getTemplateLanguageCode().equals(langCode)) {
                return latestTerms;
            }
        }
        Timber.e("No terms for lang code; check for existence of ToS before!");
        return null;
    }

    /**
     * Delegates to the lookup, so a negative answer also writes the error log entry.
     */
    public boolean containsTermsForLangCode(String langCode) {
        return getLatestTermsForLangCode(langCode) != null;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getIndex() {
        return getLocationId();
    }

    /**
     * Expects another Location, since the cast throws otherwise, and copies every field; position
     * and the latestTerms set are shared by reference.
     */
    @Override
    public void copyValuesFrom(IndexedModel indexedModel) {
        Location model = (Location) indexedModel;
        this.address = model.address;
        this.city = model.city;
        this.description = model.description;
        this.imageURL = model.imageURL;
        this.title = model.title;
        this.zipCode = model.zipCode;
        this.type = model.type;
        this.id = model.id;
        this.position = model.position;
        this.acceptTermsRequired = model.acceptTermsRequired;
        this.isDefault = model.isDefault;
        this.latestTerms = model.latestTerms;
        this.supportPhoneNumber = model.supportPhoneNumber;
        this.supportMail = model.supportMail;
        this.showInLocationSelector = model.showInLocationSelector;
    }
}
