/*
 * Holds the state behind one vehicle card: it keeps a VehicleBase, works out a display state and a
 * reservation state for it, and posts EventModelChanged on the EventBus whenever the card should
 * redraw. The constructor injects dependencies, registers on the bus, parses three questionnaires
 * from string resources, subscribes to current-user updates and fetches the vehicle. New vehicle
 * data then flows through updateVehicle and updateState, while bus handlers react to user changes,
 * clock ticks and reservation responses. Each step of reserving, opening and ending a rental is
 * described as an ordered list of controller classes, some gated by boolean resources. release
 * must be called to undo the bus registration and Rx subscriptions, and startRecurrentUpdates and
 * stopRecurrentUpdates manage a separate polling timer.
 */
package app.cardview;

import static app.cardview.CardViewModel.VehicleDisplayState.CURRENT_RESERVATION;
import static app.cardview.CardViewModel.VehicleDisplayState.NONE;
import static app.cardview.CardViewModel.VehicleDisplayState.NOT_CURRENT_RESERVATION;
import static app.cardview.CardViewModel.VehicleDisplayState.NOT_CURRENT_RESERVATION_WHILE_RESERVATION_ACTIVE;
import static app.vehicle.dto.VehicleDTO.ReservationState.RESERVATION_STATE_FREE;
import static app.vehicle.dto.VehicleDTO.ReservationState.RESERVATION_STATE_OPENED;
import static app.vehicle.dto.VehicleDTO.ReservationState.RESERVATION_STATE_RESERVED;

import android.content.Context;
import android.widget.Toast;

