package app.global;

import android.content.Context;

import app.ActivityAccessor;
import app.api.ApiAdapter;
import app.communication.requests.CarReservationHandlingRequest;
import app.communication.responses.CarReservationHandlingResponse;
import app.controller.vehicle.VehicleController;
import app.features.AfterRentalPictureFeature;
import app.injection.ApplicationModule;
import app.model.Reservation;
import app.model.UserAccount;
import app.panelview.PanelControllerFiveStarRating;
import app.panelview.PanelControllerReservationConclusion;
import app.panelview.PanelFragment;
import app.vehicle.VehicleBase;
import app.vehicle.dto.VehicleDTO;

import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * The signed-in user together with the active reservation and the vehicle it holds. Changes are
 * published through getOnUpdate(); a different user is also announced on the bus as
 * EventActiveUserChanged.
 */
public class CurrentUserViewModel {

    @Inject protected UserDataProvider userDataProvider;
    @Inject protected ReservationDataProvider reservationDataProvider;
    @Inject protected AfterRentalPictureFeature afterRentalPictureFeature;
    @Inject protected Context context;
    @Inject protected ApiAdapter api;
    @Inject protected EventBus bus;
    @Inject protected VehicleController vehicleController;
    @Inject protected FleetRemoteConfig fleetConfig;
    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected LocationDataProvider locationDataProvider;

    private final PublishSubject<CurrentUserViewModel> onUpdate = PublishSubject.create();
    private Integer activeUserId;
    private VehicleDTO currentVehicle;

    public CurrentUserViewModel() {
        ApplicationModule.getComponent().inject(this);
        UserAccount user = getCurrentUser();
        activeUserId = user != null ? user.getUserId() : null;
        bus.register(this);
    }

    public UserAccount getCurrentUser() {
        return userDataProvider.getCurrentUser();
    }

    public Reservation getCurrentReservation() {
        return reservationDataProvider.getActiveReservation();
    }

    public boolean isUserAuthorized() {
        return userDataProvider.isLoggedIn();
    }

    public boolean isInRegistrationProcess() {
        return userDataProvider.isInRegistrationProcess();
    }

    public boolean isUserBlocked() {
        UserAccount user = getCurrentUser();
        return user != null && user.isBlocked();
    }

    public boolean isReservationActive() {
        return getCurrentReservation() != null;
    }

    /**
     * Emits this model whenever the user, the reservation or its vehicle changed.
     */
    public Observable<CurrentUserViewModel> getOnUpdate() {
        return onUpdate;
    }

    /**
     * The vehicle of the active reservation as last fetched; null without a reservation.
     */
    public VehicleBase getCurrentVehicle() {
        return currentVehicle;
    }

    /**
     * Calls back with the vehicle of the active reservation, fetching it when it is not known yet,
     * and with null when there is no reservation or the fetch failed.
     */
    public void getCurrentVehicle(ApiAdapter.OnFetchVehicle callback) {
        Reservation reservation = getCurrentReservation();
        if (reservation == null) {
            currentVehicle = null;
            callback.onFetch(null);
        } else if (currentVehicle != null && currentVehicle.getVehicleId() == reservation.getCarId()) {
            callback.onFetch(currentVehicle);
        } else {
            vehicleController.getVehicleById(reservation.getCarId()).subscribe(vehicle -> {
                currentVehicle = vehicle;
                callback.onFetch(vehicle);
            }, error -> {
                Timber.e(error);
                callback.onFetch(null);
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataUpdate(UserDataProvider.UserDataUpdateEvent event) {
        UserAccount user = event.user();
        Integer userId = user != null ? user.getUserId() : null;
        if (userId == null ? activeUserId != null : !userId.equals(activeUserId)) {
            activeUserId = userId;
            bus.post(new EventActiveUserChanged(this));
        }
        onUpdate.onNext(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReservationActiveUpdate(ReservationDataProvider.ReservationActiveUpdateEvent event) {
        refreshCurrentVehicle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReservationHandlingResponse(CarReservationHandlingResponse response) {
        if (!response.didSucceed()) {
            return;
        }
        // A rental that ended after the vehicle was opened is rated and summed up, and may ask
        // for a picture of the parked vehicle.
        if (response.requestType == CarReservationHandlingRequest.CarReservationHandlingType.CancelReservation
                && !response.reservationList.isEmpty()
                && response.reservationList.get(0).getOpenCallSuccessfulTime() != null) {
            long reservationId = response.reservationList.get(0).getId();
            // Panels stack: the picture shows first, then the trip summary, then the rating.
            new PanelFragment.EventShow(new PanelControllerFiveStarRating(reservationId)).post();
            new PanelFragment.EventShow(new PanelControllerReservationConclusion(reservationId)).post();
            if (fleetConfig.isVehicleStatusReportAfterRentalEnabled()) {
                afterRentalPictureFeature.openAfterRentalPicture(reservationId);
            }
        }
        refreshCurrentVehicle();
    }

    private void refreshCurrentVehicle() {
        currentVehicle = null;
        getCurrentVehicle(vehicle -> onUpdate.onNext(this));
    }

    /**
     * Posted when a different user signs in, or the user signs out.
     */
    public static class EventActiveUserChanged {
        public final CurrentUserViewModel model;

        public EventActiveUserChanged(CurrentUserViewModel model) {
            this.model = model;
        }
    }
}
