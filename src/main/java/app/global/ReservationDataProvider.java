/*
 * Keeps the app's reservations in memory, tracks which one is active, and persists the
 * reservation, trip and cancel flags in SharedPreferences. It listens on the EventBus for
 * reservation responses, user updates and logouts. An incoming list is stored in the indexed
 * container, ended reservations free their vehicle, and an active one becomes the active
 * reservation. Setting it writes the current user's reservation id, persists or deletes the stored
 * reservation and posts ReservationActiveUpdateEvent. Handling responses also sets the vehicle's
 * reservation state and the three flags, and changes to the reservation-running flag are pushed to
 * a BehaviorSubject.
 */
package app.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.CarSharingApplication;
import app.R;
import app.api.ApiAdapter;
import app.communication.requests.ReservationRequest;
import app.communication.responses.CarReservationHandlingResponse;
import app.communication.responses.ReservationResponse;
import app.injection.ApplicationModule;
import app.model.Reservation;
import app.model.UserAccount;
import app.tracking.TrackingManager;
import app.vehicle.dto.VehicleDTO;

import com.sysarel.customcomponents.extension.ViewKt;

import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReservationDataProvider {

    /**
     * Posted after each received list has been stored. It carries no data, so subscribers read
     * back from this provider.
     */
    public static class ReservationDataUpdateEvent {}

    /**
     * Posted when the active reservation changes. The carried reservation is null when it was
     * cleared.
     */
    public static class ReservationActiveUpdateEvent {

        private Reservation _activeReservation = null;

        public ReservationActiveUpdateEvent(Reservation activeReservation) {
            super();
            this._activeReservation = activeReservation;
        }

        public Reservation activeReservation() {
            return _activeReservation;
        }

    }

    private EventBus _eventBus;
    private ApiAdapter api;
    private Context context;

    /**
     * Holds every received reservation, looked up by reservation id in getReservation. This class
     * only adds entries and never removes them.
     */
    private IndexedModelContainer<Reservation> _reservationContainer = new IndexedModelContainer<>();
    private Reservation _activeReservation = null;

    /**
     * The constructor does not fill this field. onReservationHandlingResponse injects it the first
     * time it finds it null.
     */
    @Inject
    protected TrackingManager trackingManager;

    private static final String SHARED_PREFS_RESERVATION_RUNNING = "reservation.reservation.isrunning";
    private static final String SHARED_PREFS_TRIP_RUNNING = "reservation.trip.isrunning";
    private static final String SHARED_PREFS_RESERVATION_CANCELLED = "reservation.reservation.iscancelled";
    private static final int NO_TIME_DIFFERENCE = 0;

    /**
     * A BehaviorSubject replays its latest value to new subscribers. It only receives a value when
     * setReservationRunning changes the flag, so it holds nothing before the first change.
     */
    private BehaviorSubject<Boolean> reservationStatusChangeObserver = BehaviorSubject.create();
    private boolean isReservationRunning;
    private boolean isTripRunning;
    /**
     * Unlike the other two flags, this one is not loaded from SharedPreferences in the
     * constructor, so it starts false on each construction.
     */
    private boolean isReservationCancelled;
    private SharedPreferences sharedPreferences;

    public ReservationDataProvider(EventBus bus, Context context, ApiAdapter api, SharedPreferences sharedPreferences) {
        super();

        _eventBus = bus;
        // Subscribes the @Subscribe handlers below to the bus. Nothing in this class unregisters
        // them.
        _eventBus.register(this);

        this.api = api;
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        // Restores the running flags saved by the setters below. A missing key defaults to false.
        isReservationRunning = sharedPreferences.getBoolean(SHARED_PREFS_RESERVATION_RUNNING, false);
        isTripRunning = sharedPreferences.getBoolean(SHARED_PREFS_TRIP_RUNNING, false);
    }

    public Reservation getReservation(Integer reservationId) {
        return _reservationContainer.getForIndex(reservationId);
    }

    /**
     * Works on a copy, so removing entries leaves the container untouched. What remains are
     * reservations whose synchronized end time lies before now.
     */
    public List<Reservation> getReservationListHistory() {
        List<Reservation> list = new ArrayList<>(_reservationContainer.modelList());

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Reservation reservation = (Reservation) iterator.next();
            if (isReservationActive(reservation)) {
                iterator.remove();
            }
        }

        return list;
    }

    public Reservation getActiveReservation() {

        // The cached value is revalidated on every read. It is cleared if its end time has passed,
        // or if the current user is missing, has no reservation id, or points at a different
        // reservation. Example: a cached id of 42 while the user's id is 7 clears it and posts an
        // update event.
        if (_activeReservation != null) {
            if (!isReservationActive(_activeReservation)) {
                setActiveReservation(null);
            }

            UserAccount user = CarSharingApplication.userDataProvider().getCurrentUser();
            // The null check is needed because the call above may already have cleared
            // _activeReservation.
            if (user == null || user.getReservationId() == null
                    || (_activeReservation != null && user.getReservationId().intValue() != _activeReservation.getId())) {
                setActiveReservation(null);
            }
        }

        return _activeReservation;

    }

    /**
     * With no logged-in user the value is forced to null. A change writes the id into the user (0
     * when cleared), saves or deletes the persisted reservation, and then posts
     * ReservationActiveUpdateEvent.
     */
    private void setActiveReservation(Reservation activeReservation) {

        UserAccount user = CarSharingApplication.userDataProvider().getCurrentUser();

        if (user == null) {
            activeReservation = null;
        }

        // This compares references. An equal but distinct Reservation object still counts as a
        // change and is persisted and posted again.
        if (_activeReservation != activeReservation) {

            _activeReservation = activeReservation;

            if (user != null) {
                if (_activeReservation != null) {
                    user.setReservationId(_activeReservation.getId());
                } else {
                    user.setReservationId(0L);
                }
            }

            if (_activeReservation != null) {
                Reservation.persist(context, _activeReservation);
            } else {
                Reservation.delete(context);
            }

            _eventBus.post(new ReservationActiveUpdateEvent(_activeReservation));

        }

    }

    /**
     * Every entry is saved, and each ended reservation starts a vehicle lookup that marks its car
     * free. If several entries are active, the last one in list order wins. If none is active, the
     * current active reservation is left as it is rather than cleared.
     */
    private void receiveReservationData(List<Reservation> resultList) {

        Reservation activeReservation = null;

        for (Reservation result : resultList) {
            _reservationContainer.saveEntry(result);

            if (isReservationActive(result)) {
                activeReservation = result;
            } else {
                api.getVehicle(result.getCarId(), vehicleBase -> {
                    if (vehicleBase != null) {
                        vehicleBase.setReservationState(VehicleDTO.ReservationState.RESERVATION_STATE_FREE);
                        api.save(vehicleBase);
                    }
                });
            }
        }

        if (activeReservation != null) {
            setActiveReservation(activeReservation);
        }

        // Posted after all entries are saved, even when the list is empty.
        _eventBus.post(new ReservationDataUpdateEvent());

    }

    /**
     * A reservation with no synchronized end time always counts as active. Otherwise it is active
     * while its end time is now or later, so an end time equal to the current millisecond still
     * counts.
     */
    public boolean isReservationActive(Reservation reservation) {

        if (reservation == null) {
            return false;
        }

        if (reservation.getSynchronizedEndTime() == null) {
            return true;
        }

        Date now = new Date(System.currentTimeMillis());
        return (reservation.getSynchronizedEndTime().compareTo(now) >= NO_TIME_DIFFERENCE);

    }

    /**
     * Reads the cached field without the end-time and user checks that getActiveReservation
     * performs.
     */
    public boolean hasActiveReservation() {
        return _activeReservation != null;
    }

    public void showReservationExpiredSnackbar(View view) {
        Context context = view.getContext();
        ViewKt.showSnackBar(
                view,
                context.getString(R.string.alert_reservation_expired_message),
                context.getString(R.string.alert_reservation_expired_button_continue));
    }

    /**
     * Emits to the subject and saves only on an actual change. Repeated calls with the same value
     * do nothing visible.
     */
    public void setReservationRunning(boolean running) {
        if (isReservationRunning != running) {
            reservationStatusChangeObserver.onNext(running);
            sharedPreferences.edit().putBoolean(SHARED_PREFS_RESERVATION_RUNNING, running).apply();
        }
        isReservationRunning = running;
    }

    /**
     * The trip flag is saved only when it changes and is not pushed to any subject.
     */
    public void setTripRunning(boolean running) {
        if (isTripRunning != running) {
            sharedPreferences.edit().putBoolean(SHARED_PREFS_TRIP_RUNNING, running).apply();
        }
        isTripRunning = running;
    }

    public boolean isTripRunning() {
        return isTripRunning;
    }

    /**
     * Saved on change like the other flags, but this one is not read back in the constructor.
     */
    public void setReservationCancelled(boolean cancelled) {
        if (isReservationCancelled != cancelled) {
            sharedPreferences.edit().putBoolean(SHARED_PREFS_RESERVATION_CANCELLED, cancelled).apply();
        }
        isReservationCancelled = cancelled;
    }

    public boolean isReservationCancelled() {
        return isReservationCancelled;
    }

    public BehaviorSubject<Boolean> getReservationStatusChangeObserver() {
        return reservationStatusChangeObserver;
    }

    /***************
     * For network
     ***************/

    @Subscribe
    public void onReservationResponse(ReservationResponse response) {
        // A failed response is ignored and no data is cleared.
        if (response.didSucceed()) {
            receiveReservationData(response.reservationList);
        }
    }

    @Subscribe
    public void onReservationHandlingResponse(CarReservationHandlingResponse response) {
        // The constructor never injects trackingManager, so this fills it on first use.
        if(trackingManager == null) {
            ApplicationModule.getComponent().inject(this);
        }

        if (response.didSucceed()) {
            // Only the first reservation in the list is used for the vehicle and state changes. An
            // empty list gives null.
            final Reservation activeReservation = response.reservationList.size() > 0
                    ? response.reservationList.get(0)
                    : null;

            ApiAdapter api = this.api;
            // With no reservation the lookup uses car id 0. Each case below checks for a null
            // vehicle before changing it.
            long carId = activeReservation != null ? activeReservation.getCarId() : 0;
            api.getVehicle(carId, vehicleBase -> {
                // Create marks the car reserved and starts the reservation. Cancel frees the car,
                // clears the active reservation and sets cancelled. Open car marks it opened and
                // starts the trip.
                switch (response.requestType) {
                    case CreateReservation:
                        if (vehicleBase != null) {
                            vehicleBase.setReservationState(VehicleDTO.ReservationState.RESERVATION_STATE_RESERVED);
                            api.save(vehicleBase);
                        }
                        setTripRunning(false);
                        setReservationCancelled(false);
                        setReservationRunning(true);
                        break;
                    case CancelReservation:
                        trackingManager.trackRideEnded(activeReservation);
                        if (vehicleBase != null) {
                            vehicleBase.setReservationState(VehicleDTO.ReservationState.RESERVATION_STATE_FREE);
                            api.save(vehicleBase);
                        }
                        setActiveReservation(null);
                        setTripRunning(false);
                        setReservationCancelled(true);
                        setReservationRunning(false);
                        break;
                    case OpenCar:
                        trackingManager.trackRideStarted();
                        if (vehicleBase != null) {
                            vehicleBase.setReservationState(VehicleDTO.ReservationState.RESERVATION_STATE_OPENED);
                            api.save(vehicleBase);
                        }
                        setTripRunning(true);
                        setReservationCancelled(false);
                        setReservationRunning(false);
                        break;
                    case UpdateReservation:
                        // The flags are reset only for a reservation with zero usage seconds and
                        // an end time set. Other updates leave all three flags unchanged.
                        if (activeReservation != null && activeReservation.getUsageTimeSeconds() == 0 && activeReservation.getEndTime() != null) {
                            setTripRunning(false);
                            setReservationCancelled(false);
                            setReservationRunning(false);
                        }
                        break;
                }
            });


            // Runs after the vehicle lookup has been issued, so the list is stored and the active
            // reservation set whether or not the callback has already run.
            receiveReservationData(response.reservationList);
        }
    }

    @Subscribe
    public void onUserDataUpdated(UserDataProvider.UserDataUpdateEvent event) {

        UserAccount user = event.user();
        // A missing or zero reservation id means the user has none, so the active reservation is
        // cleared.
        if (user == null || user.getReservationId() == null || user.getReservationId() == 0) {
            setActiveReservation(null);
        } else {
            Reservation activeReservation = getReservation(event.user().getReservationId());
            if (activeReservation == null) {
                // The id is not in the container, so a request is started and the active
                // reservation is not changed now.
                new ReservationRequest().requestReservation(event.user().getReservationId());
            } else {
                setActiveReservation(activeReservation);
            }
        }

    }

    @Subscribe
    public void onUserLogOut(UserDataProvider.UserLogOutEvent event) {

        // Logout clears only the active reservation. The stored list and the three flags are kept.
        setActiveReservation(null);

    }

}
