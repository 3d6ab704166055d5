/*
 * Declares the application's Dagger component, which joins ApplicationModule, a configuration
 * module and a persistence module into one graph and fills @Inject fields of objects built by hand
 * or by Android. Each inject method is a members-injection entry point for one concrete type.
 * Callers get the component through ApplicationModule.getComponent and pass themselves in, as
 * UserDataProvider does in its constructor. Because the component is @Singleton, each @Singleton
 * binding in its modules yields one shared instance for the component's lifetime, so injected
 * objects all see the same bus, providers and managers.
 */
package app.injection;

import app.AppEvent;
import app.CarSharingApplication;
import app.ChooserPopup;
import app.LaunchActivity;
import app.MainActivity;
import app.SplashDrawable;
import app.UpdateFragment;
import app.api.fleetbird.ApiAdapterFleetbird;
import app.api.wunder.StripeCardPaymentRegistration;
import app.bottomsheet.BottomSheet;
import app.bottomsheet.BottomSheetTermsOfService;
import app.bottomsheet.BottomSheetView;
import app.cardview.CardFragment;
import app.cardview.CardViewControllerBase;
import app.cardview.CardViewControllerCarFreeCompact;
import app.cardview.CardViewControllerCarOpen;
import app.cardview.CardViewControllerCarReserved;
import app.cardview.CardViewControllerCompactOpenCarCheck;
import app.cardview.CardViewModel;
import app.cardview.CardWidgetBillingAddressPicker;
import app.cardview.CardWidgetDurationPicker;
import app.cardview.CardWidgetLocation;
import app.cardview.CardWidgetReservationCountDown;
import app.cardview.CardWidgetSettingsButton;
import app.cardview.CardWidgetTally;
import app.communication.requests.BaseRequest;
import app.communication.requests.CarReservationHandlingRequest;
import app.features.AfterRentalPictureFeature;
import app.features.CallFeature;
import app.features.QrCodeFeature;
import app.features.VideoVerificationFeature;
import app.features.WebFeature;
import app.global.CurrentUserViewModel;
import app.global.DeepLinkManager;
import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.global.ServiceNotificationHandler;
import app.global.TextProvider;
import app.global.TimeManager;
import app.global.UserDataProvider;
import app.hudmessages.HudMessagesDashboardView;
import app.injection.persistence.PersistenceModule;
import app.map.MapFragment;
import app.map.MapMarker;
import app.map.MapMarkerCar;
import app.map.MapMarkerCity;
import app.map.MapMarkerCluster;
import app.map.MapMarkerContainerHexGrid;
import app.map.MapMarkerController;
import app.map.MapMarkerGraphicProvider;
import app.map.MapPathController;
import app.map.MapPolygonController;
import app.map.MapWidgetLocationCarousel;
import app.map.MapWidgetSearchNavigation;
import app.model.Reservation;
import app.panelview.PanelController;
import app.panelview.PanelControllerAfterRentalPicture;
import app.panelview.PanelControllerDamageList;
import app.panelview.PanelControllerDamageReport;
import app.panelview.PanelControllerFiveStarRating;
import app.panelview.PanelControllerLogin;
import app.panelview.PanelControllerMainMenu;
import app.panelview.PanelControllerNearbyVehicles;
import app.panelview.PanelControllerPointOfInterestDetail;
import app.panelview.PanelControllerPrivacySettings;
import app.panelview.PanelControllerQrReader;
import app.panelview.PanelControllerRegistrationCardData;
import app.panelview.PanelControllerRegistrationPersonalData;
import app.panelview.PanelControllerRegistrationSuccessful;
import app.panelview.PanelControllerReservationConclusion;
import app.panelview.PanelControllerReservationHistory;
import app.panelview.PanelControllerTutorial;
import app.panelview.PanelControllerVehicleStatusReport;
import app.panelview.PanelControllerVideoVerification;
import app.panelview.PanelControllerVideoVerificationCamera;
import app.panelview.PanelControllerWeb;
import app.panelview.PanelControllerWebAndroidJsInterface;
import app.panelview.PanelFragment;
import app.topbar.TopBarView;
import app.tracking.AdjustTracker;
import app.tracking.FlurryTracker;
import app.tracking.TrackingManager;
import app.util.ui.RequestActivityIndicatorController;
import app.view.SupportPromptHandler;
import app.view.UserVerificationBannerView;

import com.sysarel.businesscomponents.di.configuration.ConfigModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {ApplicationModule.class, ConfigModule.class, PersistenceModule.class}
)
public interface ApplicationComponent {

    // Events can be injected too; this overload fills only members declared on AppEvent and its
    // superclasses.
    void inject(AppEvent appEvent);

