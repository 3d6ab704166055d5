/*
 * Represents a car-sharing reservation parsed from server JSON, holding both the server timestamps
 * and copies shifted by the current user's local time difference. fromJSON pulls the epoch-second
 * dates out before handing the rest to Gson, then sets ids and currency fields explicitly and
 * calls updateSynchronizedTime. The synchronized getters prefer the shifted values and fall back
 * to raw ones. persist and delete store or drop one Gson snapshot in shared preferences, and
 * equalAttributes compares the raw fields null-safely.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import app.CarSharingApplication;
import app.injection.ApplicationModule;

import com.google.gson.Gson;
import com.sysarel.businesscomponents.util.FleetFormat;

import java.io.Serializable;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Contains all information for a Reservation.
 */
public class Reservation implements IndexedModel, Serializable, Cloneable {

    /**
     * Key under which persist stores the reservation JSON and delete removes it.
     */
    private static final String SHARED_PREFS_CURRENT_RESERVATION = "current_reservation";
    private String licensePlate;
    private double cost;
    private int drivenDistance;
    private String currencySymbol;
    private String currencyCode;
    private Date startTime;
    private Date endTime;

    /**
     * Raw times shifted by the user's local time difference; recomputed by updateSynchronizedTime
     * after parsing and after copyValuesFrom.
     */
    private Date _synchronizedEndTime;
    private Date _synchronizedStartTime;

    private int carId;
    private long id;
    private String fuelCardPin;
    private String openPin;

    private String startAddress;
    private String endAddress;
    private HardwareAuth hardwareAuth;
    private long usageTimeSeconds;
    private boolean isParkModeEnabled;
    private Date openCallSuccessfulTime;

    private Date _synchronizedOpenCallSuccessfulTime;

    @Inject
    protected FleetFormat fleetFormat;

    /**
     * Creates an instance for this class from a JSON-object.
     *
     * @param object from which the instance will be created.
     * @return the reservation build from JSON or null if it cant be parsed
     * @throws JSONException
     */
    public static Reservation fromJSON(JSONObject object) throws JSONException {
        // The three date keys are removed from the caller's JSONObject, so this call changes it;
        // this keeps Gson from reading those numeric values into the Date fields itself.
        Reservation instance;
        try {
            Date startTime = getDateFromJSON(object, "startTime");
            Date openCallSuccessfulTime = getDateFromJSON(object, "openCallSuccessfulTime");
            Date endTime = getDateFromJSON(object, "endTime");


            object.remove("startTime");
            object.remove("openCallSuccessfulTime");
            object.remove("endTime");

            instance = new Gson().fromJson(object.toString(), Reservation.class);
            instance.startTime = startTime;
            instance.endTime = endTime;
            instance.openCallSuccessfulTime = openCallSuccessfulTime;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }

        instance.id = object.getInt("reservationId");
        instance.licensePlate = object.getString("licencePlate");
        instance.currencySymbol = object.getString("currencySymbol");
        instance.currencyCode = object.getString("currencyCode");
        // usageTime and isParkModeEnabled are optional and default to 0 and false.
        instance.usageTimeSeconds = object.optLong("usageTime", 0);
        instance.isParkModeEnabled = object.optBoolean("isParkModeEnabled", false);
        updateSynchronizedTime(instance);

        return instance;
    }

    /**
     * Returns null when the key is absent or holds JSON null; otherwise treats the value as epoch
     * seconds, so 1700 becomes a Date at 1,700,000 ms.
     */
    private static Date getDateFromJSON(JSONObject object, String key) throws JSONException {
        if (!object.has(key)) {
            return null;
        }
        if ("null".equals(object.get(key).toString())) {
            return null;
        }
        return new Date(object.getLong(key) * 1000);
    }

    /**
     * Needs a current user from the application's data provider; recomputes all three synchronized
     * times from the raw ones, so calling it again after the time difference changes refreshes
     * them.
     */
    public static void updateSynchronizedTime(Reservation instance) {
        UserAccount userAccount = CarSharingApplication.userDataProvider().getCurrentUser();
        instance._synchronizedEndTime = getRelativeTime(instance.endTime, userAccount);
        instance._synchronizedStartTime = getRelativeTime(instance.startTime, userAccount);
        instance._synchronizedOpenCallSuccessfulTime = getRelativeTime(instance.openCallSuccessfulTime, userAccount);
    }

    /**
     * Adds the user's time difference to the millisecond timestamp: a time of 10,000 ms with a
     * difference of -2,000 gives 8,000 ms. A zero difference or a null time returns the same Date
     * object unchanged.
     */
    public static Date getRelativeTime(Date unrelativeTime, UserAccount userAccount) {
        long timeDiff = userAccount.getLocalTimeDifference();
        if (timeDiff != 0 && unrelativeTime != null) {
            long relativeTimeMilliseconds = unrelativeTime.getTime() + timeDiff;
            return new Date(relativeTimeMilliseconds);
        }
        return unrelativeTime;
    }

