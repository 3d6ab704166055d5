/*
 * Declares everything the app asks of its backend, with network results as RxJava Observables and
 * stored vehicles through a callback. It also holds the vehicle the user has picked:
 * selectVehicle, getSelectedVehicle and deselectAllVehicles read and change it, and
 * onSelectedVehicleUpdate publishes changes to it.
 */
package app.api;

import app.data.models.Response;
import app.data.models.Verification;
import app.handler.DamageReportHandler;
import app.model.PointOfInterest;
import app.model.Reservation;
import app.model.UserAccount;
import app.vehicle.VehicleBase;
import app.vehicle.VehicleTypeBase;
import app.vehicle.dto.VehicleDTO;

import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.model.Territory;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

/**
 * The backend as the app sees it: network calls, the locally stored vehicles and vehicle types,
 * and the one vehicle the user has selected.
 */
public interface ApiAdapter {

    /**
     * Called with the stored vehicle.
     */
    interface OnFetchVehicle {
        void onFetch(VehicleDTO vehicle);
    }

    void selectVehicle(VehicleBase vehicleBase);

    VehicleBase getSelectedVehicle();

    void deselectAllVehicles();

    /**
     * A PublishSubject hands each update only to observers subscribed at that moment, so a
     * subscriber gets no earlier selection and should read getSelectedVehicle for the current one.
     */
    PublishSubject<VehicleBase> onSelectedVehicleUpdate();

    Observable<List<PointOfInterest>> getPointsOfInterest();

    Observable<List<Territory>> getTerritories();

    /**
     * The vehicle is delivered to the callback instead of being returned or emitted.
     */
    void getVehicle(long vehicleId, OnFetchVehicle onFetchVehicle);

    Observable<Reservation> getReservation(UserAccount userAccount, long reservationId);

    Observable<Response> submitVerification(Verification verification);

    Observable<Boolean> sendDamageReport(DamageReportHandler damageReportHandler, FleetAPI fleetApi);

    Observable<PaymentGateway> getPaymentGateway(String id);

    Observable<Boolean> createPaymentMethod(PaymentMethod paymentMethod);

    Observable<String> setupStripePaymentGateway();

    VehicleTypeBase getVehicleType(long vehicleTypeId);

    void save(VehicleBase vehicleBase);
}
