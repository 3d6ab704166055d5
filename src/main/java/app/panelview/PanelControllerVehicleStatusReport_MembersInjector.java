/*
 * Fills the injectable fields of a PanelControllerVehicleStatusReport from five stored providers.
 * The top-bar accessor and tracking manager go into fields declared on PanelController, set
 * through PanelController_MembersInjector. The activity accessor, reservation data provider and
 * event bus are assigned directly on the instance. Nothing is resolved at construction; each
 * provider is asked once per injectMembers call, so what the instance receives depends on how each
 * provider is scoped.
 */
package app.panelview;

import app.ActivityAccessor;
import app.global.ReservationDataProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PanelControllerVehicleStatusReport_MembersInjector implements MembersInjector<PanelControllerVehicleStatusReport> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<ReservationDataProvider> reservationDataProvider;

  private final Provider<EventBus> busProvider;

  public PanelControllerVehicleStatusReport_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<ReservationDataProvider> reservationDataProvider,
      Provider<EventBus> busProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.reservationDataProvider = reservationDataProvider;
    this.busProvider = busProvider;
  }

  /**
   * Static factory that takes the providers in the same order as the constructor and returns the
   * injector behind the MembersInjector interface.
   */
  public static MembersInjector<PanelControllerVehicleStatusReport> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<ReservationDataProvider> reservationDataProvider,
      Provider<EventBus> busProvider) {
    return new PanelControllerVehicleStatusReport_MembersInjector(topbarAccessorProvider, trackingManagerProvider, activityAccessorProvider, reservationDataProvider, busProvider);
  }

  @Override
  public void injectMembers(PanelControllerVehicleStatusReport instance) {
    // Base-class fields are filled before the subclass's own; a provider without scoping yields a
    // fresh object for every instance injected here.
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectReservationDataProvider(instance, reservationDataProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * These static setters write a single field directly, so activityAccessor,
   * reservationDataProvider and bus must stay visible to this package in
   * PanelControllerVehicleStatusReport.
   */
  public static void injectActivityAccessor(PanelControllerVehicleStatusReport instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectReservationDataProvider(PanelControllerVehicleStatusReport instance,
      ReservationDataProvider reservationDataProvider) {
    instance.reservationDataProvider = reservationDataProvider;
  }

  public static void injectBus(PanelControllerVehicleStatusReport instance, EventBus bus) {
    instance.bus = bus;
  }
}
