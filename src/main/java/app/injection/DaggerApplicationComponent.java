/*
 * Builds the application's object graph from an ApplicationModule and an ApiModule, and fills the
 * fields of objects that were created elsewhere. The Builder checks that both modules are present,
 * and the constructor's initialize step then wires one Provider per dependency. Most providers are
 * wrapped in DoubleCheck, so each hands out a single cached instance for the life of this
 * component. Each public inject overload passes an existing object to a private helper, which sets
 * its fields one by one through that class's members injector. VehicleController,
 * FleetRemoteConfig, RegistrationController and the Fleetbird request object are not cached: they
 * are built anew on each use from cached parts. The HTTP authentication chain refers back to
 * itself, so it is closed with a DelegateFactory placeholder that initialize must fill before
 * anything asks for it.
 */
package app.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.ActivityAccessor;
import app.AppEvent;
import app.AppEvent_MembersInjector;
import app.CarSharingApplication;
import app.CarSharingApplication_AppProvider_MembersInjector;
import app.CarSharingApplication_MembersInjector;
import app.ChooserPopup;
import app.ChooserPopup_MembersInjector;
import app.LaunchActivity;
import app.LaunchActivity_MembersInjector;
import app.MainActivity;
import app.MainActivity_MembersInjector;
import app.SplashDrawable;
import app.SplashDrawable_MembersInjector;
import app.UpdateFragment;
import app.UpdateFragment_MembersInjector;
import app.api.ApiAdapter;
import app.api.fleetbird.ApiAdapterFleetbird;
import app.api.fleetbird.ApiAdapterFleetbird_MembersInjector;
import app.api.fleetbird.FleetbirdRequests_Factory;
import app.api.wunder.StripeCardPaymentRegistration;
import app.api.wunder.StripeCardPaymentRegistration_MembersInjector;
import app.bottomsheet.BottomSheet;
import app.bottomsheet.BottomSheetManager;
import app.bottomsheet.BottomSheetTermsOfService;
import app.bottomsheet.BottomSheetTermsOfService_MembersInjector;
import app.bottomsheet.BottomSheetView;
import app.bottomsheet.BottomSheetView_MembersInjector;
import app.cardview.CardFragment;
import app.cardview.CardFragment_MembersInjector;
import app.cardview.CardViewControllerBase;
import app.cardview.CardViewControllerBase_MembersInjector;
import app.cardview.CardViewControllerCarFreeCompact;
import app.cardview.CardViewControllerCarOpen;
import app.cardview.CardViewControllerCarReserved;
import app.cardview.CardViewControllerCompactOpenCarCheck;
import app.cardview.CardViewControllerCompactOpenCarCheck_MembersInjector;
import app.cardview.CardViewModel;
import app.cardview.CardViewModel_MembersInjector;
import app.cardview.CardWidgetBillingAddressPicker;
import app.cardview.CardWidgetBillingAddressPicker_MembersInjector;
import app.cardview.CardWidgetDurationPicker;
import app.cardview.CardWidgetDurationPicker_MembersInjector;
import app.cardview.CardWidgetLocation;
import app.cardview.CardWidgetLocation_MembersInjector;
import app.cardview.CardWidgetReservationCountDown;
import app.cardview.CardWidgetReservationCountDown_MembersInjector;
import app.cardview.CardWidgetSettingsButton;
import app.cardview.CardWidgetSettingsButton_MembersInjector;
import app.cardview.CardWidgetTally;
import app.cardview.CardWidgetTally_MembersInjector;
import app.communication.RequestManager;
import app.communication.requests.BaseRequest;
import app.communication.requests.BaseRequest_MembersInjector;
import app.communication.requests.CarReservationHandlingRequest;
import app.communication.requests.CarReservationHandlingRequest_MembersInjector;
import app.controller.RegistrationController;
import app.controller.vehicle.PersistenceController;
import app.controller.vehicle.VehicleController;
import app.controller.vehicle.VehiclePersistenceController;
import app.controller.vehicle.VehiclePersistenceController_Factory;
import app.controller.vehicle.VehicleTypesPersistenceController;
import app.controller.vehicle.VehicleTypesPersistenceController_Factory;
import app.features.AfterRentalPictureFeature;
import app.features.AfterRentalPictureFeature_MembersInjector;
import app.features.CallFeature;
import app.features.CallFeature_MembersInjector;
import app.features.CameraPermissionFeature;
import app.features.QrCodeFeature;
import app.features.QrCodeFeature_MembersInjector;
import app.features.StoragePermissionFeature;
import app.features.VideoVerificationFeature;
import app.features.VideoVerificationFeature_MembersInjector;
import app.features.WebFeature;
import app.features.WebFeature_MembersInjector;
import app.global.CurrentUserViewModel;
import app.global.CurrentUserViewModel_MembersInjector;
import app.global.DeepLinkManager;
import app.global.DeepLinkManager_MembersInjector;
import app.global.LocationDataProvider;
import app.global.LocationDataProvider_MembersInjector;
import app.global.ReservationDataProvider;
import app.global.ReservationDataProvider_MembersInjector;
import app.global.ServiceNotificationHandler;
import app.global.ServiceNotificationHandler_MembersInjector;
import app.global.TextProvider;
import app.global.TextProvider_MembersInjector;
import app.global.TimeManager;
import app.global.TimeManager_MembersInjector;
import app.global.UserDataProvider;
import app.global.UserDataProvider_MembersInjector;
import app.hudmessages.HudMessagesDashboardView;
import app.hudmessages.HudMessagesDashboardView_MembersInjector;
import app.hudmessages.HudMessagesManager;
import app.map.MapFragment;
import app.map.MapFragment_MembersInjector;
import app.map.MapMarker;
import app.map.MapMarkerCar;
import app.map.MapMarkerCar_MembersInjector;
import app.map.MapMarkerCity;
import app.map.MapMarkerCity_MembersInjector;
import app.map.MapMarkerCluster;
import app.map.MapMarkerCluster_MembersInjector;
import app.map.MapMarkerContainerHexGrid;
import app.map.MapMarkerContainerHexGrid_MembersInjector;
import app.map.MapMarkerController;
import app.map.MapMarkerController_MembersInjector;
import app.map.MapMarkerGraphicProvider;
import app.map.MapMarkerGraphicProvider_MembersInjector;
import app.map.MapMarker_MembersInjector;
import app.map.MapPathController;
import app.map.MapPathController_MembersInjector;
import app.map.MapPolygonController;
import app.map.MapPolygonController_MembersInjector;
import app.map.MapWidgetLocationCarousel;
import app.map.MapWidgetLocationCarousel_MembersInjector;
import app.map.MapWidgetSearchNavigation;
import app.map.MapWidgetSearchNavigation_MembersInjector;
import app.model.Reservation;
import app.model.Reservation_MembersInjector;
import app.panelview.PanelController;
import app.panelview.PanelControllerAfterRentalPicture;
import app.panelview.PanelControllerAfterRentalPicture_MembersInjector;
import app.panelview.PanelControllerDamageList;
import app.panelview.PanelControllerDamageList_MembersInjector;
import app.panelview.PanelControllerDamageReport;
import app.panelview.PanelControllerDamageReport_MembersInjector;
import app.panelview.PanelControllerFiveStarRating;
import app.panelview.PanelControllerFiveStarRating_MembersInjector;
import app.panelview.PanelControllerLogin;
import app.panelview.PanelControllerLogin_MembersInjector;
import app.panelview.PanelControllerMainMenu;
import app.panelview.PanelControllerMainMenu_MembersInjector;
import app.panelview.PanelControllerNearbyVehicles;
import app.panelview.PanelControllerNearbyVehicles_MembersInjector;
import app.panelview.PanelControllerPointOfInterestDetail;
import app.panelview.PanelControllerPointOfInterestDetail_MembersInjector;
import app.panelview.PanelControllerPrivacySettings;
import app.panelview.PanelControllerPrivacySettings_MembersInjector;
import app.panelview.PanelControllerQrReader;
import app.panelview.PanelControllerQrReader_MembersInjector;
import app.panelview.PanelControllerRegistrationCardData;
import app.panelview.PanelControllerRegistrationCardData_MembersInjector;
import app.panelview.PanelControllerRegistrationPersonalData;
import app.panelview.PanelControllerRegistrationPersonalData_MembersInjector;
import app.panelview.PanelControllerRegistrationSuccessful;
import app.panelview.PanelControllerRegistrationSuccessful_MembersInjector;
import app.panelview.PanelControllerReservationConclusion;
import app.panelview.PanelControllerReservationConclusion_MembersInjector;
import app.panelview.PanelControllerReservationHistory;
import app.panelview.PanelControllerReservationHistory_MembersInjector;
import app.panelview.PanelControllerTutorial;
import app.panelview.PanelControllerTutorial_MembersInjector;
import app.panelview.PanelControllerVehicleStatusReport;
import app.panelview.PanelControllerVehicleStatusReport_MembersInjector;
import app.panelview.PanelControllerVideoVerification;
import app.panelview.PanelControllerVideoVerificationCamera;
import app.panelview.PanelControllerVideoVerificationCamera_MembersInjector;
import app.panelview.PanelControllerVideoVerification_MembersInjector;
import app.panelview.PanelControllerWeb;
import app.panelview.PanelControllerWebAndroidJsInterface;
import app.panelview.PanelControllerWebAndroidJsInterface_MembersInjector;
import app.panelview.PanelControllerWeb_MembersInjector;
import app.panelview.PanelController_MembersInjector;
import app.panelview.PanelFragment;
import app.panelview.PanelFragment_MembersInjector;
import app.topbar.TopBarView;
import app.topbar.TopBarView_BarButton_MembersInjector;
import app.topbar.TopBarView_MembersInjector;
import app.tracking.AdjustTracker;
import app.tracking.AdjustTracker_MembersInjector;
import app.tracking.FlurryTracker;
import app.tracking.FlurryTracker_MembersInjector;
import app.tracking.TrackingManager;
import app.tracking.TrackingManager_MembersInjector;
import app.util.ui.RequestActivityIndicatorController;
import app.util.ui.RequestActivityIndicatorController_MembersInjector;
import app.vehicle.dto.VehicleDTO;
import app.vehicle.dto.VehicleTypeDTO;
import app.view.SupportPromptHandler;
import app.view.SupportPromptHandler_MembersInjector;
import app.view.UserVerificationBannerView;
import app.view.UserVerificationBannerView_MembersInjector;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sysarel.businesscomponents.configuration.FirebaseFleetConfiguration;
import com.sysarel.businesscomponents.configuration.FirebaseFleetConfiguration_Factory;
import com.sysarel.businesscomponents.configuration.FleetConfiguration;
import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;
import com.sysarel.businesscomponents.di.configuration.ConfigModule_Companion_ProvideFirebaseRemoteConfigFactory;
import com.sysarel.businesscomponents.util.FleetFormat;
import com.sysarel.directionsapi.api.DirectionsAPI;
import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.api.TokenRefreshAuthenticator;
import com.sysarel.fleetapi.api.TokenRefreshAuthenticator_Factory;
import com.sysarel.fleetapi.di.ApiModule;
import com.sysarel.fleetapi.di.ApiModule_ProvideAdapterFactoryFactory;
import com.sysarel.fleetapi.di.ApiModule_ProvideAuthRepositoryFactory;
import com.sysarel.fleetapi.di.ApiModule_ProvideAuthServiceFactory;
import com.sysarel.fleetapi.di.ApiModule_ProvideBaseUrlFactory;
import com.sysarel.fleetapi.di.ApiModule_ProvideConverterFactory;
import com.sysarel.fleetapi.di.ApiModule_ProvideOkHttpClientFactory;
import com.sysarel.fleetapi.di.ApiModule_ProvideRetrofitFactory;
import com.sysarel.fleetapi.repository.AuthRepository;
import com.sysarel.fleetapi.service.AuthService;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The unchecked and rawtypes warnings come from the raw (Provider) casts in initialize. Those
 * casts let a provider of a concrete class stand in for a provider of its interface.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class DaggerApplicationComponent implements ApplicationComponent {
  // Holds the single cached Context. Almost every inject helper reads it, so all of them share the
  // same object.
  private Provider<Context> provideContextProvider;

  private Provider<TimeManager> provideTimeManagerProvider;

  // Holds the cached UserDataProvider. The same instance is both handed to other objects and can
  // itself be passed back through inject(UserDataProvider) to get its own fields.
  private Provider<UserDataProvider> provideUserDataProvider;

  // Holds the cached EventBus. Every object injected with a bus gets this one instance, so events
  // posted by one are seen by subscribers registered by another.
  private Provider<EventBus> provideEventBusProvider;

  private Provider<DeepLinkManager> provideDeepLinkManagerProvider;

  private Provider<TrackingManager> provideTrackingManagerProvider;

  private Provider<ActivityAccessor> provideActivityAccessorProvider;

  private Provider<WebFeature> provideWebFeatureProvider;

  // Supplies the CurrentUserViewModel that the inject helpers pass on as the user or current-user
  // view model.
  private Provider<CurrentUserViewModel> provideUserReservationViewModelProvider;

  private Provider<LocationDataProvider> provideLocationDataProvider;

  private Provider<TopBarView.TopbarAccessor> provideTopbarAccessorProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  // Provider for the FleetConfiguration interface. It is backed by the
  // firebaseFleetConfigurationProvider factory and cached, so every configuration consumer sees
  // one object.
  private Provider<FleetConfiguration> bindFirebaseConfigProvider;

  // Unscoped factory: each get on it alone would build a new FirebaseFleetConfiguration. Shown
  // code only reaches it through the cached bindFirebaseConfigProvider.
  private Provider<FirebaseFleetConfiguration> firebaseFleetConfigurationProvider;

  private Provider<FirebaseRemoteConfig> provideFirebaseRemoteConfigProvider;

  private Provider<FleetAPI> provideFleetAPIProvider;

  // Cached interface view of the vehicle-type persistence controller. This provider is the one
  // that VehicleController and ApiAdapterFleetbird read.
  private Provider<PersistenceController<VehicleTypeDTO>>
      bindVehicleTypesPersistenceControllerProvider;

  // Unscoped factory behind bindVehicleTypesPersistenceControllerProvider. It is read only through
  // that cached wrapper.
  private Provider<VehicleTypesPersistenceController>
      vehicleTypesPersistenceControllerProvider;

  // Cached interface view of the vehicle persistence controller. It is shared by every
  // VehicleController built here and by ApiAdapterFleetbird.
  private Provider<PersistenceController<VehicleDTO>> bindVehiclePersistenceControllerProvider;

  private Provider<VehiclePersistenceController> vehiclePersistenceControllerProvider;

  // Holds the cached ApiAdapter. Many screens and controllers receive it, and so does
  // ReservationDataProvider, which gets it at construction through its factory.
  private Provider<ApiAdapter> provideApiAdapterProvider;

  private Provider<ReservationDataProvider> provideReservationDataProvider;

  private Provider<QrCodeFeature> provideQrCodeFeatureProvider;

  private Provider<HudMessagesManager> provideHudMessageManagerProvider;

  private Provider<TextProvider> provideTextProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<VideoVerificationFeature> provideVideoVerificationFeatureProvider;

  private Provider<RequestManager> provideRequestManagerProvider;

  private Provider<FleetFormat> provideFleetFormatProvider;

  // Base URL string from ApiModule, cached once. Retrofit is built from it.
  private Provider<String> provideBaseUrlProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  // Unscoped: each get builds a new TokenRefreshAuthenticator around the auth-repository
  // placeholder. It is read only by the cached OkHttpClient provider, so in practice it is used
  // once.
  private Provider<TokenRefreshAuthenticator> tokenRefreshAuthenticatorProvider;

  private Provider<CallAdapter.Factory> provideAdapterFactoryProvider;

  private Provider<GsonConverterFactory> provideConverterProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<AuthService> provideAuthServiceProvider;

  // Starts out as an empty DelegateFactory and only gains its real provider at the end of the auth
  // wiring in initialize. Calling get on it before that point fails.
  private Provider<AuthRepository> provideAuthRepositoryProvider;

  private Provider<MapMarkerGraphicProvider> provideMapMarkerGraphicProvider;

  private Provider<BottomSheetManager> provideBottomSheetManagerProvider;

  private Provider<CallFeature> provideCallFeatureProvider;

  private Provider<DirectionsAPI> provideDirectionsAPIProvider;

  private Provider<AfterRentalPictureFeature> provideAfterRentalPictureFeatureProvider;

  private Provider<CameraPermissionFeature> provideCameraPermissionFeatureProvider;

  private Provider<StoragePermissionFeature> provideStoragePermissionFeatureProvider;

  // Only Builder.build calls this constructor, and always with both modules already checked for
  // null. All wiring finishes here before the component is returned, so no inject call can run
  // against a half-built graph.
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam, ApiModule apiModuleParam) {
    initialize(applicationModuleParam, apiModuleParam);
  }

  // Each call returns a new Builder. Each component that is built has its own set of cached
  // instances, so two components never share singletons.
  public static Builder builder() {
    return new Builder();
  }

  // Factories receive Provider objects, not values. A field must therefore be assigned before a
  // later line passes it on, or that later factory would capture null. Nothing here calls get, so
  // no dependency is actually constructed until the first inject or getter asks for it.
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModule applicationModuleParam, final ApiModule apiModuleParam) {

    // DoubleCheck wraps the module factory so that the first get calls the module and later gets
    // return the stored result. The same pattern holds for every DoubleCheck.provider line below.
    this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(applicationModuleParam));
    this.provideTimeManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideTimeManagerFactory.create(applicationModuleParam));
    this.provideUserDataProvider = DoubleCheck.provider(ApplicationModule_ProvideUserDataProviderFactory.create(applicationModuleParam));
    this.provideEventBusProvider = DoubleCheck.provider(ApplicationModule_ProvideEventBusFactory.create(applicationModuleParam));
    this.provideDeepLinkManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideDeepLinkManagerFactory.create(applicationModuleParam));
    this.provideTrackingManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideTrackingManagerFactory.create(applicationModuleParam));
    this.provideActivityAccessorProvider = DoubleCheck.provider(ApplicationModule_ProvideActivityAccessorFactory.create(applicationModuleParam));
    this.provideWebFeatureProvider = DoubleCheck.provider(ApplicationModule_ProvideWebFeatureFactory.create(applicationModuleParam));
    this.provideUserReservationViewModelProvider = DoubleCheck.provider(ApplicationModule_ProvideUserReservationViewModelFactory.create(applicationModuleParam));
    this.provideLocationDataProvider = DoubleCheck.provider(ApplicationModule_ProvideLocationDataProviderFactory.create(applicationModuleParam));
    this.provideTopbarAccessorProvider = DoubleCheck.provider(ApplicationModule_ProvideTopbarAccessorFactory.create(applicationModuleParam));
    this.provideSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideSharedPreferencesFactory.create(applicationModuleParam));
    // This factory needs no module argument, so it is created without applicationModuleParam or
    // apiModuleParam.
    this.provideFirebaseRemoteConfigProvider =
        DoubleCheck.provider(ConfigModule_Companion_ProvideFirebaseRemoteConfigFactory.create());
    // The remote-config provider assigned just above is passed in here, so this line must stay
    // below it.
    this.firebaseFleetConfigurationProvider =
        FirebaseFleetConfiguration_Factory.create(provideFirebaseRemoteConfigProvider);
    // The raw cast turns the concrete provider into a Provider<FleetConfiguration>. The
    // DoubleCheck wrapper makes the FirebaseFleetConfiguration a singleton, even though the
    // factory underneath is not one.
    this.bindFirebaseConfigProvider = DoubleCheck.provider((Provider) firebaseFleetConfigurationProvider);
    // FleetAPI comes from ApplicationModule, not from the Retrofit chain set up later from
    // ApiModule.
    this.provideFleetAPIProvider = DoubleCheck.provider(ApplicationModule_ProvideFleetAPIFactory.create(applicationModuleParam));
    this.vehicleTypesPersistenceControllerProvider =
        VehicleTypesPersistenceController_Factory.create(provideSharedPreferencesProvider);
    // The same cast-and-cache pattern as the configuration binding: one
    // VehicleTypesPersistenceController is shared under its PersistenceController<VehicleTypeDTO>
    // type.
    this.bindVehicleTypesPersistenceControllerProvider =
        DoubleCheck.provider((Provider) vehicleTypesPersistenceControllerProvider);
    // The vehicle persistence factory also takes the shared SharedPreferences provider.
    this.vehiclePersistenceControllerProvider =
        VehiclePersistenceController_Factory.create(provideSharedPreferencesProvider);
    // Caches a single VehiclePersistenceController behind its PersistenceController<VehicleDTO>
    // interface.
    this.bindVehiclePersistenceControllerProvider =
        DoubleCheck.provider((Provider) vehiclePersistenceControllerProvider);
    this.provideApiAdapterProvider = DoubleCheck.provider(ApplicationModule_ProvideApiAdapterFactory.create(applicationModuleParam));
    // ReservationDataProvider is the one application-module binding here whose factory takes other
    // providers. Context, ApiAdapter, EventBus and SharedPreferences must all be assigned above
    // this line. Their values are fetched only when the reservation provider is first requested.
    this.provideReservationDataProvider = DoubleCheck.provider(ApplicationModule_ProvideReservationDataProviderFactory.create(applicationModuleParam, provideContextProvider, provideApiAdapterProvider, provideEventBusProvider, provideSharedPreferencesProvider));
    this.provideQrCodeFeatureProvider = DoubleCheck.provider(ApplicationModule_ProvideQrCodeFeatureFactory.create(applicationModuleParam));
    this.provideHudMessageManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideHudMessageManagerFactory.create(applicationModuleParam));
    this.provideTextProvider = DoubleCheck.provider(ApplicationModule_ProvideTextProviderFactory.create(applicationModuleParam));
    this.provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(applicationModuleParam));
    this.provideVideoVerificationFeatureProvider = DoubleCheck.provider(ApplicationModule_ProvideVideoVerificationFeatureFactory.create(applicationModuleParam));
    // RequestManager is built from the cached EventBus, so it talks over the same bus as every
    // other injected object.
    this.provideRequestManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideRequestManagerFactory.create(applicationModuleParam, provideEventBusProvider));
    this.provideFleetFormatProvider = DoubleCheck.provider(ApplicationModule_ProvideFleetFormatFactory.create(applicationModuleParam));
    this.provideBaseUrlProvider = DoubleCheck.provider(ApiModule_ProvideBaseUrlFactory.create(apiModuleParam));
    // The auth repository and the HTTP client's authenticator depend on each other, so the repository is bound through a delegate set below.
    this.provideAuthRepositoryProvider = new DelegateFactory<>();
    // Receives the still-empty auth-repository placeholder. It works only because the provider is
    // stored now and asked for its value later.
    this.tokenRefreshAuthenticatorProvider = TokenRefreshAuthenticator_Factory.create(provideAuthRepositoryProvider);
    // Caching the client means one authenticator instance is built, the first time the client is
    // requested.
    this.provideOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvideOkHttpClientFactory.create(apiModuleParam, tokenRefreshAuthenticatorProvider));
    this.provideAdapterFactoryProvider = DoubleCheck.provider(ApiModule_ProvideAdapterFactoryFactory.create(apiModuleParam));
    this.provideConverterProvider = DoubleCheck.provider(ApiModule_ProvideConverterFactory.create(apiModuleParam));
    // Retrofit combines the cached base URL, OkHttpClient, call adapter factory and Gson converter
    // factory. All four are cached, so there is one Retrofit instance.
    this.provideRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideRetrofitFactory.create(apiModuleParam, provideBaseUrlProvider, provideOkHttpClientProvider, provideAdapterFactoryProvider, provideConverterProvider));
    // AuthService is created from the cached Retrofit. Through it the auth repository depends,
    // indirectly, on the authenticator that depends on the repository.
    this.provideAuthServiceProvider = DoubleCheck.provider(ApiModule_ProvideAuthServiceFactory.create(apiModuleParam, provideRetrofitProvider));
    DelegateFactory.setDelegate(provideAuthRepositoryProvider, DoubleCheck.provider(ApiModule_ProvideAuthRepositoryFactory.create(apiModuleParam, provideAuthServiceProvider)));
    // The providers from here to the end of initialize depend only on ApplicationModule, so their
    // order among themselves does not matter.
    this.provideMapMarkerGraphicProvider = DoubleCheck.provider(ApplicationModule_ProvideMapMarkerGraphicProviderFactory.create(applicationModuleParam));
    this.provideBottomSheetManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideBottomSheetManagerFactory.create(applicationModuleParam));
    this.provideCallFeatureProvider = DoubleCheck.provider(ApplicationModule_ProvideCallFeatureFactory.create(applicationModuleParam));
    this.provideDirectionsAPIProvider = DoubleCheck.provider(ApplicationModule_ProvideDirectionsAPIFactory.create(applicationModuleParam));
    this.provideAfterRentalPictureFeatureProvider = DoubleCheck.provider(ApplicationModule_ProvideAfterRentalPictureFeatureFactory.create(applicationModuleParam));
    this.provideCameraPermissionFeatureProvider = DoubleCheck.provider(ApplicationModule_ProvideCameraPermissionFeatureFactory.create(applicationModuleParam));
    this.provideStoragePermissionFeatureProvider = DoubleCheck.provider(ApplicationModule_ProvideStoragePermissionFeatureFactory.create(applicationModuleParam));
  }

  // Java picks an inject overload by the declared type of the argument. An object held through a
  // base-class reference therefore only gets the base class's fields.
  @Override
  public void inject(CarSharingApplication carSharingApplication) {
    injectCarSharingApplication(carSharingApplication);
  }

  // Sets the event bus on an AppEvent. The method returns nothing, and the caller keeps using its
  // own reference.
  @Override
  public void inject(AppEvent appEvent) {
    injectAppEvent(appEvent);
  }

  // Only gives LaunchActivity the shared DeepLinkManager.
  @Override
  public void inject(LaunchActivity launchActivity) {
    injectLaunchActivity(launchActivity);
  }

  // Fills every MainActivity dependency in one call. The fields are set in the fixed order of the
  // helper below.
  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  // Fills a MapFragment. The fragment receives its own new VehicleController.
  @Override
  public void inject(MapFragment mapFragment) {
    injectMapFragment(mapFragment);
  }

  // Fills a CardFragment with bus, API, view model, HUD manager and text provider.
  @Override
  public void inject(CardFragment cardFragment) {
    injectCardFragment(cardFragment);
  }

  // PanelFragment receives only the bus and the context.
  @Override
  public void inject(PanelFragment panelFragment) {
    injectPanelFragment(panelFragment);
  }

  // Fills a TopBarView. It shares the cached top-bar accessor that panel controllers also receive.
  @Override
  public void inject(TopBarView topBarView) {
    injectTopBarView(topBarView);
  }

  @Override
  public void inject(UpdateFragment updateFragment) {
    injectUpdateFragment(updateFragment);
  }

  // Injects into the same kind of object that provideTimeManagerProvider supplies. The object's
  // only field set here is the shared bus.
  @Override
  public void inject(TimeManager timeManager) {
    injectTimeManager(timeManager);
  }

  // Fills a TrackingManager, including the Application object as well as the Context.
  @Override
  public void inject(TrackingManager trackingManager) {
    injectTrackingManager(trackingManager);
  }

  // Fills a DeepLinkManager. It gets a new FleetRemoteConfig and a new VehicleController on each
  // call.
  @Override
  public void inject(DeepLinkManager deepLinkManager) {
    injectDeepLinkManager(deepLinkManager);
  }

  // Fills the nested AppProvider with the user and reservation providers and the request manager.
  @Override
  public void inject(CarSharingApplication.AppProvider appProvider) {
    injectAppProvider(appProvider);
  }

  @Override
  public void inject(UserDataProvider userDataProvider) {
    injectUserDataProvider(userDataProvider);
  }

  // A ReservationDataProvider gets its main inputs when its factory builds it. This call only adds
  // the tracking manager.
  @Override
  public void inject(ReservationDataProvider reservationDataProvider) {
    injectReservationDataProvider(reservationDataProvider);
  }

  @Override
  public void inject(LocationDataProvider locationDataProvider) {
    injectLocationDataProvider(locationDataProvider);
  }

  @Override
  public void inject(TextProvider textProvider) {
    injectTextProvider(textProvider);
  }

  @Override
  public void inject(MapMarkerGraphicProvider mapMarkerGraphicProvider) {
    injectMapMarkerGraphicProvider(mapMarkerGraphicProvider);
  }

  // Fills an ApiAdapterFleetbird. It receives its own VehicleController and request object,
  // together with the shared persistence controllers.
  @Override
  public void inject(ApiAdapterFleetbird apiAdapterFleetbird) {
    injectApiAdapterFleetbird(apiAdapterFleetbird);
  }

  @Override
  public void inject(VideoVerificationFeature videoVerificationFeature) {
    injectVideoVerificationFeature(videoVerificationFeature);
  }

  @Override
  public void inject(CallFeature callFeature) {
    injectCallFeature(callFeature);
  }

  @Override
  public void inject(QrCodeFeature qrCodeFeature) {
    injectQrCodeFeature(qrCodeFeature);
  }

  @Override
  public void inject(WebFeature webFeature) {
    injectWebFeature(webFeature);
  }

  @Override
  public void inject(AfterRentalPictureFeature afterRentalPictureFeature) {
    injectAfterRentalPictureFeature(afterRentalPictureFeature);
  }

  // Sets the four fields common to every request.
  @Override
  public void inject(BaseRequest baseRequest) {
    injectBaseRequest(baseRequest);
  }

  // A CarReservationHandlingRequest gets the same four base fields as a BaseRequest, plus a
  // location provider.
  @Override
  public void inject(CarReservationHandlingRequest carReservationHandlingRequest) {
    injectCarReservationHandlingRequest(carReservationHandlingRequest);
  }

  @Override
  public void inject(RequestActivityIndicatorController requestActivityIndicatorController) {
    injectRequestActivityIndicatorController(requestActivityIndicatorController);
  }

  @Override
  public void inject(MapMarkerController mapMarkerController) {
    injectMapMarkerController(mapMarkerController);
  }

  @Override
  public void inject(MapPolygonController mapPolygonController) {
    injectMapPolygonController(mapPolygonController);
  }

  // Only the fields declared through CardViewControllerBase's injector are set. Use the subclass
  // overloads below to get the extra subclass fields.
  @Override
  public void inject(CardViewControllerBase cardViewControllerBase) {
    injectCardViewControllerBase(cardViewControllerBase);
  }

  // Sets the base card-controller fields, then the subclass's vehicle controller and location
  // provider.
  @Override
  public void inject(CardViewControllerCompactOpenCarCheck cardViewControllerCompactOpenCarCheck) {
    injectCardViewControllerCompactOpenCarCheck(cardViewControllerCompactOpenCarCheck);
  }

  // In this helper set, CardViewControllerCarOpen receives the base card-controller fields only.
  @Override
  public void inject(CardViewControllerCarOpen cardViewControllerCarOpen) {
    injectCardViewControllerCarOpen(cardViewControllerCarOpen);
  }

  @Override
  public void inject(CardViewControllerCarReserved cardViewControllerCarReserved) {
    injectCardViewControllerCarReserved(cardViewControllerCarReserved);
  }

  @Override
  public void inject(CardViewControllerCarFreeCompact cardViewControllerCarFreeCompact) {
    injectCardViewControllerCarFreeCompact(cardViewControllerCarFreeCompact);
  }

  // Sets only the top-bar accessor and tracking manager that every PanelController subclass
  // receives.
  @Override
  public void inject(PanelController panelController) {
    injectPanelController(panelController);
  }

  // Sets the panel base fields plus context, bus, API and user data provider.
  @Override
  public void inject(PanelControllerRegistrationCardData panelControllerRegistrationCardData) {
    injectPanelControllerRegistrationCardData(panelControllerRegistrationCardData);
  }

  @Override
  public void inject(
      PanelControllerRegistrationPersonalData panelControllerRegistrationPersonalData) {
    injectPanelControllerRegistrationPersonalData(panelControllerRegistrationPersonalData);
  }

  @Override
  public void inject(
      PanelControllerRegistrationSuccessful panelControllerRegistrationSuccessful) {
    injectPanelControllerRegistrationSuccessful(panelControllerRegistrationSuccessful);
  }

  @Override
  public void inject(PanelControllerWeb panelControllerWeb) {
    injectPanelControllerWeb(panelControllerWeb);
  }

  // PanelControllerWebAndroidJsInterface is not filled through the panel base injector. It gets
  // only context, tracking manager and user data.
  @Override
  public void inject(
      PanelControllerWebAndroidJsInterface panelControllerWebAndroidJsInterface) {
    injectPanelControllerWebAndroidJsInterface(panelControllerWebAndroidJsInterface);
  }

  @Override
  public void inject(PanelControllerLogin panelControllerLogin) {
    injectPanelControllerLogin(panelControllerLogin);
  }

  @Override
  public void inject(PanelControllerReservationHistory panelControllerReservationHistory) {
    injectPanelControllerReservationHistory(panelControllerReservationHistory);
  }

  @Override
  public void inject(PanelControllerMainMenu panelControllerMainMenu) {
    injectPanelControllerMainMenu(panelControllerMainMenu);
  }

  @Override
  public void inject(PanelControllerReservationConclusion panelControllerReservationConclusion) {
    injectPanelControllerReservationConclusion(panelControllerReservationConclusion);
  }

  // The five-star rating panel receives the tracking manager twice: once through the base injector
  // and once through its own. Both calls pass the same cached instance.
  @Override
  public void inject(PanelControllerFiveStarRating panelControllerFiveStarRating) {
    injectPanelControllerFiveStarRating(panelControllerFiveStarRating);
  }

  @Override
  public void inject(PanelControllerDamageReport panelControllerDamageReport) {
    injectPanelControllerDamageReport(panelControllerDamageReport);
  }

  @Override
  public void inject(PanelControllerDamageList panelControllerDamageList) {
    injectPanelControllerDamageList(panelControllerDamageList);
  }

  @Override
  public void inject(PanelControllerNearbyVehicles panelControllerNearbyVehicles) {
    injectPanelControllerNearbyVehicles(panelControllerNearbyVehicles);
  }

  @Override
  public void inject(PanelControllerQrReader panelControllerQrReader) {
    injectPanelControllerQrReader(panelControllerQrReader);
  }

  @Override
  public void inject(PanelControllerTutorial panelControllerTutorial) {
    injectPanelControllerTutorial(panelControllerTutorial);
  }

  @Override
  public void inject(PanelControllerVideoVerification panelControllerVideoVerification) {
    injectPanelControllerVideoVerification(panelControllerVideoVerification);
  }

  // Sets the panel base fields plus the activity accessor and context.
  @Override
  public void inject(
      PanelControllerVideoVerificationCamera panelControllerVideoVerificationCamera) {
    injectPanelControllerVideoVerificationCamera(panelControllerVideoVerificationCamera);
  }

  @Override
  public void inject(
      PanelControllerPointOfInterestDetail panelControllerPointOfInterestDetail) {
    injectPanelControllerPointOfInterestDetail(panelControllerPointOfInterestDetail);
  }

  @Override
  public void inject(
      PanelControllerAfterRentalPicture panelControllerAfterRentalPicture) {
    injectPanelControllerAfterRentalPicture(panelControllerAfterRentalPicture);
  }

  @Override
  public void inject(PanelControllerPrivacySettings panelControllerPrivacySettings) {
    injectPanelControllerPrivacySettings(panelControllerPrivacySettings);
  }

  @Override
  public void inject(PanelControllerVehicleStatusReport panelControllerVehicleStatusReport) {
    injectPanelControllerVehicleStatusReport(panelControllerVehicleStatusReport);
  }

  // Fills a MapPathController, including the cached DirectionsAPI.
  @Override
  public void inject(MapPathController mapPathController) {
    injectMapPathController(mapPathController);
  }

  // Fills a CurrentUserViewModel. It receives a new VehicleController and a new FleetRemoteConfig
  // each time.
  @Override
  public void inject(CurrentUserViewModel currentUserViewModel) {
    injectCurrentUserViewModel(currentUserViewModel);
  }

  // Fills a CardViewModel, including its own new VehicleController.
  @Override
  public void inject(CardViewModel cardViewModel) {
    injectCardViewModel(cardViewModel);
  }

  @Override
  public void inject(SupportPromptHandler supportPromptHandler) {
    injectSupportPromptHandler(supportPromptHandler);
  }

  @Override
  public void inject(CardWidgetTally cardWidgetTally) {
    injectCardWidgetTally(cardWidgetTally);
  }

  @Override
  public void inject(
      CardWidgetReservationCountDown cardWidgetReservationCountDown) {
    injectCardWidgetReservationCountDown(cardWidgetReservationCountDown);
  }

  @Override
  public void inject(CardWidgetDurationPicker cardWidgetDurationPicker) {
    injectCardWidgetDurationPicker(cardWidgetDurationPicker);
  }

  @Override
  public void inject(
      CardWidgetBillingAddressPicker cardWidgetBillingAddressPicker) {
    injectCardWidgetBillingAddressPicker(cardWidgetBillingAddressPicker);
  }

  @Override
  public void inject(CardWidgetSettingsButton cardWidgetSettingsButton) {
    injectCardWidgetSettingsButton(cardWidgetSettingsButton);
  }

  @Override
  public void inject(CardWidgetLocation cardWidgetLocation) {
    injectCardWidgetLocation(cardWidgetLocation);
  }

  @Override
  public void inject(UserVerificationBannerView userVerificationBannerView) {
    injectUserVerificationBannerView(userVerificationBannerView);
  }

  @Override
  public void inject(HudMessagesDashboardView hudMessagesDashboardView) {
    injectHudMessagesDashboardView(hudMessagesDashboardView);
  }

  // Declared by ApplicationComponent for BottomSheet.
  @Override
  public void inject(BottomSheet bottomSheet) {
  }

  // Only the shared BottomSheetManager is set on a BottomSheetView.
  @Override
  public void inject(BottomSheetView bottomSheetView) {
    injectBottomSheetView(bottomSheetView);
  }

  @Override
  public void inject(ServiceNotificationHandler serviceNotificationHandler) {
    injectServiceNotificationHandler(serviceNotificationHandler);
  }

  @Override
  public void inject(MapMarkerContainerHexGrid mapMarkerContainerHexGrid) {
    injectMapMarkerContainerHexGrid(mapMarkerContainerHexGrid);
  }

  // Sets only the fields common to all markers: the graphic provider and the context.
  @Override
  public void inject(MapMarker mapMarker) {
    injectMapMarker(mapMarker);
  }

  @Override
  public void inject(MapMarkerCar mapMarkerCar) {
    injectMapMarkerCar(mapMarkerCar);
  }

  @Override
  public void inject(MapMarkerCity mapMarkerCity) {
    injectMapMarkerCity(mapMarkerCity);
  }

  // A cluster marker gets the base marker fields, then its own bus, context and activity accessor.
  @Override
  public void inject(MapMarkerCluster mapMarkerCluster) {
    injectMapMarkerCluster(mapMarkerCluster);
  }

  @Override
  public void inject(MapWidgetSearchNavigation mapWidgetSearchNavigation) {
    injectMapWidgetSearchNavigation(mapWidgetSearchNavigation);
  }

  @Override
  public void inject(MapWidgetLocationCarousel mapWidgetLocationCarousel) {
    injectMapWidgetLocationCarousel(mapWidgetLocationCarousel);
  }

  // Fills the nested BarButton class with the shared context.
  @Override
  public void inject(TopBarView.BarButton barButton) {
    injectBarButton(barButton);
  }

  @Override
  public void inject(SplashDrawable splashDrawable) {
    injectSplashDrawable(splashDrawable);
  }

  @Override
  public void inject(ChooserPopup chooserPopup) {
    injectChooserPopup(chooserPopup);
  }

  @Override
  public void inject(AdjustTracker adjustTracker) {
    injectAdjustTracker(adjustTracker);
  }

  @Override
  public void inject(FlurryTracker flurryTracker) {
    injectFlurryTracker(flurryTracker);
  }

  @Override
  public void inject(BottomSheetTermsOfService bottomSheetTermsOfService) {
    injectBottomSheetTermsOfService(bottomSheetTermsOfService);
  }

  @Override
  public void inject(StripeCardPaymentRegistration stripeCardPaymentRegistration) {
    injectStripeCardPaymentRegistration(stripeCardPaymentRegistration);
  }

  // Gives a Reservation model object the shared FleetFormat.
  @Override
  public void inject(Reservation reservation) {
    injectReservation(reservation);
  }

  // Not cached: each call builds a new VehicleController. For example, MainActivity and
  // MapFragment hold two different controllers. Both wrap the same cached FleetAPI and the same
  // two persistence controllers, so persisted state is shared.
  private VehicleController getVehicleController() {
    return new VehicleController(provideFleetAPIProvider.get(), bindVehicleTypesPersistenceControllerProvider.get(), bindVehiclePersistenceControllerProvider.get());
  }

  // Builds a new FleetRemoteConfig around the single cached FleetConfiguration on each call.
  // MainActivity instead receives that FleetConfiguration directly.
  private FleetRemoteConfig getFleetRemoteConfig() {
    return new FleetRemoteConfig(bindFirebaseConfigProvider.get());
  }

  // A separate authenticator from the one inside the cached OkHttpClient. DoubleCheck.lazy asks
  // the repository placeholder for its value only when the Lazy is first read, and then keeps that
  // result.
  private TokenRefreshAuthenticator getTokenRefreshAuthenticator() {
    return new TokenRefreshAuthenticator(DoubleCheck.lazy(provideAuthRepositoryProvider));
  }

  // Builds a fresh request object on each call, from the cached Context and a fresh authenticator.
  // The value is typed as Object, and ApiAdapterFleetbird's injector receives it that way.
  private Object getFleetbirdRequests() {
    return FleetbirdRequests_Factory.newInstance(provideContextProvider.get(), getTokenRefreshAuthenticator());
  }

  // Builds a new RegistrationController per call, on top of the cached FleetAPI.
  private RegistrationController getRegistrationController() {
    return new RegistrationController(provideFleetAPIProvider.get());
  }

  // Each helper sets fields in the listed order and returns the same instance it was given. The
  // public inject methods ignore that return value.
  private CarSharingApplication injectCarSharingApplication(CarSharingApplication instance) {
    CarSharingApplication_MembersInjector.injectContext(instance, provideContextProvider.get());
    CarSharingApplication_MembersInjector.injectTimeManager(instance, provideTimeManagerProvider.get());
    CarSharingApplication_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    return instance;
  }

  // Sets the bus that the AppEvent holds.
  private AppEvent injectAppEvent(AppEvent instance) {
    AppEvent_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    return instance;
  }

  // The only field set on a LaunchActivity.
  private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
    LaunchActivity_MembersInjector.injectDeeplinkManager(instance, provideDeepLinkManagerProvider.get());
    return instance;
  }

  // MainActivity gets FleetConfiguration directly from bindFirebaseConfigProvider, unlike other
  // classes that receive a wrapping FleetRemoteConfig. Its VehicleController is a fresh one, not
  // shared with other screens.
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    MainActivity_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    MainActivity_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    MainActivity_MembersInjector.injectWebFeature(instance, provideWebFeatureProvider.get());
    MainActivity_MembersInjector.injectUserViewModel(instance, provideUserReservationViewModelProvider.get());
    MainActivity_MembersInjector.injectLocationProvider(instance, provideLocationDataProvider.get());
    MainActivity_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    MainActivity_MembersInjector.injectDeeplinkManager(instance, provideDeepLinkManagerProvider.get());
    MainActivity_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
    MainActivity_MembersInjector.injectConfig(instance, bindFirebaseConfigProvider.get());
    // getVehicleController runs here, so a new controller is created each time a MainActivity is
    // injected.
    MainActivity_MembersInjector.injectVehicleController(instance, getVehicleController());
    MainActivity_MembersInjector.injectReservationDataProvider(instance, provideReservationDataProvider.get());
    return instance;
  }

  // MapFragment receives the shared QR code feature and a fresh VehicleController, along with the
  // common bus, API, context, location and view model.
  private MapFragment injectMapFragment(MapFragment instance) {
    MapFragment_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    MapFragment_MembersInjector.injectApi(instance, provideApiAdapterProvider.get());
    MapFragment_MembersInjector.injectContext(instance, provideContextProvider.get());
    MapFragment_MembersInjector.injectLocationProvider(instance, provideLocationDataProvider.get());
    MapFragment_MembersInjector.injectQrCodeFeature(instance, provideQrCodeFeatureProvider.get());
    MapFragment_MembersInjector.injectUserViewModel(instance, provideUserReservationViewModelProvider.get());
    MapFragment_MembersInjector.injectVehicleController(instance, getVehicleController());
    return instance;
  }

  // CardFragment gets the HUD manager through the injector method named injectHud.
  private CardFragment injectCardFragment(CardFragment instance) {
    CardFragment_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    CardFragment_MembersInjector.injectApi(instance, provideApiAdapterProvider.get());
    CardFragment_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    CardFragment_MembersInjector.injectHud(instance, provideHudMessageManagerProvider.get());
    CardFragment_MembersInjector.injectText(instance, provideTextProvider.get());
    return instance;
  }

  // PanelFragment depends on only two shared objects.
  private PanelFragment injectPanelFragment(PanelFragment instance) {
    PanelFragment_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    PanelFragment_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // TopBarView receives the same top-bar accessor instance as MainActivity and every panel
  // controller.
  private TopBarView injectTopBarView(TopBarView instance) {
    TopBarView_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    TopBarView_MembersInjector.injectContext(instance, provideContextProvider.get());
    TopBarView_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    TopBarView_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    TopBarView_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    return instance;
  }

  // UpdateFragment receives the bus and context only.
  private UpdateFragment injectUpdateFragment(UpdateFragment instance) {
    UpdateFragment_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    UpdateFragment_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // A TimeManager gets only the shared bus through injection.
  private TimeManager injectTimeManager(TimeManager instance) {
    TimeManager_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    return instance;
  }

  // TrackingManager receives the Application and the Context as two separate injected values.
  private TrackingManager injectTrackingManager(TrackingManager instance) {
    TrackingManager_MembersInjector.injectContext(instance, provideContextProvider.get());
    TrackingManager_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    TrackingManager_MembersInjector.injectLocationProvider(instance, provideLocationDataProvider.get());
    TrackingManager_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  // DeepLinkManager's configuration comes as a new FleetRemoteConfig, and its vehicle controller
  // is also new for each injected instance.
  private DeepLinkManager injectDeepLinkManager(DeepLinkManager instance) {
    DeepLinkManager_MembersInjector.injectContext(instance, provideContextProvider.get());
    DeepLinkManager_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    DeepLinkManager_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    DeepLinkManager_MembersInjector.injectVideoVerificationFeature(instance, provideVideoVerificationFeatureProvider.get());
    DeepLinkManager_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    DeepLinkManager_MembersInjector.injectConfig(instance, getFleetRemoteConfig());
    DeepLinkManager_MembersInjector.injectVehicleController(instance, getVehicleController());
    return instance;
  }

  // AppProvider's three dependencies are all cached, so it shares them with every other consumer.
  private CarSharingApplication.AppProvider injectAppProvider(CarSharingApplication.AppProvider instance) {
    CarSharingApplication_AppProvider_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    CarSharingApplication_AppProvider_MembersInjector.injectReservationDataProvider(instance, provideReservationDataProvider.get());
    CarSharingApplication_AppProvider_MembersInjector.injectRequestManager(instance, provideRequestManagerProvider.get());
    return instance;
  }

  // Injects context and bus into a UserDataProvider instance.
  private UserDataProvider injectUserDataProvider(UserDataProvider instance) {
    UserDataProvider_MembersInjector.injectContext(instance, provideContextProvider.get());
    UserDataProvider_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    return instance;
  }

  // Only the tracking manager is set here. The factory call in initialize passes the other
  // dependencies.
  private ReservationDataProvider injectReservationDataProvider(ReservationDataProvider instance) {
    ReservationDataProvider_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    return instance;
  }

  // LocationDataProvider gets the API adapter and FleetFormat in addition to context and bus.
  private LocationDataProvider injectLocationDataProvider(LocationDataProvider instance) {
    LocationDataProvider_MembersInjector.injectContext(instance, provideContextProvider.get());
    LocationDataProvider_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    LocationDataProvider_MembersInjector.injectApi(instance, provideApiAdapterProvider.get());
    LocationDataProvider_MembersInjector.injectFleetFormat(instance, provideFleetFormatProvider.get());
    return instance;
  }

  // TextProvider depends only on the context.
  private TextProvider injectTextProvider(TextProvider instance) {
    TextProvider_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // Sets the event bus and context on a MapMarkerGraphicProvider.
  private MapMarkerGraphicProvider injectMapMarkerGraphicProvider(
      MapMarkerGraphicProvider instance) {
    MapMarkerGraphicProvider_MembersInjector.injectEventBus(instance, provideEventBusProvider.get());
    MapMarkerGraphicProvider_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // The adapter's own VehicleController is new, but it wraps the same persistence controllers that
  // are also passed to the adapter directly here. Both paths therefore reach one set of persisted
  // data.
  private ApiAdapterFleetbird injectApiAdapterFleetbird(ApiAdapterFleetbird instance) {
    ApiAdapterFleetbird_MembersInjector.injectHudMessagesManager(instance, provideHudMessageManagerProvider.get());
    ApiAdapterFleetbird_MembersInjector.injectFleetApi(instance, provideFleetAPIProvider.get());
    ApiAdapterFleetbird_MembersInjector.injectVehicleController(instance, getVehicleController());
    ApiAdapterFleetbird_MembersInjector.injectVehiclePersistenceController(instance, bindVehiclePersistenceControllerProvider.get());
    ApiAdapterFleetbird_MembersInjector.injectVehicleTypePersistenceController(instance, bindVehicleTypesPersistenceControllerProvider.get());
    // A request object is built anew for each injected adapter, each with its own authenticator.
    ApiAdapterFleetbird_MembersInjector.injectRequests(instance, getFleetbirdRequests());
    return instance;
  }

  // Gives the video verification feature the activity accessor and context.
  private VideoVerificationFeature injectVideoVerificationFeature(VideoVerificationFeature instance) {
    VideoVerificationFeature_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    VideoVerificationFeature_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // CallFeature also receives the user view model, location provider and text provider.
  private CallFeature injectCallFeature(CallFeature instance) {
    CallFeature_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    CallFeature_MembersInjector.injectContext(instance, provideContextProvider.get());
    CallFeature_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    CallFeature_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    CallFeature_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    return instance;
  }

  // Gives the QR code feature the activity accessor and context.
  private QrCodeFeature injectQrCodeFeature(QrCodeFeature instance) {
    QrCodeFeature_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    QrCodeFeature_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // Gives the web feature the activity accessor and context.
  private WebFeature injectWebFeature(WebFeature instance) {
    WebFeature_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    WebFeature_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // Gives the after-rental picture feature the activity accessor and context.
  private AfterRentalPictureFeature injectAfterRentalPictureFeature(
      AfterRentalPictureFeature instance) {
    AfterRentalPictureFeature_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    AfterRentalPictureFeature_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // The bus field is set through an injector method named inject_eventBus. Subclass helpers call
  // that same method.
  private BaseRequest injectBaseRequest(BaseRequest instance) {
    BaseRequest_MembersInjector.inject_eventBus(instance, provideEventBusProvider.get());
    BaseRequest_MembersInjector.injectContext(instance, provideContextProvider.get());
    BaseRequest_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    BaseRequest_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    return instance;
  }

  // Repeats the four BaseRequest injections so the inherited fields are filled, then adds the
  // subclass's location provider.
  private CarReservationHandlingRequest injectCarReservationHandlingRequest(
      CarReservationHandlingRequest instance) {
    BaseRequest_MembersInjector.inject_eventBus(instance, provideEventBusProvider.get());
    BaseRequest_MembersInjector.injectContext(instance, provideContextProvider.get());
    BaseRequest_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    BaseRequest_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    CarReservationHandlingRequest_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    return instance;
  }

  // The activity indicator controller shares the cached RequestManager with AppProvider.
  private RequestActivityIndicatorController injectRequestActivityIndicatorController(
      RequestActivityIndicatorController instance) {
    RequestActivityIndicatorController_MembersInjector.injectContext(instance, provideContextProvider.get());
    RequestActivityIndicatorController_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    RequestActivityIndicatorController_MembersInjector.injectRequestManager(instance, provideRequestManagerProvider.get());
    return instance;
  }

  // MapMarkerController receives the same graphic provider instance as every MapMarker.
  private MapMarkerController injectMapMarkerController(MapMarkerController instance) {
    MapMarkerController_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    MapMarkerController_MembersInjector.injectContext(instance, provideContextProvider.get());
    MapMarkerController_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    MapMarkerController_MembersInjector.injectMarkerGraphicProvider(instance, provideMapMarkerGraphicProvider.get());
    return instance;
  }

  // MapPolygonController gets the HUD manager and activity accessor along with context and
  // location.
  private MapPolygonController injectMapPolygonController(MapPolygonController instance) {
    MapPolygonController_MembersInjector.injectContext(instance, provideContextProvider.get());
    MapPolygonController_MembersInjector.injectLocationProvider(instance, provideLocationDataProvider.get());
    MapPolygonController_MembersInjector.injectHudMessagesManager(instance, provideHudMessageManagerProvider.get());
    MapPolygonController_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    return instance;
  }

  // Nine base fields are set here. Each subclass helper below repeats these same nine calls before
  // adding its own.
  private CardViewControllerBase injectCardViewControllerBase(
      CardViewControllerBase instance) {
    CardViewControllerBase_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    CardViewControllerBase_MembersInjector.injectContext(instance, provideContextProvider.get());
    CardViewControllerBase_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    CardViewControllerBase_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    CardViewControllerBase_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    CardViewControllerBase_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    CardViewControllerBase_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    CardViewControllerBase_MembersInjector.injectBottomSheetManager(instance, provideBottomSheetManagerProvider.get());
    // A fresh FleetRemoteConfig per controller, each wrapping the one cached FleetConfiguration.
    CardViewControllerBase_MembersInjector.injectConfig(instance, getFleetRemoteConfig());
    return instance;
  }

  // The location provider is set twice, once through the base injector and once through the
  // subclass injector. Both pass the same cached LocationDataProvider.
  private CardViewControllerCompactOpenCarCheck injectCardViewControllerCompactOpenCarCheck(
      CardViewControllerCompactOpenCarCheck instance) {
    CardViewControllerBase_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    CardViewControllerBase_MembersInjector.injectContext(instance, provideContextProvider.get());
    CardViewControllerBase_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    CardViewControllerBase_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    CardViewControllerBase_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    CardViewControllerBase_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    CardViewControllerBase_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    CardViewControllerBase_MembersInjector.injectBottomSheetManager(instance, provideBottomSheetManagerProvider.get());
    CardViewControllerBase_MembersInjector.injectConfig(instance, getFleetRemoteConfig());
    // The subclass gets its own new VehicleController, not one shared with other controllers.
    CardViewControllerCompactOpenCarCheck_MembersInjector.injectVehicleController(instance, getVehicleController());
    CardViewControllerCompactOpenCarCheck_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    return instance;
  }

  // Only the nine base card-controller fields are set for this subclass.
  private CardViewControllerCarOpen injectCardViewControllerCarOpen(
      CardViewControllerCarOpen instance) {
    CardViewControllerBase_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    CardViewControllerBase_MembersInjector.injectContext(instance, provideContextProvider.get());
    CardViewControllerBase_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    CardViewControllerBase_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    CardViewControllerBase_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    CardViewControllerBase_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    CardViewControllerBase_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    CardViewControllerBase_MembersInjector.injectBottomSheetManager(instance, provideBottomSheetManagerProvider.get());
    CardViewControllerBase_MembersInjector.injectConfig(instance, getFleetRemoteConfig());
    return instance;
  }

  // Same nine base fields as the other card controllers, with no subclass additions.
  private CardViewControllerCarReserved injectCardViewControllerCarReserved(
      CardViewControllerCarReserved instance) {
    CardViewControllerBase_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    CardViewControllerBase_MembersInjector.injectContext(instance, provideContextProvider.get());
    CardViewControllerBase_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    CardViewControllerBase_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    CardViewControllerBase_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    CardViewControllerBase_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    CardViewControllerBase_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    CardViewControllerBase_MembersInjector.injectBottomSheetManager(instance, provideBottomSheetManagerProvider.get());
    CardViewControllerBase_MembersInjector.injectConfig(instance, getFleetRemoteConfig());
    return instance;
  }

  // Same nine base fields again, with no subclass additions.
  private CardViewControllerCarFreeCompact injectCardViewControllerCarFreeCompact(
      CardViewControllerCarFreeCompact instance) {
    CardViewControllerBase_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    CardViewControllerBase_MembersInjector.injectContext(instance, provideContextProvider.get());
    CardViewControllerBase_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    CardViewControllerBase_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    CardViewControllerBase_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    CardViewControllerBase_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    CardViewControllerBase_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    CardViewControllerBase_MembersInjector.injectBottomSheetManager(instance, provideBottomSheetManagerProvider.get());
    CardViewControllerBase_MembersInjector.injectConfig(instance, getFleetRemoteConfig());
    return instance;
  }

  // The two panel base fields. Every PanelController subclass helper below starts with these two
  // calls.
  private PanelController injectPanelController(PanelController instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    return instance;
  }

  // After the base fields, this helper adds context, bus, API and user data provider.
  private PanelControllerRegistrationCardData injectPanelControllerRegistrationCardData(
      PanelControllerRegistrationCardData instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerRegistrationCardData_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerRegistrationCardData_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    PanelControllerRegistrationCardData_MembersInjector.injectApi(instance, provideApiAdapterProvider.get());
    PanelControllerRegistrationCardData_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    return instance;
  }

  // Receives a new RegistrationController, built over the cached FleetAPI, alongside the shared
  // providers.
  private PanelControllerRegistrationPersonalData injectPanelControllerRegistrationPersonalData(
      PanelControllerRegistrationPersonalData instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerRegistrationPersonalData_MembersInjector.injectApi(instance, provideApiAdapterProvider.get());
    PanelControllerRegistrationPersonalData_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerRegistrationPersonalData_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    PanelControllerRegistrationPersonalData_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    PanelControllerRegistrationPersonalData_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    PanelControllerRegistrationPersonalData_MembersInjector.injectRegistrationController(instance, getRegistrationController());
    return instance;
  }

  // Adds text provider, user data provider and bus to the panel base fields.
  private PanelControllerRegistrationSuccessful injectPanelControllerRegistrationSuccessful(
      PanelControllerRegistrationSuccessful instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerRegistrationSuccessful_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    PanelControllerRegistrationSuccessful_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    PanelControllerRegistrationSuccessful_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    return instance;
  }

  // The web panel gets the cached WebFeature, the same instance MainActivity receives.
  private PanelControllerWeb injectPanelControllerWeb(PanelControllerWeb instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerWeb_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerWeb_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    PanelControllerWeb_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    PanelControllerWeb_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    PanelControllerWeb_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    PanelControllerWeb_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    PanelControllerWeb_MembersInjector.injectWebFeature(instance, provideWebFeatureProvider.get());
    return instance;
  }

  // No PanelController base fields are set here.
  private PanelControllerWebAndroidJsInterface injectPanelControllerWebAndroidJsInterface(
      PanelControllerWebAndroidJsInterface instance) {
    PanelControllerWebAndroidJsInterface_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerWebAndroidJsInterface_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerWebAndroidJsInterface_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    return instance;
  }

  // The login panel gets a new FleetRemoteConfig in addition to the shared bus, user, API, context
  // and location providers.
  private PanelControllerLogin injectPanelControllerLogin(PanelControllerLogin instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerLogin_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    PanelControllerLogin_MembersInjector.injectUserProvider(instance, provideUserDataProvider.get());
    PanelControllerLogin_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    PanelControllerLogin_MembersInjector.injectApi(instance, provideApiAdapterProvider.get());
    PanelControllerLogin_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerLogin_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    PanelControllerLogin_MembersInjector.injectConfig(instance, getFleetRemoteConfig());
    return instance;
  }

  // Adds bus, context and the cached ReservationDataProvider.
  private PanelControllerReservationHistory injectPanelControllerReservationHistory(
      PanelControllerReservationHistory instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerReservationHistory_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    PanelControllerReservationHistory_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerReservationHistory_MembersInjector.injectReservationDataProvider(instance, provideReservationDataProvider.get());
    return instance;
  }

  // The main menu panel receives eight dependencies on top of the panel base fields, including a
  // new FleetRemoteConfig.
  private PanelControllerMainMenu injectPanelControllerMainMenu(PanelControllerMainMenu instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerMainMenu_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    PanelControllerMainMenu_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerMainMenu_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    PanelControllerMainMenu_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    PanelControllerMainMenu_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    PanelControllerMainMenu_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    PanelControllerMainMenu_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    PanelControllerMainMenu_MembersInjector.injectConfig(instance, getFleetRemoteConfig());
    return instance;
  }

  // The conclusion panel gets the reservation provider through an injector method named
  // injectReservationProvider, plus FleetFormat.
  private PanelControllerReservationConclusion injectPanelControllerReservationConclusion(
      PanelControllerReservationConclusion instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerReservationConclusion_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    PanelControllerReservationConclusion_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerReservationConclusion_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    PanelControllerReservationConclusion_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    PanelControllerReservationConclusion_MembersInjector.injectReservationProvider(instance, provideReservationDataProvider.get());
    PanelControllerReservationConclusion_MembersInjector.injectFleetFormat(instance, provideFleetFormatProvider.get());
    return instance;
  }

  // The second tracking-manager call writes through the subclass injector. It passes the same
  // object the base call set just before.
  private PanelControllerFiveStarRating injectPanelControllerFiveStarRating(
      PanelControllerFiveStarRating instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerFiveStarRating_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerFiveStarRating_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    PanelControllerFiveStarRating_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    return instance;
  }

  // The damage report panel receives both the ApiAdapter and the FleetAPI, which are separate
  // bindings here.
  private PanelControllerDamageReport injectPanelControllerDamageReport(
      PanelControllerDamageReport instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerDamageReport_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    PanelControllerDamageReport_MembersInjector.injectApi(instance, provideApiAdapterProvider.get());
    PanelControllerDamageReport_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerDamageReport_MembersInjector.injectHudMessagesManager(instance, provideHudMessageManagerProvider.get());
    PanelControllerDamageReport_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    PanelControllerDamageReport_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    PanelControllerDamageReport_MembersInjector.injectFleetApi(instance, provideFleetAPIProvider.get());
    return instance;
  }

  // The damage list panel gets the cached CallFeature.
  private PanelControllerDamageList injectPanelControllerDamageList(
      PanelControllerDamageList instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerDamageList_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    PanelControllerDamageList_MembersInjector.injectCallFeature(instance, provideCallFeatureProvider.get());
    PanelControllerDamageList_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // Adds only the location provider to the panel base fields.
  private PanelControllerNearbyVehicles injectPanelControllerNearbyVehicles(
      PanelControllerNearbyVehicles instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerNearbyVehicles_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    return instance;
  }

  // The QR reader panel gets its own new VehicleController.
  private PanelControllerQrReader injectPanelControllerQrReader(
      PanelControllerQrReader instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerQrReader_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerQrReader_MembersInjector.injectVehicleController(instance, getVehicleController());
    return instance;
  }

  // Adds context, text provider, view model and a fresh FleetRemoteConfig.
  private PanelControllerTutorial injectPanelControllerTutorial(PanelControllerTutorial instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerTutorial_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerTutorial_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    PanelControllerTutorial_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    PanelControllerTutorial_MembersInjector.injectConfig(instance, getFleetRemoteConfig());
    return instance;
  }

  // Adds activity accessor, context, user data and API.
  private PanelControllerVideoVerification injectPanelControllerVideoVerification(
      PanelControllerVideoVerification instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerVideoVerification_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    PanelControllerVideoVerification_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerVideoVerification_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    PanelControllerVideoVerification_MembersInjector.injectApi(instance, provideApiAdapterProvider.get());
    return instance;
  }

  // Adds activity accessor and context only.
  private PanelControllerVideoVerificationCamera injectPanelControllerVideoVerificationCamera(
      PanelControllerVideoVerificationCamera instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerVideoVerificationCamera_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    PanelControllerVideoVerificationCamera_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // Adds only the context.
  private PanelControllerPointOfInterestDetail injectPanelControllerPointOfInterestDetail(
      PanelControllerPointOfInterestDetail instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerPointOfInterestDetail_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // Adds context and text provider.
  private PanelControllerAfterRentalPicture injectPanelControllerAfterRentalPicture(
      PanelControllerAfterRentalPicture instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerAfterRentalPicture_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerAfterRentalPicture_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    return instance;
  }

  // The privacy settings panel receives the cached SharedPreferences, the same object the
  // persistence controllers and TrackingManager use.
  private PanelControllerPrivacySettings injectPanelControllerPrivacySettings(
      PanelControllerPrivacySettings instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerPrivacySettings_MembersInjector.injectContext(instance, provideContextProvider.get());
    PanelControllerPrivacySettings_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  // Adds activity accessor, reservation provider and bus.
  private PanelControllerVehicleStatusReport injectPanelControllerVehicleStatusReport(
      PanelControllerVehicleStatusReport instance) {
    PanelController_MembersInjector.injectTopbarAccessor(instance, provideTopbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    PanelControllerVehicleStatusReport_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    PanelControllerVehicleStatusReport_MembersInjector.injectReservationDataProvider(instance, provideReservationDataProvider.get());
    PanelControllerVehicleStatusReport_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    return instance;
  }

  // MapPathController is the only consumer of DirectionsAPI in these helpers.
  private MapPathController injectMapPathController(MapPathController instance) {
    MapPathController_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    MapPathController_MembersInjector.injectContext(instance, provideContextProvider.get());
    MapPathController_MembersInjector.injectApiAdapter(instance, provideApiAdapterProvider.get());
    MapPathController_MembersInjector.injectDirectionsAPI(instance, provideDirectionsAPIProvider.get());
    return instance;
  }

  // CurrentUserViewModel gets ten dependencies. The vehicle controller and the FleetRemoteConfig
  // wrapper are new for each call, and the rest are cached.
  private CurrentUserViewModel injectCurrentUserViewModel(CurrentUserViewModel instance) {
    CurrentUserViewModel_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    CurrentUserViewModel_MembersInjector.injectReservationDataProvider(instance, provideReservationDataProvider.get());
    CurrentUserViewModel_MembersInjector.injectAfterRentalPictureFeature(instance, provideAfterRentalPictureFeatureProvider.get());
    CurrentUserViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
    CurrentUserViewModel_MembersInjector.injectApi(instance, provideApiAdapterProvider.get());
    CurrentUserViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    CurrentUserViewModel_MembersInjector.injectVehicleController(instance, getVehicleController());
    CurrentUserViewModel_MembersInjector.injectFleetConfig(instance, getFleetRemoteConfig());
    CurrentUserViewModel_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    CurrentUserViewModel_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    return instance;
  }

  // CardViewModel receives its own VehicleController along with eight cached dependencies.
  private CardViewModel injectCardViewModel(CardViewModel instance) {
    CardViewModel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    CardViewModel_MembersInjector.injectApi(instance, provideApiAdapterProvider.get());
    CardViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
    CardViewModel_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    CardViewModel_MembersInjector.injectUserProvider(instance, provideUserDataProvider.get());
    CardViewModel_MembersInjector.injectHudManager(instance, provideHudMessageManagerProvider.get());
    CardViewModel_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    CardViewModel_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    CardViewModel_MembersInjector.injectVehicleController(instance, getVehicleController());
    return instance;
  }

  // SupportPromptHandler's eight dependencies are all cached singletons.
  private SupportPromptHandler injectSupportPromptHandler(SupportPromptHandler instance) {
    SupportPromptHandler_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    SupportPromptHandler_MembersInjector.injectApi(instance, provideApiAdapterProvider.get());
    SupportPromptHandler_MembersInjector.injectCallFeature(instance, provideCallFeatureProvider.get());
    SupportPromptHandler_MembersInjector.injectContext(instance, provideContextProvider.get());
    SupportPromptHandler_MembersInjector.injectCurrentUserViewModel(instance, provideUserReservationViewModelProvider.get());
    SupportPromptHandler_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    SupportPromptHandler_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    SupportPromptHandler_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    return instance;
  }

  // Sets text, location, bus and FleetFormat on the tally widget.
  private CardWidgetTally injectCardWidgetTally(CardWidgetTally instance) {
    CardWidgetTally_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    CardWidgetTally_MembersInjector.injectLocationProvider(instance, provideLocationDataProvider.get());
    CardWidgetTally_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    CardWidgetTally_MembersInjector.injectFleetFormat(instance, provideFleetFormatProvider.get());
    return instance;
  }

  // The countdown widget needs the bus and FleetFormat.
  private CardWidgetReservationCountDown injectCardWidgetReservationCountDown(
      CardWidgetReservationCountDown instance) {
    CardWidgetReservationCountDown_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    CardWidgetReservationCountDown_MembersInjector.injectFleetFormat(instance, provideFleetFormatProvider.get());
    return instance;
  }

  // The duration picker receives only the activity accessor.
  private CardWidgetDurationPicker injectCardWidgetDurationPicker(
      CardWidgetDurationPicker instance) {
    CardWidgetDurationPicker_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    return instance;
  }

  // The billing address picker receives only the bus.
  private CardWidgetBillingAddressPicker injectCardWidgetBillingAddressPicker(
      CardWidgetBillingAddressPicker instance) {
    CardWidgetBillingAddressPicker_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    return instance;
  }

  // The settings button receives only the text provider.
  private CardWidgetSettingsButton injectCardWidgetSettingsButton(
      CardWidgetSettingsButton instance) {
    CardWidgetSettingsButton_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    return instance;
  }

  // The location widget gets bus, context, text, location and activity accessor.
  private CardWidgetLocation injectCardWidgetLocation(CardWidgetLocation instance) {
    CardWidgetLocation_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    CardWidgetLocation_MembersInjector.injectContext(instance, provideContextProvider.get());
    CardWidgetLocation_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    CardWidgetLocation_MembersInjector.injectLocationProvider(instance, provideLocationDataProvider.get());
    CardWidgetLocation_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    return instance;
  }

  // The verification banner gets the shared VideoVerificationFeature, bus and activity accessor.
  private UserVerificationBannerView injectUserVerificationBannerView(
      UserVerificationBannerView instance) {
    UserVerificationBannerView_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    UserVerificationBannerView_MembersInjector.injectVideoVerificationFeature(instance, provideVideoVerificationFeatureProvider.get());
    UserVerificationBannerView_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    return instance;
  }

  // The dashboard view receives only the HUD manager, through an injector method named
  // injectHudManager.
  private HudMessagesDashboardView injectHudMessagesDashboardView(
      HudMessagesDashboardView instance) {
    HudMessagesDashboardView_MembersInjector.injectHudManager(instance, provideHudMessageManagerProvider.get());
    return instance;
  }

  // Gives the view the BottomSheetManager instance that card controllers and the terms sheet also
  // use.
  private BottomSheetView injectBottomSheetView(BottomSheetView instance) {
    BottomSheetView_MembersInjector.injectBottomSheetManager(instance, provideBottomSheetManagerProvider.get());
    return instance;
  }

  // Sets bus, activity accessor and tracking manager on the notification handler.
  private ServiceNotificationHandler injectServiceNotificationHandler(
      ServiceNotificationHandler instance) {
    ServiceNotificationHandler_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    ServiceNotificationHandler_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    ServiceNotificationHandler_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    return instance;
  }

  // The hex-grid container needs only the context.
  private MapMarkerContainerHexGrid injectMapMarkerContainerHexGrid(
      MapMarkerContainerHexGrid instance) {
    MapMarkerContainerHexGrid_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // The two base marker fields. The three marker subclass helpers below repeat these calls first.
  private MapMarker injectMapMarker(MapMarker instance) {
    MapMarker_MembersInjector.injectGraphicProvider(instance, provideMapMarkerGraphicProvider.get());
    MapMarker_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // After the base fields, the car marker adds bus and API adapter.
  private MapMarkerCar injectMapMarkerCar(MapMarkerCar instance) {
    MapMarker_MembersInjector.injectGraphicProvider(instance, provideMapMarkerGraphicProvider.get());
    MapMarker_MembersInjector.injectContext(instance, provideContextProvider.get());
    MapMarkerCar_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    MapMarkerCar_MembersInjector.injectApi(instance, provideApiAdapterProvider.get());
    return instance;
  }

  // After the base fields, the city marker adds the bus.
  private MapMarkerCity injectMapMarkerCity(MapMarkerCity instance) {
    MapMarker_MembersInjector.injectGraphicProvider(instance, provideMapMarkerGraphicProvider.get());
    MapMarker_MembersInjector.injectContext(instance, provideContextProvider.get());
    MapMarkerCity_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    return instance;
  }

  // Context is set twice, once through the MapMarker injector and once through the cluster's own
  // injector. Both calls pass the same cached Context.
  private MapMarkerCluster injectMapMarkerCluster(MapMarkerCluster instance) {
    MapMarker_MembersInjector.injectGraphicProvider(instance, provideMapMarkerGraphicProvider.get());
    MapMarker_MembersInjector.injectContext(instance, provideContextProvider.get());
    MapMarkerCluster_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    MapMarkerCluster_MembersInjector.injectContext(instance, provideContextProvider.get());
    MapMarkerCluster_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    return instance;
  }

  // The search widget shares the cached QrCodeFeature with MapFragment.
  private MapWidgetSearchNavigation injectMapWidgetSearchNavigation(
      MapWidgetSearchNavigation instance) {
    MapWidgetSearchNavigation_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    MapWidgetSearchNavigation_MembersInjector.injectQrCodeFeature(instance, provideQrCodeFeatureProvider.get());
    MapWidgetSearchNavigation_MembersInjector.injectLocationProvider(instance, provideLocationDataProvider.get());
    MapWidgetSearchNavigation_MembersInjector.injectTrackingManager(instance, provideTrackingManagerProvider.get());
    return instance;
  }

  // The carousel gets the location provider and bus.
  private MapWidgetLocationCarousel injectMapWidgetLocationCarousel(
      MapWidgetLocationCarousel instance) {
    MapWidgetLocationCarousel_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    MapWidgetLocationCarousel_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    return instance;
  }

  // Fills the nested BarButton with the context.
  private TopBarView.BarButton injectBarButton(TopBarView.BarButton instance) {
    TopBarView_BarButton_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // The splash drawable gets the context.
  private SplashDrawable injectSplashDrawable(SplashDrawable instance) {
    SplashDrawable_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  // The popup gets the activity accessor and the two permission features, each a cached singleton.
  private ChooserPopup injectChooserPopup(ChooserPopup instance) {
    ChooserPopup_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    ChooserPopup_MembersInjector.injectCameraPermissionFeature(instance, provideCameraPermissionFeatureProvider.get());
    ChooserPopup_MembersInjector.injectStoragePermissionFeature(instance, provideStoragePermissionFeatureProvider.get());
    return instance;
  }

  // AdjustTracker gets the user, location and reservation providers plus context.
  private AdjustTracker injectAdjustTracker(AdjustTracker instance) {
    AdjustTracker_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    AdjustTracker_MembersInjector.injectContext(instance, provideContextProvider.get());
    AdjustTracker_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    AdjustTracker_MembersInjector.injectReservationDataProvider(instance, provideReservationDataProvider.get());
    return instance;
  }

  // FlurryTracker receives the same four dependencies as AdjustTracker, in a different order.
  private FlurryTracker injectFlurryTracker(FlurryTracker instance) {
    FlurryTracker_MembersInjector.injectContext(instance, provideContextProvider.get());
    FlurryTracker_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    FlurryTracker_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    FlurryTracker_MembersInjector.injectReservationDataProvider(instance, provideReservationDataProvider.get());
    return instance;
  }

  // The terms-of-service sheet gets six shared dependencies, including the BottomSheetManager.
  private BottomSheetTermsOfService injectBottomSheetTermsOfService(
      BottomSheetTermsOfService instance) {
    BottomSheetTermsOfService_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    BottomSheetTermsOfService_MembersInjector.injectLocationDataProvider(instance, provideLocationDataProvider.get());
    BottomSheetTermsOfService_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    BottomSheetTermsOfService_MembersInjector.injectContext(instance, provideContextProvider.get());
    BottomSheetTermsOfService_MembersInjector.injectBottomSheetManager(instance, provideBottomSheetManagerProvider.get());
    BottomSheetTermsOfService_MembersInjector.injectTextProvider(instance, provideTextProvider.get());
    return instance;
  }

  // The Stripe registration gets context, API adapter, bus, activity accessor and user data
  // provider.
  private StripeCardPaymentRegistration injectStripeCardPaymentRegistration(
      StripeCardPaymentRegistration instance) {
    StripeCardPaymentRegistration_MembersInjector.injectContext(instance, provideContextProvider.get());
    StripeCardPaymentRegistration_MembersInjector.injectApi(instance, provideApiAdapterProvider.get());
    StripeCardPaymentRegistration_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    StripeCardPaymentRegistration_MembersInjector.injectActivityAccessor(instance, provideActivityAccessorProvider.get());
    StripeCardPaymentRegistration_MembersInjector.injectUserDataProvider(instance, provideUserDataProvider.get());
    return instance;
  }

  // A Reservation receives only FleetFormat, the same cached instance the widgets and conclusion
  // panel use.
  private Reservation injectReservation(Reservation instance) {
    Reservation_MembersInjector.injectFleetFormat(instance, provideFleetFormatProvider.get());
    return instance;
  }

  // Collects the two modules before a component can be built. Both are required, and each setter
  // returns the builder so calls can be chained.
  public static final class Builder {
    private ApplicationModule applicationModule;

    private ApiModule apiModule;

    /**
     * The constructor is private, so a Builder is obtained only through
     * DaggerApplicationComponent.builder().
     */
    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException at once for a null module, instead
     * of failing later inside build.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Same null check for ApiModule. Calling the setter again replaces the module stored earlier.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws an IllegalStateException naming the module class if a setter
     * was never called. For example, calling applicationModule(...) and then build() without
     * apiModule(...) fails here. Each successful build returns a new component with its own cached
     * instances.
     */
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      Preconditions.checkBuilderRequirement(apiModule, ApiModule.class);
      return new DaggerApplicationComponent(applicationModule, apiModule);
    }
  }
}