import app.R;
import app.api.ApiAdapter;
import app.communication.requests.CarReservationHandlingRequest;
import app.communication.responses.CarReservationHandlingResponse;
import app.controller.vehicle.VehicleController;
import app.global.CurrentUserViewModel;
import app.global.TextProvider;
import app.global.TimeManager;
import app.global.UserDataProvider;
import app.hudmessages.HudMessageContentInfo;
import app.hudmessages.HudMessagesManager;
import app.injection.ApplicationModule;
import app.model.BillingAddress;
import app.model.Questionnaire;
import app.model.Reservation;
import app.model.ReservationAfterOpenModel;
import app.model.ReservationCreateModel;
import app.model.ReservationOpenModel;
import app.model.UserAccount;
import app.tracking.TrackingManager;
import app.vehicle.VehicleBase;
import app.vehicle.VehicleTypeBase;
import app.vehicle.dto.VehicleDTO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysarel.fleetapi.model.Damage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class CardViewModel {

    /**
     * Static, so shared by every card model in the process: with rideStartedTracked it lets ride
     * start and ride end each be tracked once per cycle, because OpenCar sets the start flag and
     * clears the end flag, and CancelReservation does the reverse.
     */
    private static boolean rideEndedTracked;

    private static boolean rideStartedTracked;

    @Inject
    protected ApiAdapter api;

    @Inject
    protected EventBus bus;

    @Inject
    protected Context context;

    @Inject
    protected CurrentUserViewModel currentUserViewModel;

    @Inject
    protected HudMessagesManager hudManager;

    @Inject
    protected VehicleController vehicleController;

    @Inject
    protected TextProvider textProvider;

    @Inject
    protected TrackingManager trackingManager;

    @Inject
    protected UserDataProvider userProvider;

    private ReservationAfterOpenModel afterOpenCarModel;

    private Questionnaire afterOpenCarQuestions;

    private Questionnaire afterRentalQuestions;

    private ReservationOpenModel beforeOpenCarModel;

    private Questionnaire beforeOpenCarQuestions;

    private ReservationCreateModel createReservationModel;

    /**
     * Non-null only while polling runs; startRecurrentUpdates checks it to avoid starting a second
     * timer, and stopRecurrentUpdates nulls it after disposing.
     */
    private Disposable recurrentUpdateObservable;

    private VehicleTypeBase vehicleTypeBase;

    /**
     * Starts as NONE and becomes NONE again only when vehicleBase is null; onTick recomputes the
     * state on every tick while it stays NONE.
     */
    private VehicleDisplayState vehicleDisplayState = NONE;

    /**
     * Last reservation state seen by updateState, kept only to detect changes; it starts as not
     * reservable, so the first vehicle with any other state counts as a change and triggers a
     * redraw.
     */
    private VehicleDTO.ReservationState vehicleReservationState =
            VehicleDTO.ReservationState.RESERVATION_STATE_NOT_RESERVABLE;

    private CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Three states: null means no park mode has been seen yet, so the first UpdateReservation
     * response only records the value and posts neither a HUD message nor a model update.
     */
    private Boolean isParking = null;

    private VehicleBase vehicleBase;

    public CardViewModel(VehicleBase vehicleBase) {
        this.vehicleBase = vehicleBase;

        // Fills the @Inject fields; every later step in the constructor uses bus, context,
        // currentUserViewModel or vehicleController, so this call must stay first.
        ApplicationModule.getComponent().inject(this);

        bus.register(this);

        setupQuestionnaires();

        subscriptions.add(
                currentUserViewModel.getOnUpdate()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(update -> {
                            // if the current vehicle matches ours, store the new
                            // value so we can display it
                            VehicleBase currentVehicle = update.getCurrentVehicle();
                            // An update about another vehicle, or none, still matters to this
                            // card, because updateState compares this vehicle with the user's
                            // current vehicle and active reservation.
                            if (currentVehicle != null && currentVehicle.equalAttributes(vehicleBase)) {
                                updateVehicle(currentVehicle);
                            } else {
                                updateState();
                            }
                        }, Timber::e));

        // The fetched vehicle goes through updateVehicle, which drops it when its attributes
        // already match the one given to the constructor.
        getVehicle();
    }

    /**
     * Requests the vehicle by id with VehicleRequestParams(true, false) and hands each emission to
     * updateVehicle; the subscription goes into subscriptions, so release disposes it.
     */
    private void getVehicle() {
        subscriptions.add(vehicleController.getVehicleById(vehicleBase.getVehicleId(), new VehicleController.VehicleRequestParams(true, false))
                .subscribe(vehicle -> {
                    updateVehicle(vehicle);
                }, Timber::e));
    }

    /**
     * One Gson instance with Questionnaire's own deserializer parses all three JSON resources; a
     * parse failure is logged and leaves an empty Questionnaire, so construction does not abort.
     */
    private void setupQuestionnaires() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Questionnaire.class, new Questionnaire.QuestionnaireDeserializer());
        Gson gson = gsonBuilder.create();

        // Before open car questions
        String jsonExample = context.getResources().getString(R.string.questionnaire_before_open_vehicle_json);
        try {
            beforeOpenCarQuestions = gson.fromJson(jsonExample, Questionnaire.class);
        } catch (Exception e) {
            beforeOpenCarQuestions = new Questionnaire();
            Timber.e(e);
        }

        // After open car questions
        jsonExample = context.getResources().getString(R.string.questionnaire_after_open_vehicle_json);
        try {
            afterOpenCarQuestions = gson.fromJson(jsonExample, Questionnaire.class);
        } catch (Exception e) {
            afterOpenCarQuestions = new Questionnaire();
            Timber.e(e);
        }

        // After rental questions
        jsonExample = context.getResources().getString(R.string.questionnaire_after_rental_json);
        try {
            afterRentalQuestions = gson.fromJson(jsonExample, Questionnaire.class);
        } catch (Exception e) {
            afterRentalQuestions = new Questionnaire();
            Timber.e(e);
        }
    }

    /**
     * Releases the Rx subscriptions and the bus registration made in the constructor, which would
     * otherwise keep the model alive; CardFragment calls it when it drops the model. subscriptions
     * is nulled so it is disposed only once.
     */
    void release() {
        if (subscriptions != null) {
            subscriptions.dispose();
            subscriptions = null;
        }
        bus.unregister(this);
    }

    /**
     * Role of this card relative to the user's reservation, set only by updateState.
     * NOT_CURRENT_RESERVATION is chosen whenever no reservation is active, whether or not this is
     * the user's vehicle.
     */
    public enum VehicleDisplayState {
        NONE,
        CURRENT_RESERVATION,
        NOT_CURRENT_RESERVATION,
        NOT_CURRENT_RESERVATION_WHILE_RESERVATION_ACTIVE
    }

    /**
     * forceUpdate is true after handled reservation responses (create, open, lock, unlock, or a
     * parking change seen in an update) and false for plain vehicle or state refreshes.
     */
    public static class EventModelChanged implements Serializable {
        public final CardViewModel model;
        public final boolean forceUpdate;

        public EventModelChanged(CardViewModel model, boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            this.model = model;
        }
    }

    /**
     * Posted from onTick only when the bus has a subscriber for this event type, so ticks with no
     * listener post nothing.
     */
    public static class EventReservationTimeChanged implements Serializable {
        public final CardViewModel model;

        EventReservationTimeChanged(CardViewModel model) {
            this.model = model;
        }
    }

    /**
     * Creates the model once and reuses it, so values set on it survive between calls; the vehicle
     * is reassigned on each call because updateVehicle can replace vehicleBase.
     */
    public ReservationCreateModel getCreateReservationModel() {
        if (null == createReservationModel) {
            createReservationModel = new ReservationCreateModel();
        }
        createReservationModel.vehicleBase = vehicleBase;
        return createReservationModel;
    }

    /**
     * Same reuse as the create model; the questionnaire form and the current vehicle are both
     * reassigned on every call.
     */
    public ReservationOpenModel getBeforeOpenCarModel() {
        if (beforeOpenCarModel == null) {
            beforeOpenCarModel = new ReservationOpenModel();
        }
        beforeOpenCarModel.questionnaireForm = getBeforeOpenCarQuestions().getForm();
        beforeOpenCarModel.vehicleBase = vehicleBase;

        return beforeOpenCarModel;
    }

    /**
     * Unlike the before-open model, no vehicle is attached here; only the questionnaire form is
     * refreshed.
     */
    public ReservationAfterOpenModel getAfterOpenCarModel() {
        if (afterOpenCarModel == null) {
            afterOpenCarModel = new ReservationAfterOpenModel();
        }
        afterOpenCarModel.questionnaireForm = getAfterOpenCarQuestions().getForm();

        return afterOpenCarModel;
    }

    public Questionnaire getBeforeOpenCarQuestions() {
        return beforeOpenCarQuestions;
    }

    public Questionnaire getAfterOpenCarQuestions() {
        return afterOpenCarQuestions;
    }

    public Questionnaire getAfterRentalQuestions() {
        return afterRentalQuestions;
    }

    /**
     * Each sequence is built fresh on every call and returned unmodifiable; with the duration
     * picker flag off this one is empty.
     */
    public List<Class<? extends CardViewControllerBase>> getControllerSequenceCreateReservation() {
        List<Class<? extends CardViewControllerBase>> result = new ArrayList<>();
        if (context.getResources().getBoolean(R.bool.feature_reservation_duration_picker)) {
            result.add(CardViewControllerReservationDuration.class);
        }
        return Collections.unmodifiableList(result);
    }

    public List<Class<? extends CardViewControllerBase>> getControllerSequenceInitiateOpenCar() {
        List<Class<? extends CardViewControllerBase>> result = new ArrayList<>();
        result.add(CardViewControllerCompactOpenCarCheck.class);
        return Collections.unmodifiableList(result);
    }

    /**
     * When its flag is on, the helmet check always comes before the questionnaire.
     */
    public List<Class<? extends CardViewControllerBase>> getControllerSequenceAfterOpenCar() {
        List<Class<? extends CardViewControllerBase>> result = new ArrayList<>();

        if (context.getResources().getBoolean(R.bool.feature_helmet_check)) {
            result.add(CardViewControllerHelmetCheck.class);
        }

        result.add(CardViewControllerAfterOpenVehicleQuestionnaire.class);

        return Collections.unmodifiableList(result);
    }

    public List<Class<? extends CardViewControllerBase>> getControllerSequenceAfterRental() {
        List<Class<? extends CardViewControllerBase>> result = new ArrayList<>();
        result.add(CardViewControllerAfterRentalQuestionnaire.class);

        return Collections.unmodifiableList(result);
    }

    /**
     * Collects the damage descriptions in the order the vehicle returns them; with no vehicle it
     * logs and returns an empty list.
     */
    public List<String> getDamageList() {
        VehicleBase vehicle = getVehicleBase();
        if (vehicle != null) {
            List<String> result = new ArrayList<>();
            for (Damage damage : vehicle.getDamages()) {
                result.add(damage.getDamageDescription());
            }
            return result;
        }
        Timber.e("Failed to get damage list; vehicle is null!");
        return new ArrayList<>();
    }

    /**
     * Looked up from the api by type id on the first call that has a vehicle, then cached in
     * vehicleTypeBase; stays null while vehicleBase is null.
     */
    public VehicleTypeBase getVehicleTypeBase() {
        if (this.vehicleBase != null && this.vehicleTypeBase == null) {
            vehicleTypeBase = api.getVehicleType(vehicleBase.getTypeId());
        }
        return vehicleTypeBase;
    }

    public VehicleBase getVehicleBase() {
        return vehicleBase;
    }

    /**
     * Gives the current user's addresses, or a new empty list when there is no user or the user's
     * list is null.
     */
    public List<BillingAddress> getBillingAddressList() {
        List<BillingAddress> result = null;

        UserAccount user = userProvider.getCurrentUser();
        if (user != null) {
            result = user.getAddresses();
        }

        if (result == null) {
            result = new ArrayList<>();
        }

        return result;
    }

    /**
     * Maps the vehicle's reservation state to the controller that shows it: free picks the compact
     * or full card by a config flag, reserved and opened have their own controllers, and a null or
     * any other state gives null.
     */
    public Class<? extends CardViewControllerBase> getAutoDetectedController() {
        if (vehicleBase == null || vehicleBase.getReservationState() == null) {
            return null;
        }

        switch (vehicleBase.getReservationState()) {
            case RESERVATION_STATE_FREE:
                if (context.getResources().getBoolean(R.bool.config_card_car_free_compact)) {
                    return CardViewControllerCarFreeCompact.class;
                } else {
                    return CardViewControllerCarFree.class;
                }

            case RESERVATION_STATE_RESERVED:
                return CardViewControllerCarReserved.class;

            case RESERVATION_STATE_OPENED:
                return CardViewControllerCarOpen.class;

            default:
                return null;
        }
    }

    public Reservation getCurrentReservation() {
        return currentUserViewModel.getCurrentReservation();
    }

    /**
     * Periodically requests an update of the current reservation from the server.
     */
    void startRecurrentUpdates() {
        // Returns early if a timer already runs, so repeated calls do not stack timers.
        if (recurrentUpdateObservable != null) {
            return;
        }

        // The reservation is captured once, so every later tick requests this same id even if the
        // user's current reservation changes.
        Reservation reservation = getCurrentReservation();
        if (reservation == null) {
            Timber.e("Unable to start recurring updates; reservation is null!");
            return;
        }

        // Observable.interval waits one full period before the first tick; with a configured value
        // of 30, requests go out at 30, 60, 90 seconds and so on until stopRecurrentUpdates
        // disposes it.
        recurrentUpdateObservable = Observable
                .interval(context.getResources().getInteger(R.integer.config_reservation_update_interval_seconds), TimeUnit.SECONDS)
                .subscribe(tick -> new CarReservationHandlingRequest().updateReservation(reservation.getId()),
                        Timber::e);
    }

    /**
     * Stop retrieving data from the server.
     */
    void stopRecurrentUpdates() {
        if (null == recurrentUpdateObservable) {
            return;
        }
        recurrentUpdateObservable.dispose();
        recurrentUpdateObservable = null;
    }

    /**
     * Redraws right away with the data already held, then refetches the vehicle only when both a
     * vehicle and a current user exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveUserChanged(CurrentUserViewModel.EventActiveUserChanged event) {
        postModelUpdate();

        if (this.vehicleBase != null && event.model.getCurrentUser() != null) {
            getVehicle();
        }
    }

    /**
     * Runs on the main thread for each TimeManager tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTick(TimeManager.OnTick event) {
        if (vehicleDisplayState == NONE) {
            updateState();
        }
        if (bus.hasSubscriberForEvent(EventReservationTimeChanged.class)) {
            bus.post(new EventReservationTimeChanged(this));
        }
    }

    /**
     * Only the first reservation in the response is considered. forThisVehicle compares vehicle
     * ids, so create, lock and unlock responses for other cards are ignored; UpdateReservation and
     * CancelReservation do not check the vehicle, so every registered card model reacts to them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarReservationHandlingResponse(CarReservationHandlingResponse event) {
        if (event.reservationList != null && !event.reservationList.isEmpty()) {
            Reservation reservation = event.reservationList.get(0);
            boolean forThisVehicle = vehicleBase != null && vehicleBase.getVehicleId() == reservation.getCarId();
            switch (event.requestType) {
                case CreateReservation:
                    if (forThisVehicle) {
                        vehicleBase.setReservationState(RESERVATION_STATE_RESERVED);
                        api.save(vehicleBase);
                        postModelUpdate(true);
                    }
                    break;

                // Parking changes are found by comparing with isParking. Example: isParking is
                // true and the response reports park mode off, so an END_PARKING HUD message and a
                // forced update are posted, then isParking becomes false; an unchanged value gives
                // an unforced update.
                case UpdateReservation:
                    if (null != reservation && null != getCurrentReservation() && getCurrentReservation().getId() != 0) {
                        if (null != isParking && reservation.isParkModeEnabled() == isParking) {
                            postModelUpdate(false);
                        } else if (null != isParking) {
                            HudMessageContentInfo.Mode newMode = reservation.isParkModeEnabled()
                                    ? HudMessageContentInfo.Mode.BEGIN_PARKING
                                    : HudMessageContentInfo.Mode.END_PARKING;
                            hudManager.post(HudMessageContentInfo.createParkingStatusMessage(context, newMode));
                            postModelUpdate(true);
                        }

                        isParking = reservation.isParkModeEnabled();
                    }
                    break;

                case LockCar:
                    if (!forThisVehicle) {
                        break;
                    }
                    // Locking counts as done only when the request succeeded and the reservation
                    // now reports park mode on; anything else shows the network error toast.
                    if (event.didSucceed() && reservation.isParkModeEnabled()) {
                        hudManager.post(HudMessageContentInfo.createParkingStatusMessage(context, HudMessageContentInfo.Mode.BEGIN_PARKING));
                        isParking = true;
                        postModelUpdate(true);
                    } else {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.error_message_network_10840),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                    break;

                case UnlockCar:
                    if (!forThisVehicle) {
                        break;
                    }
                    // Mirror of LockCar: success also requires that park mode is now off.
                    if (event.didSucceed() && !reservation.isParkModeEnabled()) {
                        hudManager.post(HudMessageContentInfo.createParkingStatusMessage(context, HudMessageContentInfo.Mode.END_PARKING));
                        isParking = false;
                        postModelUpdate(true);
                    } else {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.error_message_network_10840),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                    break;

                case OpenCar:
                    // Opening is applied only while the vehicle is available and free or reserved,
                    // so an OpenCar response arriving after the state is already OPENED changes
                    // nothing.
                    if (vehicleOpenable() && vehicleBase.getVehicleId() == reservation.getCarId()) {
                        vehicleBase.setReservationState(RESERVATION_STATE_OPENED);
                        api.save(vehicleBase);
                        // The static flags guard this, so across all card models only the first
                        // OpenCar after a ride end is tracked.
                        if (!rideStartedTracked) {
                            trackingManager.trackRideStarted();
                            rideStartedTracked = true;
                            rideEndedTracked = false;
                        }
                        postModelUpdate(true);
                        isParking = false;
                    }
                    break;

                case CancelReservation:
                    // On success the card is asked to close and the ride end is tracked once; with
                    // no break here, control falls into default, which only breaks.
                    if (event.didSucceed()) {
                        bus.post(new CardFragment.EventClose());
                        if (!rideEndedTracked) {
                            trackingManager.trackRideEnded(event.reservationList.get(0));
                            rideStartedTracked = false;
                            rideEndedTracked = true;
                        }
                    }

                default:
                    break;
            }
        }
    }

    private boolean vehicleOpenable() {
        return vehicleBase != null &&
                vehicleBase.isAvailable() &&
                (vehicleBase.getReservationState() == RESERVATION_STATE_FREE ||
                        vehicleBase.getReservationState() == RESERVATION_STATE_RESERVED);
    }

    /**
     * Synchronized so updates from the fetch subscription and from the user-update subscription
     * cannot interleave. A vehicle with equal attributes is dropped so unchanged data does not
     * redraw; otherwise it replaces vehicleBase before the state is recomputed and a plain update
     * is posted.
     */
    private synchronized void updateVehicle(VehicleBase vehicle) {
        if (vehicle.equalAttributes(vehicleBase)) {
            return;
        }

        vehicleBase = vehicle;

        // Update state
        updateState();

        // Post UI update
        postModelUpdate();
    }

    /**
     * The display state is decided inside the callback from currentUserViewModel, and oldState is
     * taken before the call, so the comparison is against the state at call time. An update is
     * posted only if the display state or the vehicle's reservation state changed, e.g. NONE to
     * NOT_CURRENT_RESERVATION, or RESERVED to OPENED with the same display state.
     */
    private void updateState() {
        final VehicleDisplayState oldState = vehicleDisplayState;

        currentUserViewModel.getCurrentVehicle(tempVehicle -> {
            // Uses equals, not equalAttributes, to decide whether this is the user's current
            // vehicle.
            boolean isCurrentVehicle = vehicleBase != null && vehicleBase.equals(tempVehicle);

            // Update state
            if (vehicleBase == null) {
                vehicleDisplayState = NONE;
            } else if (currentUserViewModel.isReservationActive()) {
                vehicleDisplayState = isCurrentVehicle ?
                        CURRENT_RESERVATION :
                        NOT_CURRENT_RESERVATION_WHILE_RESERVATION_ACTIVE;
            } else {
                vehicleDisplayState = NOT_CURRENT_RESERVATION;
            }

            // Check whether the display state has changed
            boolean hasStateChanged = vehicleDisplayState != oldState;

            // Update reservation state
            if (vehicleBase != null) {
                VehicleDTO.ReservationState temp = vehicleBase.getReservationState();
                // A null state from the vehicle also counts as a change when the recorded state
                // differs.
                if (vehicleReservationState != temp) {
                    hasStateChanged = true;
                }
                vehicleReservationState = temp;
            }

            // If state has changed
            if (hasStateChanged) {
                // Post card update
                postModelUpdate();
            }
        });
    }

    private void postModelUpdate() {
        postModelUpdate(false);
    }

    private void postModelUpdate(boolean forceUpdate) {
        // EventBus.post delivers on the calling thread or on each subscriber's declared thread
        // mode, not through this method.
        Timber.d("Post model update for: %s", this.toString());
        bus.post(new EventModelChanged(this, forceUpdate));
    }

    /**
     * Two card models are equal when their vehicles are equal, or both have none; hashCode follows
     * the same rule, so a model's equality and hash change when updateVehicle replaces
     * vehicleBase.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CardViewModel that = (CardViewModel) o;

        return this.vehicleBase != null ? this.vehicleBase.equals(that.vehicleBase) : that.vehicleBase == null;
    }

    @Override
    public int hashCode() {
        return vehicleBase != null ? vehicleBase.hashCode() : 0;
    }
}
