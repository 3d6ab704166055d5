/*
 * Holds the signed-in account's profile, tokens, server clock offset, verification states and
 * consents, and moves it between the server's JSON, the app's private SharedPreferences and
 * in-memory copies. fromJSON builds an instance from a server response. persist stores the account
 * as one Gson JSON string, and get reads that string back, falling back to older per-field keys
 * when no JSON entry exists. copyValuesFrom merges a freshly parsed account into a kept one, while
 * equal and equalAttributes compare accounts by id or by a chosen set of fields. delete clears
 * both the JSON entry and the per-field keys.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount implements Serializable, IndexedModel {
    private int userId;

    private Person person;
    private int reservationId;
    /**
     * Gson creates this class without running any constructor, because none takes no arguments, so
     * these defaults apply only to instances made with new; a JSON-loaded account whose JSON lacks
     * the field gets 0, false or null instead.
     */
    private int tariff = 0;
    private boolean isAccountActive = true;

    private String accessToken = null;
    private String accessTokenV4 = null;
    private long serverTime = 0;
    /**
     * Milliseconds by which the device clock ran ahead of the server when the account was parsed,
     * minus 3000; see fromJSON.
     */
    private long localTimeDifference = 0;

    private String blockReasonDescription = "";
    private String verificationStates;
    /**
     * Split form of verificationStates, built lazily by getVerificationStates; transient, so
     * neither Gson nor Java serialization stores it, and any instance read back starts with it
     * null.
     */
    private transient CharSequence[] cachedVerificationStateSegments;
    private int vehicleCountActive = 0;

    private int locationId;
    private List<BillingAddress> addresses;
    private String referralCode;
    private Set<CustomerConsents> consents;

    private float bonusMeters;

    private boolean isBlocked;
    private boolean isActive;
    private boolean isDriverLicenceVerified;
    private boolean isVerificationPending;
    private boolean paymentAuthorizationRequired;
    private String paymentAuthorizationUrl;
    private String mobilePhone;
    private String userReference;

    public UserAccount(int userId, Person person) {
        this.userId = userId;
        this.person = person;
    }

    /**
     * Used only by the per-field fallback in loadFromSharedPrefs; fields not passed here keep
     * their initializer defaults.
     */
    private UserAccount(int userId, Person person, int tariff, boolean isAccountActive, String userReference) {
        this.userId = userId;
        this.person = person;
        this.isAccountActive = isAccountActive;
        this.tariff = tariff;
        this.userReference = userReference;
    }


    public static UserAccount get(Context context) {
        return UserAccount.loadFromSharedPrefs(context);
    }


    private static final String SHARED_PREFS_CURRENT_USER = "current_user";


    /**
     * The JSON entry takes priority: once persist has run, the per-field keys are not consulted
     * even if still present. Malformed JSON returns null rather than falling back. With no JSON
     * entry and no user_id key (read with default -1), no user is stored and null is returned.
     */
    private static UserAccount loadFromSharedPrefs(Context context) {
        if(context == null) throw new IllegalArgumentException("Context must not be null");

        SharedPreferences sp = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);

        String userJson = sp.getString(SHARED_PREFS_CURRENT_USER, null);
        if(userJson != null) {
            try {
                return new Gson().fromJson(userJson, UserAccount.class);
            }
            catch (JsonSyntaxException e) { return null; }
        }
        else {
            // Fallback for data stored field by field. It restores only name, email, tokens,
            // reference, clock values, tariff, active flag, reservation id and bonus, leaving
            // location, addresses, consents and verification states unset.
            int userId = sp.getInt("user_id", -1);
            if (userId == -1) return null;

            String firstname = sp.getString("user_first_name", "");
            String lastname = sp.getString("user_last_name", "");
            String emailAddress = sp.getString("user_mail_address", null);

            String accessToken = sp.getString("user_access_token", null);
            String accessTokenV4 = sp.getString("user_access_token_v4", null);
            String userReference = sp.getString("user_reference", null);

            long serverTime = sp.getLong("user_server_time", 0);
            long localTimeDifference = sp.getLong("user_local_time_difference", 0);

            int tariff = sp.getInt("user_tariff", 0);
            boolean accountIsActive = sp.getBoolean("user_is_account_active", true);

            // Stored as a long but narrowed to int by setReservationId.
            long reservationId = sp.getLong("user_reservation_id", 0);

            Person person = new Person(firstname, lastname, emailAddress);
            UserAccount user = new UserAccount(userId, person, tariff, accountIsActive, userReference);
            user.setAccessTokenV1(accessToken);
            user.setAccessTokenV4(accessTokenV4);
            user.setReservationId(reservationId);
            user.setServerTime(serverTime);
            user.setLocalTimeDifference(localTimeDifference);
            user.bonusMeters = sp.getFloat("user_bonus", 0);

            return user;
        }
    }

    /**
     * Removes the JSON entry and each per-field key listed here; commit writes synchronously, so a
     * get right after returns null unless another key such as user_id is still present.
     */
    public static void delete(Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE).edit();

        prefs.remove("user_access_token");
        prefs.remove("user_access_token_v4");
        prefs.remove("user_is_account_active");
        prefs.remove("user_first_name");
        prefs.remove("user_id");
        prefs.remove("user_reference");
        prefs.remove("user_last_name");
        prefs.remove("user_mail_address");
        prefs.remove("user_tariff");
        prefs.remove("user_reservation_id");
        prefs.remove("user_server_time");
        prefs.remove("user_bonus");
        prefs.remove(SHARED_PREFS_CURRENT_USER);

        prefs.commit();
    }

    /**
     * Serializes every non-transient field with Gson, the access tokens included, into one string;
     * commit blocks the calling thread until the write finishes.
     */
    public static void persist(Context context, UserAccount account) {
        if(context == null || account == null)
            throw new IllegalArgumentException("Context and account must not be null");

        SharedPreferences.Editor prefs = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE).edit();

        String userJson = new Gson().toJson(account);
        prefs.putString(SHARED_PREFS_CURRENT_USER, userJson);

        prefs.commit();
    }

    public static UserAccount fromJSON(JSONObject json) throws JSONException {
        // currentTime is read as seconds and scaled to milliseconds, e.g. 100 becomes 100000.
        long serverTime = json.getLong("currentTime") * 1000L;

        // getJSONArray throws JSONException when customerConsents is absent or not an array,
        // failing the whole parse; an empty array yields an empty set. The HashSet drops a consent
        // only when CustomerConsents' equals and hashCode call it a duplicate.
        JSONArray consentsArray = json.getJSONArray("customerConsents");
        Set<CustomerConsents> customerConsents = new HashSet<>();

        for (int i = 0; i < consentsArray.length(); i++) {
            JSONObject jsonObject = consentsArray.getJSONObject(i);
            CustomerConsents customerConsent = CustomerConsents.fromJSON(jsonObject);
            customerConsents.add(customerConsent);
        }

        // Both the Person and the account are read by Gson from the same JSON object, each taking
        // the keys that match its own fields; person and consents are then replaced with the
        // values built here.
        Person person = new Gson().fromJson(json.toString(), Person.class);
        UserAccount userAccount = new Gson().fromJson(json.toString(), UserAccount.class);

        userAccount.person = person;
        userAccount.consents = customerConsents;
        userAccount.setServerTime(serverTime);
        // Example: a server time of 100000 ms and a device clock of 105000 ms give 105000 - 100000
        // - 3000 = 2000.
        userAccount.setLocalTimeDifference(new Date().getTime() - serverTime - 3000);

        return userAccount;
    }

    /**
     * Null or empty text gives a new empty array that is not cached. Otherwise the text is split
     * once on single spaces, e.g. "a b" gives {"a", "b"}, and that same cached array is returned
     * afterwards, so a caller that modifies it changes later results.
     */
    public CharSequence[] getVerificationStates() {
        if(TextUtils.isEmpty(verificationStates)) return new String[0];
        if(cachedVerificationStateSegments == null)
            cachedVerificationStateSegments = verificationStates.split(" ");
        return cachedVerificationStateSegments;
    }

    /**
     * Clearing the cache keeps getVerificationStates in step with the new string, which is why
     * copyValuesFrom goes through here.
     */
    private void setVerificationStates(String _verificationStates) {
        verificationStates = _verificationStates;
        cachedVerificationStateSegments = null;
    }

    /**
     * TextUtils.equals compares character content, so a String and another CharSequence with the
     * same characters match; an account with no states gives false.
     */
    public boolean hasState(CharSequence stateToTest) {
        CharSequence[] states = getVerificationStates();
        for(CharSequence s : states) if(TextUtils.equals(stateToTest, s)) return true;
        return false;
    }

    public float bonusMeters() { return bonusMeters; }

    public Person getPerson() { return person; }

    public int getUserId() { return userId; }

    public long getLocalTimeDifference() {
        return localTimeDifference;
    }

    public void setLocalTimeDifference(long localTimeDifference) {
        this.localTimeDifference = localTimeDifference;
    }

    /**
     * Boxed from the int field, so it is never null; 0 when no reservation was set.
     */
    public Integer getReservationId() { return reservationId; }

    /**
     * The cast keeps only the low 32 bits, so values outside the int range change, e.g. 4294967297
     * becomes 1.
     */
    public void setReservationId(long reservationId) {
        this.reservationId = (int) reservationId;
    }

    public int getTariff() {
        return tariff;
    }

    public boolean isAccountActive() {
        return isAccountActive;
    }

    public String getAccessTokenV1() {
        return accessToken;
    }

    public String getAccessTokenV4() {
        return accessTokenV4;
    }

    public void setAccessTokenV1(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccessTokenV4(String accessTokenV4) {
        this.accessTokenV4 = accessTokenV4;
    }

    public String getBlockReasonDescription() {
        return blockReasonDescription;
    }

    public String getUserReference() {
        return userReference;
    }

    public void setBlockReasonDescription(String blockReasonDescription) {
        this.blockReasonDescription = blockReasonDescription;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * The id is written into the account and the account is persisted before the reservation
     * itself is stored through Reservation.persist.
     */
    public void storeActiveReservation(Context context, Reservation reservation) {
        setReservationId(reservation.getId());
        UserAccount.persist(context, this);
        Reservation.persist(context, reservation);
    }

    public int getVehicleCountActive() {
        return vehicleCountActive;
    }

    public int getLocationId() {
        return locationId;
    }

    /**
     * The user id serves as the IndexedModel key.
     */
    @Override
    public int getIndex() {
        return this.getUserId();
    }

    public List<BillingAddress> getAddresses() {
        return addresses;
    }

    public Set<CustomerConsents> getCustomerConsents() {
        return consents;
    }

    /**
     * True only when some consent has the device's default language code (e.g. "de" for a German
     * locale) and the same location id as this account, and its template version id is found among
     * currentLocation's latest terms. currentLocation is read only after a consent passes the
     * first two tests. Null consents give false.
     */
    public boolean didAcceptTermsOfService(Location currentLocation) {
        String language = Locale.getDefault().getLanguage();
        Set<CustomerConsents> userConsents = getCustomerConsents();

        if (userConsents != null) {
            for (CustomerConsents customerConsents : userConsents) {
                if (customerConsents.getTemplateVersionLanguageCode() != null &&
                        customerConsents.getTemplateVersionLanguageCode().equals(language) &&
                        customerConsents.getCustomerConsentLocationId() == getLocationId()) {

                    for (LatestTerms latestTerms : currentLocation.getLatestTerms()) {
                        if (latestTerms.getTemplateVersionId() == customerConsents.getTemplateVersionId()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isPaymentAuthorizationRequired() {
        return paymentAuthorizationRequired;
    }

    public String getPaymentAuthorizationUrl() {
        return paymentAuthorizationUrl;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public void copyValuesFrom(IndexedModel newModel) {
        // The cast throws ClassCastException for any other IndexedModel. Most fields are replaced
        // outright, and person, addresses and consents end up as the same objects the other
        // instance holds.
        UserAccount other = (UserAccount) newModel;
        this.userId = other.userId;
        this.person = other.person;
        this.reservationId = other.reservationId;
        this.tariff = other.tariff;
        this.isAccountActive = other.isAccountActive;
        // A null or empty incoming token leaves the stored one in place; accessTokenV4,
        // bonusMeters and mobilePhone are not taken from other at all.
        if(!TextUtils.isEmpty(other.accessToken)) this.accessToken = other.accessToken;
        this.serverTime = other.serverTime;
        this.localTimeDifference = other.localTimeDifference;
        this.isBlocked = other.isBlocked;
        this.isActive = other.isActive;
        this.isDriverLicenceVerified = other.isDriverLicenceVerified;
        this.isVerificationPending = other.isVerificationPending;
        this.setVerificationStates(other.verificationStates);
        this.vehicleCountActive = other.vehicleCountActive;
        this.locationId = other.locationId;
        this.addresses = other.addresses;
        this.referralCode = other.referralCode;
        this.consents = other.consents;
        this.paymentAuthorizationRequired = other.paymentAuthorizationRequired;
        this.paymentAuthorizationUrl = other.paymentAuthorizationUrl;
        this.userReference = other.userReference;
        // Tested after isBlocked was taken from other, so the reason text is copied only when the
        // new data says blocked; otherwise the old text stays.
        if(this.isBlocked) {
            this.blockReasonDescription = other.blockReasonDescription;
        }
    }

    /**
     * Identity check by user id alone: two nulls are equal, a single null is not, and accounts
     * with the same id but different attributes are equal.
     */
    public static boolean equal(UserAccount a, UserAccount b) {
        if(a == null && b == null) return true;
        if(a == null || b == null) return false;
        return a.getUserId() == b.getUserId();
    }

    /**
     * Compares ids, flags, location, bonus, the V1 token, verification text, referral code and
     * addresses; person, consents, the V4 token, clock values and payment fields are not compared.
     */
    public static boolean equalAttributes(UserAccount a, UserAccount b) {
        if(a == null && b == null) return true;
        if(a == null || b == null) return false;

        if(a.userId != b.userId) return false;
        if(a.reservationId != b.reservationId) return false;
        if(a.tariff != b.tariff) return false;
        if(a.isAccountActive != b.isAccountActive) return false;
        if(a.isBlocked != b.isBlocked) return false;
        if(a.isActive != b.isActive) return false;
        if(a.isDriverLicenceVerified != b.isDriverLicenceVerified) return false;
        if(a.isVerificationPending != b.isVerificationPending) return false;
        if(a.locationId != b.locationId) return false;

        // Compared with != on float, so a NaN bonus never equals itself and makes the accounts
        // unequal.
        if(a.bonusMeters != b.bonusMeters) return false;
        if(!eqAttr(a.accessToken, b.accessToken)) return false;
        if(!eqAttr(a.verificationStates, b.verificationStates)) return false;
        if(!eqAttr(a.referralCode, b.referralCode)) return false;
        // List.equals compares elements pairwise in order, relying on BillingAddress's equals.
        if(!eqAttr(a.addresses, b.addresses)) return false;
        return true;
    }

    /**
     * Null-safe equals: two nulls match, and a single null does not.
     */
    private static boolean eqAttr(Object a, Object b) {
        if(a == null && b == null) return true;
        if(a == null || b == null) return false;
        return a.equals(b);
    }

}
