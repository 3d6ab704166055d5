/*
 * Supplies the app-wide singletons of the dependency graph and holds the single static
 * ApplicationComponent that hand-built objects use to inject themselves. Building the module has
 * side effects: it initialises the networking library, plants a crash-reporting log tree and
 * initialises Realm, so every construction repeats that setup. setComponent has to run before any
 * getComponent caller, such as UserDataProvider's constructor, which would otherwise call inject
 * on null. Most providers just call new; the bus is configured, preferences and the format
 * instance are looked up, and RequestManager and ReservationDataProvider take their dependencies
 * as parameters.
 */
package app.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.ActivityAccessor;
import app.CarSharingApplication;
import app.api.ApiAdapter;
import app.api.fleetbird.ApiAdapterFleetbird;
import app.bottomsheet.BottomSheetManager;
import app.communication.RequestManager;
import app.features.AfterRentalPictureFeature;
import app.features.CallFeature;
import app.features.CameraPermissionFeature;
import app.features.ConnectionCheckFeature;
import app.features.QrCodeFeature;
import app.features.StoragePermissionFeature;
import app.features.VideoVerificationFeature;
import app.features.WebFeature;
import app.global.CurrentUserViewModel;
import app.global.DeepLinkManager;
import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.global.TextProvider;
import app.global.TimeManager;
import app.global.UserDataProvider;
import app.hudmessages.HudMessagesManager;
import app.map.MapMarkerGraphicProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;
import app.util.FirebaseCrashReportTree;

import com.androidnetworking.AndroidNetworking;
import com.sysarel.businesscomponents.util.FleetFormat;
import com.sysarel.directionsapi.api.DirectionsAPI;
import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.di.ApiModule;

import dagger.Provides;

import io.realm.Realm;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Application module which provides general singleton objects.
 */
@dagger.Module(includes = {ApiModule.class})
public class ApplicationModule {
    // Static so objects without injected fields can reach the graph; it is null until setComponent
    // runs.
    private static ApplicationComponent component;
    private final CarSharingApplication app;

    public ApplicationModule(CarSharingApplication app) {
        AndroidNetworking.initialize(app);
        Timber.plant(new FirebaseCrashReportTree());
        this.app = app;

        Realm.init(app);
    }

    public static ApplicationComponent getComponent() {
        return component;
    }

    // A later call replaces the instance that subsequent getComponent callers receive.
    public static void setComponent(ApplicationComponent component) {
        ApplicationModule.component = component;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return this.app;
    }

    @Provides
    @Singleton
    Context provideContext() {
        // Context and Application both resolve to the application object, never an activity.
        return this.app;
    }

    @Provides
    @Singleton
    ActivityAccessor provideActivityAccessor() {
        return new ActivityAccessor();
    }

    @Provides
    @Singleton
    ApiAdapter provideApiAdapter() {
        // Callers depend on ApiAdapter, and this is where the concrete adapter is chosen.
        return new ApiAdapterFleetbird();
    }

    @Provides
    @Singleton
    FleetAPI provideFleetAPI() {
        return new FleetAPI();
    }

    @Provides
    @Singleton
    DirectionsAPI provideDirectionsAPI() {
        return new DirectionsAPI();
    }

    @Provides
    @Singleton
    TopBarView.TopbarAccessor provideTopbarAccessor() {
        return new TopBarView.TopbarAccessor();
    }

    @Provides
    @Singleton
    EventBus provideEventBus() {
        // Subscriber exceptions are caught by the bus and not logged, so a handler such as
        // onUserResponse can fail with no bus log entry. Events with no subscriber are dropped
        // silently too, and event inheritance is left at the library default.
        return EventBus.builder()
                .logNoSubscriberMessages(false)
                .logSubscriberExceptions(false)
                .build();
    }

    @Provides
    @Singleton
    LocationDataProvider provideLocationDataProvider() {
        return new LocationDataProvider();
    }

    @Provides
    @Singleton
    TextProvider provideTextProvider() {
        return new TextProvider();
    }

    @Provides
    @Singleton
    UserDataProvider provideUserDataProvider() {
        // Created with new, so it is not injected here; its constructor injects itself through the
        // static component, so setComponent must have run before this provider is first used.
        return new UserDataProvider();
    }

    @Provides
    @Singleton
    MapMarkerGraphicProvider provideMapMarkerGraphicProvider() {
        return new MapMarkerGraphicProvider();
    }

    @Provides
    @Singleton
    ConnectionCheckFeature provideConnectionCheckFeature() {
        return new ConnectionCheckFeature();
    }

    @Provides
    @Singleton
    TimeManager provideTimeManager() {
        return new TimeManager();
    }

    @Provides
    @Singleton
    DeepLinkManager provideDeepLinkManager() {
        return new DeepLinkManager();
    }

    /* Features */
    @Provides
    @Singleton
    VideoVerificationFeature provideVideoVerificationFeature() {
        return new VideoVerificationFeature();
    }

    @Provides
    @Singleton
    CallFeature provideCallFeature() {
        return new CallFeature();
    }

    @Provides
    @Singleton
    QrCodeFeature provideQrCodeFeature() {
        return new QrCodeFeature();
    }

    @Provides
    @Singleton
    WebFeature provideWebFeature() {
        return new WebFeature();
    }

    @Provides
    @Singleton
    AfterRentalPictureFeature provideAfterRentalPictureFeature() {
        return new AfterRentalPictureFeature();
    }

    @Provides
    @Singleton
    CameraPermissionFeature provideCameraPermissionFeature() {
        return new CameraPermissionFeature();
    }

    @Provides
    @Singleton
    StoragePermissionFeature provideStoragePermissionFeature() {
        return new StoragePermissionFeature();
    }

    @Provides
    @Singleton
    TrackingManager provideTrackingManager() {
        return new TrackingManager();
    }

    @Provides
    @Singleton
    RequestManager provideRequestManager(EventBus bus) {
        // The bus argument comes from provideEventBus, so the request manager shares the same
        // single bus instance as every injected subscriber.
        return new RequestManager(bus);
    }


    /* View Models */
    @Provides
    @Singleton
    HudMessagesManager provideHudMessageManager() {
        return new HudMessagesManager();
    }

    @Provides
    @Singleton
    CurrentUserViewModel provideUserReservationViewModel() {
        return new CurrentUserViewModel();
    }

    @Provides
    @Singleton
    BottomSheetManager provideBottomSheetManager() {
        return new BottomSheetManager();
    }


    /* Preferences */
    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences() {
        // The preferences file name is fixed; changing it would leave earlier stored values behind
        // in the old file.
        return app.getSharedPreferences("com.careem.micromobililty.scooter", Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    FleetFormat provideFleetFormat() {
        // Returns the existing shared instance instead of creating one.
        return FleetFormat.INSTANCE;
    }

    @Provides
    @Singleton
    ReservationDataProvider provideReservationDataProvider(Context context, ApiAdapter apiAdapter,EventBus bus, SharedPreferences sharedPreferences) {

       // Dagger resolves each parameter from its own binding, so this gets the shared context,
       // adapter, bus and preferences; the constructor takes them in a different order from the
       // method's parameters.
       return new ReservationDataProvider(bus, context, apiAdapter, sharedPreferences);
    }
}