    /**
     * Throws IllegalArgumentException if either argument is null; the whole object, synchronized
     * times included, is written as one Gson string, and apply commits it asynchronously,
     * replacing any earlier snapshot.
     */
    public static void persist(Context context, Reservation reservation) {
        if ((context == null) | (reservation == null)) {
            throw new IllegalArgumentException("Context and account must not be null");
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(SHARED_PREFS_CURRENT_RESERVATION, new Gson().toJson(reservation));
        editor.apply();
    }

    /**
     * Removes the stored snapshot only if one exists; otherwise no editor is opened.
     */
    public static void delete(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);
        if (sharedPrefs.contains(SHARED_PREFS_CURRENT_RESERVATION)) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.remove(SHARED_PREFS_CURRENT_RESERVATION);
            editor.apply();
        }
    }

    /**
     * Formats the cost together with the currency symbol through FleetFormat.INSTANCE.
     */
    public String getCostFormatted() {
        ApplicationModule.getComponent().inject(this);
        return FleetFormat.INSTANCE.formatPrice(getCost(), getCurrencySymbol());
    }

    public double getCost() {
        return cost;
    }

    public int getDrivenDistance() {
        return drivenDistance;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Falls back to the raw value when no synchronized time was computed, for example on an
     * instance filled without updateSynchronizedTime; the end and open-call getters follow the
     * same rule.
     */
    public Date getSynchronizedStartTime() {
        return _synchronizedStartTime != null ? _synchronizedStartTime : startTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    /**
     * Same value as getStartTime: the raw server time without the local time shift.
     */
    public Date getOriginalStartTime() {
        return startTime;
    }

    public Date getOriginalOpenCallSuccessfulTime() {
        return openCallSuccessfulTime;
    }

    public Date getSynchronizedEndTime() {
        return _synchronizedEndTime != null ? _synchronizedEndTime : endTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Date getOriginalEndTime() {
        return endTime;
    }

    /**
     * Unlike getStartTime and getEndTime, this getter returns the synchronized value;
     * getOriginalOpenCallSuccessfulTime gives the raw one.
     */
    public Date getOpenCallSuccessfulTime() {
        return _synchronizedOpenCallSuccessfulTime != null ? _synchronizedOpenCallSuccessfulTime : openCallSuccessfulTime;
    }

    public int getCarId() {
        return carId;
    }

    public long getId() {
        return id;
    }

    public String getFuelCardPin() {
        return fuelCardPin;
    }

    public long getUsageTimeSeconds() {
        return usageTimeSeconds;
    }

    /**
     * Narrows the long id to int to fit the IndexedModel index.
     */
    @Override
    public int getIndex() {
        return (int) getId();
    }

    public boolean isParkModeEnabled() {
        return isParkModeEnabled;
    }

    /**
     * Copies every persisted field from another Reservation, then recomputes the synchronized
     * times with the current user's difference instead of copying them; fleetFormat is not copied.
     */
    @Override
    public void copyValuesFrom(IndexedModel indexedModel) {
        Reservation model = (Reservation) indexedModel;
        this.id = model.id;
        this.startTime = model.startTime;
        this.openCallSuccessfulTime = model.openCallSuccessfulTime;
        this.endTime = model.endTime;
        this.carId = model.carId;
        this.licensePlate = model.licensePlate;
        this.fuelCardPin = model.fuelCardPin;
        this.openPin = model.openPin;
        this.cost = model.cost;
        this.drivenDistance = model.drivenDistance;
        this.usageTimeSeconds = model.usageTimeSeconds;
        this.isParkModeEnabled = model.isParkModeEnabled;
        this.currencySymbol = model.currencySymbol;
        this.currencyCode = model.currencyCode;
        this.hardwareAuth = model.hardwareAuth;
        this.startAddress = model.startAddress;
        this.endAddress = model.endAddress;
        updateSynchronizedTime(this);
    }

    /**
     * Shallow copy from Object.clone: Dates, hardwareAuth and strings are shared with the
     * original.
     */
    @Override
    public Reservation clone() throws CloneNotSupportedException {
        return (Reservation) super.clone();
    }

    /**
     * Two nulls are equal and one null is not. Only raw fields are compared, so two reservations
     * that differ only in synchronized times count as equal; the first mismatching field returns
     * false.
     */
    public static boolean equalAttributes(Reservation a, Reservation b) {
        if (a == null && b == null) { // Both null is also equal
            return true;
        } else if ((a == null && b != null) || (b == null && a != null)) { // One null one non null is not equal
            return false;
        } else if (a != null && b != null) { // Unpack all values and null-safe compare them
            if (a.cost != b.cost) {
                return false;
            } else if (a.drivenDistance != b.drivenDistance) {
                return false;
            } else if (a.carId != b.carId) {
                return false;
            } else if (a.id != b.id) {
                return false;
            } else if (a.usageTimeSeconds != b.usageTimeSeconds) {
                return false;
            } else if (a.isParkModeEnabled != b.isParkModeEnabled) {
                return false;
            } else if (!eqAttr(a.licensePlate, b.licensePlate)) {
                return false;
            } else if (!eqAttr(a.startAddress, b.startAddress)) {
                return false;
            } else if (!eqAttr(a.endAddress, b.endAddress)) {
                return false;
            } else if (!eqAttr(a.fuelCardPin, b.fuelCardPin)) {
                return false;
            } else if (!eqAttr(a.openPin, b.openPin)) {
                return false;
            } else if (!eqAttr(a.currencyCode, b.currencyCode)) {
                return false;
            } else if (!eqAttr(a.currencySymbol, b.currencySymbol)) {
                return false;
            } else if (!eqAttr(a.startTime, b.startTime)) {
                return false;
            } else if (!eqAttr(a.endTime, b.endTime)) {
                return false;
            } else if (!eqAttr(a.openCallSuccessfulTime, b.openCallSuccessfulTime)) {
                return false;
            } else if (!eqAttr(a.hardwareAuth, b.hardwareAuth)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Two nulls match and a single null does not; otherwise the first argument's equals decides,
     * so Date values compare by their millisecond value.
     */
    private static boolean eqAttr(Object attrOneA, final Object attrOneB) {
        if (attrOneA == null && attrOneB == null) {
            return true;
        }
        if (attrOneA == null || attrOneB == null) {
            return false;
        }
        return attrOneA.equals(attrOneB);
    }
}
