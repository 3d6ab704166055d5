/*
 * Fills a PanelControllerReservationHistory's injected fields from Dagger providers. The
 * constructor and create store one provider per dependency. injectMembers asks each provider for a
 * value in turn: first the two base PanelController fields through that class's injector, then the
 * bus, context and reservation data provider. The static inject methods set a single field each
 * and need no instance of this class.
 */
package app.panelview;

import android.content.Context;

import app.global.ReservationDataProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PanelControllerReservationHistory_MembersInjector
    implements MembersInjector<PanelControllerReservationHistory> {
  /**
   * Providers are held instead of values, so each injectMembers call fetches the values at that
   * moment.
   */
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ReservationDataProvider> reservationDataProvider;

  public PanelControllerReservationHistory_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<EventBus> busProvider,
      Provider<Context> contextProvider,
      Provider<ReservationDataProvider> reservationDataProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
    this.reservationDataProvider = reservationDataProvider;
  }

  /**
   * Factory equivalent to the constructor, with the same argument order.
   */
  public static MembersInjector<PanelControllerReservationHistory> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<EventBus> busProvider,
      Provider<Context> contextProvider,
      Provider<ReservationDataProvider> reservationDataProvider) {
    return new PanelControllerReservationHistory_MembersInjector(
        topbarAccessorProvider,
        trackingManagerProvider,
        busProvider,
        contextProvider,
        reservationDataProvider);
  }

  @Override
  public void injectMembers(PanelControllerReservationHistory instance) {
    // Base-class fields come first, then this class's own. Each step just assigns the field, so
    // injecting again replaces the earlier values.
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectBus(instance, busProvider.get());
    injectContext(instance, contextProvider.get());
    injectReservationDataProvider(instance, reservationDataProvider.get());
  }

  public static void injectBus(
      PanelControllerReservationHistory instance, EventBus bus) {
    // Direct access to the protected field works because this class is in the controller's
    // package.
    instance.bus = bus;
  }

  public static void injectContext(
      PanelControllerReservationHistory instance, Context context) {
    instance.context = context;
  }

  public static void injectReservationDataProvider(
      PanelControllerReservationHistory instance,
      ReservationDataProvider reservationDataProvider) {
    instance.reservationDataProvider = reservationDataProvider;
  }
}
