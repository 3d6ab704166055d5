/*
 * Fills the injectable fields of a PanelControllerReservationConclusion from eight providers kept
 * since construction. injectMembers calls get on each provider once per call. It sets the two
 * PanelController fields through PanelController_MembersInjector, then the six fields of the
 * subclass through the static methods here, each of which writes one field directly. No provider
 * is touched before injectMembers runs.
 */
package app.panelview;

import android.content.Context;

import app.global.CurrentUserViewModel;
import app.global.ReservationDataProvider;
import app.global.TextProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.util.FleetFormat;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PanelControllerReservationConclusion_MembersInjector implements MembersInjector<PanelControllerReservationConclusion> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TextProvider> textProvider;

  private final Provider<CurrentUserViewModel> currentUserViewModelProvider;

  /**
   * Unlike its neighbours, this field lacks the Provider suffix in its name, but it is a provider
   * too; get is called on it in injectMembers.
   */
  private final Provider<ReservationDataProvider> reservationProvider;

  private final Provider<FleetFormat> fleetFormatProvider;

  /**
   * Stores the providers in the given order without resolving them.
   */
  public PanelControllerReservationConclusion_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<EventBus> busProvider,
      Provider<Context> contextProvider,
      Provider<TextProvider> textProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<ReservationDataProvider> reservationProvider,
      Provider<FleetFormat> fleetFormatProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
    this.textProvider = textProvider;
    this.currentUserViewModelProvider = currentUserViewModelProvider;
    this.reservationProvider = reservationProvider;
    this.fleetFormatProvider = fleetFormatProvider;
  }

  /**
   * Static factory forwarding to the constructor; the eight parameter types all differ, so
   * arguments in swapped positions do not compile.
   */
  public static MembersInjector<PanelControllerReservationConclusion> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<EventBus> busProvider,
      Provider<Context> contextProvider,
      Provider<TextProvider> textProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<ReservationDataProvider> reservationProvider,
      Provider<FleetFormat> fleetFormatProvider) {
    return new PanelControllerReservationConclusion_MembersInjector(
        topbarAccessorProvider,
        trackingManagerProvider,
        busProvider,
        contextProvider,
        textProvider,
        currentUserViewModelProvider,
        reservationProvider,
        fleetFormatProvider);
  }

  /**
   * Field order here differs from the declaration order in the panel; fleetFormat, for instance,
   * is declared first but set last. This is harmless because each step writes a separate field and
   * none reads another.
   */
  @Override
  public void injectMembers(PanelControllerReservationConclusion instance) {
    // Base class fields are set first, so topbarAccessor and trackingManager are in place before
    // any subclass field.
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectBus(instance, busProvider.get());
    injectContext(instance, contextProvider.get());
    injectTextProvider(instance, textProvider.get());
    injectCurrentUserViewModel(instance, currentUserViewModelProvider.get());
    // The panel later looks up its reservation through this object, both in onCreate and on each
    // update event.
    injectReservationProvider(instance, reservationProvider.get());
    injectFleetFormat(instance, fleetFormatProvider.get());
  }

  /**
   * The panel registers itself with this bus in onCreate, so the bus has to be set before that.
   */
  public static void injectBus(PanelControllerReservationConclusion instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectContext(PanelControllerReservationConclusion instance, Context context) {
    instance.context = context;
  }

  public static void injectTextProvider(PanelControllerReservationConclusion instance,
      TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectCurrentUserViewModel(PanelControllerReservationConclusion instance,
      CurrentUserViewModel currentUserViewModel) {
    instance.currentUserViewModel = currentUserViewModel;
  }

  public static void injectReservationProvider(PanelControllerReservationConclusion instance,
      ReservationDataProvider reservationProvider) {
    instance.reservationProvider = reservationProvider;
  }

  public static void injectFleetFormat(PanelControllerReservationConclusion instance,
      FleetFormat fleetFormat) {
    instance.fleetFormat = fleetFormat;
  }
}
