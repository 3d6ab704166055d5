/*
 * Adapts the fleet back end to the app's ApiAdapter interface: most calls are handed straight to
 * the injected FleetbirdRequests, while single vehicles and vehicle types are read from and
 * written to local persistence controllers. It also keeps one selected vehicle, fetches it again
 * through VehicleController every five seconds, and pushes each fresh copy to subscribers of a
 * shared subject. Dependencies are injected from the application component in the constructor, so
 * an adapter can only be built once that component is available.
 */
package app.api.fleetbird;

import android.os.Handler;
import android.os.Looper;

import app.api.ApiAdapter;
import app.api.PaymentGateway;
import app.api.PaymentMethod;
import app.controller.vehicle.PersistenceController;
import app.controller.vehicle.VehicleController;
import app.data.models.NetworkError;
import app.data.models.Response;
import app.data.models.Verification;
import app.handler.DamageReportHandler;
import app.hudmessages.HudMessageContentInfo;
import app.hudmessages.HudMessagesManager;
import app.injection.ApplicationModule;
import app.model.PointOfInterest;
import app.model.Reservation;
import app.model.UserAccount;
import app.vehicle.VehicleBase;
import app.vehicle.VehicleTypeBase;
import app.vehicle.dto.VehicleDTO;
import app.vehicle.dto.VehicleTypeDTO;

import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.model.Territory;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class ApiAdapterFleetbird implements ApiAdapter {

  @Inject
  protected VehicleController vehicleController;

  @Inject
  protected PersistenceController<VehicleDTO> vehiclePersistenceController;

  @Inject
  protected PersistenceController<VehicleTypeDTO> vehicleTypePersistenceController;

  @Inject
  protected HudMessagesManager hudMessagesManager;

  @Inject
  protected FleetAPI fleetApi;

  @Inject
  protected FleetbirdRequests requests;

  /**
   * Last known state of the selected vehicle; every poll result replaces it, and it is null while
   * nothing is selected.
   */
  private VehicleDTO selectedVehicle;
  /**
   * Handle of the running poll; it is disposed before a new selection and on deselection, so at
   * most one poll runs at a time.
   */
  private Disposable selectedVehicleRequestSubscription;
  /**
   * A PublishSubject, so a subscriber receives only the updates emitted after it subscribes; it is
   * never completed here.
   */
  private final PublishSubject<VehicleBase>
      selectedVehicleUpdateSubject = PublishSubject.create();

  public ApiAdapterFleetbird() {
    ApplicationModule.getComponent().inject(this);
  }

  @Override
  public void selectVehicle(VehicleBase vehicleBase) {
    // A VehicleBase that is not a VehicleDTO is ignored and leaves the current selection and poll
    // untouched.
    if (!(vehicleBase instanceof VehicleDTO)) {
      return;
    }
    selectedVehicle = (VehicleDTO) vehicleBase;
    // Disposing the previous poll first keeps an old vehicle's results from overwriting the new
    // selection. repeatWhen subscribes again five seconds after each completed fetch, but an error
    // is only logged and ends polling until the next selectVehicle call.
    if (selectedVehicleRequestSubscription != null) {
      selectedVehicleRequestSubscription.dispose();
    }
    // Poll the selected vehicle every five seconds
    selectedVehicleRequestSubscription = vehicleController
        .getVehicleById(vehicleBase.getVehicleId())
        .repeatWhen(completed -> completed.delay(5000, TimeUnit.MILLISECONDS))
        .subscribe(vehicle -> {
          // The cached selection is replaced before subscribers are notified, so
          // getSelectedVehicle already returns the new copy inside their callbacks.
          selectedVehicle = (VehicleDTO) vehicle;
          selectedVehicleUpdateSubject.onNext(vehicle);
        }, error -> Timber.e(error));
  }

  @Override
  public VehicleBase getSelectedVehicle() {
    return selectedVehicle;
  }

  @Override
  public void deselectAllVehicles() {
    // Subscribers of the update subject stay subscribed but receive nothing until a vehicle is
    // selected again.
    selectedVehicle = null;
    if (selectedVehicleRequestSubscription != null) {
      selectedVehicleRequestSubscription.dispose();
      selectedVehicleRequestSubscription = null;
    }
  }

  @Override
  public PublishSubject<VehicleBase> onSelectedVehicleUpdate() {
    return selectedVehicleUpdateSubject;
  }

  @Override
  public Observable<List<PointOfInterest>> getPointsOfInterest() {
    return requests.requestPointsOfInterest().map(pois -> pois);
  }

  @Override
  public Observable<List<Territory>> getTerritories() {
    return requests.requestTerritories(fleetApi);
  }

  @Override
  public void getVehicle(long vehicleId, OnFetchVehicle onFetchVehicle) {
    ApplicationModule.getComponent().inject(this);
    // The callback runs only when the vehicle is already stored locally; for an unknown id it is
    // never called, and no network request is made.
    VehicleDTO vehicleDTO = vehiclePersistenceController.getEntity(vehicleId);
    if (vehicleDTO != null) {
      onFetchVehicle.onFetch(vehicleDTO);
    }
  }

  @Override
  public Observable<Reservation> getReservation(UserAccount userAccount, long reservationId) {
    // Server errors that parse into a NetworkError are passed to showError, and reporting one also
    // stops further retries of this request.
    return requests
        .requestReservation(userAccount.getUserId(), reservationId, error -> showError(error));
  }

  @Override
  public Observable<Response> submitVerification(Verification verification) {
    return requests.submitVerification(verification);
  }

  @Override
  public Observable<Boolean> sendDamageReport(DamageReportHandler damageReportHandler,
      FleetAPI fleetApi) {
    return requests.sendDamageReport(damageReportHandler, fleetApi);
  }

  @Override
  public Observable<PaymentGateway> getPaymentGateway(String id) {
    return requests.getPaymentGateway(id);
  }

  @Override
  public Observable<Boolean> createPaymentMethod(PaymentMethod paymentMethod) {
    return requests.createPaymentMethod(paymentMethod);
  }

  @Override
  public Observable<String> setupStripePaymentGateway() {
    return requests.setupStripePaymentGateway();
  }

  @Override
  public VehicleTypeBase getVehicleType(long vehicleTypeId) {
    return vehicleTypePersistenceController.getEntity(vehicleTypeId);
  }

  @Override
  public void save(VehicleBase vehicleBase) {
    // Expects a VehicleDTO; the cast throws ClassCastException for any other VehicleBase.
    vehiclePersistenceController.saveEntity((VehicleDTO) vehicleBase);
  }

  private void showError(NetworkError error) {
    // The error callback can fire on a background thread while a request is retried, so the HUD
    // message is posted to the main looper.
    new Handler(Looper.getMainLooper())
        .post(() -> hudMessagesManager.post(HudMessageContentInfo.createErrorMessage(error)));
  }
}