    // A nested type needs its own overload; injecting the outer CarSharingApplication does not
    // fill AppProvider instances.
    void inject(CarSharingApplication.AppProvider app);
    void inject(CarSharingApplication app);
    void inject(ChooserPopup chooserDropdownAdapter);
    void inject(LaunchActivity launchActivity);
    void inject(MainActivity mainActivity);
    void inject(SplashDrawable splash);
    void inject(UpdateFragment updateFragment);
    // Dagger does not inject objects that a @Provides method creates with new, such as the
    // ApiAdapter binding, so such an instance gets its fields only through this overload.
    void inject(ApiAdapterFleetbird apiAdapter);
    void inject(StripeCardPaymentRegistration stripeCardPaymentRegistration);
    void inject(BottomSheet sheet);
    void inject(BottomSheetTermsOfService view);
    void inject(BottomSheetView view);
    void inject(CardFragment cardFragment);
    // Java chooses the overload at compile time from the argument's static type, and Dagger fills
    // only that type's fields and its superclasses'. A call made with this inside
    // CardViewControllerBase binds here and leaves subclass fields empty, so each concrete
    // controller below has its own overload to reach its own fields.
    void inject(CardViewControllerBase controller);
    void inject(CardViewControllerCarFreeCompact controller);
    void inject(CardViewControllerCarOpen controller);
    void inject(CardViewControllerCarReserved controller);
    void inject(CardViewControllerCompactOpenCarCheck controller);
    void inject(CardViewModel cardViewModel);
    void inject(CardWidgetBillingAddressPicker view);
    void inject(CardWidgetDurationPicker view);
    void inject(CardWidgetLocation view);
    void inject(CardWidgetReservationCountDown view);
    void inject(CardWidgetSettingsButton view);
    void inject(CardWidgetTally view);
    // The same pattern holds for requests: the base overload covers shared fields, and
    // CarReservationHandlingRequest has its own overload so fields it declares are injected.
    void inject(BaseRequest request);
    void inject(CarReservationHandlingRequest request);
    void inject(AfterRentalPictureFeature afterRentalPictureFeature);
    void inject(CallFeature callFeature);
    void inject(QrCodeFeature qrCodeFeature);
    void inject(VideoVerificationFeature videoVerificationFeature);
    void inject(WebFeature webFeature);
    // The parameter name differs from the type; only the type decides which overload is picked.
    void inject(CurrentUserViewModel userReservationViewModel);
    void inject(DeepLinkManager deepLinkManager);
    void inject(LocationDataProvider locationDataProvider);
    void inject(ReservationDataProvider reservationDataProvider);
    void inject(ServiceNotificationHandler serviceNotificationHandler);
    void inject(TextProvider textProvider);
    void inject(TimeManager timeManager);
    // UserDataProvider calls this from its constructor; ApplicationModule creates it with new, so
    // without this call its context and bus would stay null.
    void inject(UserDataProvider userDataProvider);
    void inject(HudMessagesDashboardView hudMessagesDashboardView);
    void inject(MapFragment mapFragment);
    // As with the card controllers, MapMarker and each marker subclass need separate overloads for
    // subclass fields to be reached.
    void inject(MapMarker mapMarker);
    void inject(MapMarkerCar mapMarker);
    void inject(MapMarkerCity mapMarker);
    void inject(MapMarkerCluster mapMarker);
    void inject(MapMarkerContainerHexGrid mapMarker);
    void inject(MapMarkerController mapMarkerController);
    void inject(MapMarkerGraphicProvider mapMarkerGraphicProvider);
    void inject(MapPathController mapPathController);
    void inject(MapPolygonController mapPolygonController);
    void inject(MapWidgetLocationCarousel widget);
    void inject(MapWidgetSearchNavigation widget);
    // A model type is listed as well; its instances get dependencies only when passed to this
    // method.
    void inject(Reservation reservation);
    // PanelController is the base type; each controller after it needs its own overload for the
    // same compile-time dispatch reason.
    void inject(PanelController controller);
    void inject(PanelControllerAfterRentalPicture controller);
    void inject(PanelControllerDamageList controller);
    void inject(PanelControllerDamageReport controller);
    void inject(PanelControllerFiveStarRating controller);
    void inject(PanelControllerLogin controller);
    void inject(PanelControllerMainMenu controller);
    void inject(PanelControllerNearbyVehicles controller);
    void inject(PanelControllerPointOfInterestDetail controller);
    void inject(PanelControllerPrivacySettings controller);
    void inject(PanelControllerQrReader controller);
    void inject(PanelControllerRegistrationCardData controller);
    void inject(PanelControllerRegistrationPersonalData controller);
    void inject(PanelControllerRegistrationSuccessful controller);
    void inject(PanelControllerReservationConclusion controller);
    void inject(PanelControllerReservationHistory controller);
    void inject(PanelControllerTutorial controller);
    void inject(PanelControllerVehicleStatusReport controller);
    void inject(PanelControllerVideoVerification controller);
    void inject(PanelControllerVideoVerificationCamera controller);
    void inject(PanelControllerWeb controller);
    void inject(PanelControllerWebAndroidJsInterface controller);
    void inject(PanelFragment fragment);
    // Nested view types such as BarButton are injected separately from the enclosing TopBarView.
    void inject(TopBarView.BarButton button);
    void inject(TopBarView topbar);
    void inject(AdjustTracker adjustTracker);
    void inject(FlurryTracker flurryTracker);
    void inject(TrackingManager trackingManager);
    void inject(RequestActivityIndicatorController requestActivityIndicatorController);
    void inject(SupportPromptHandler supportPromptHandler);
    // A new class with @Inject fields needs a matching overload here. Passing an unlisted subclass
    // still compiles, but it binds to its most specific listed supertype and its own fields stay
    // empty.
    void inject(UserVerificationBannerView userVerificationBannerView);
}
