/*
 * Fills the injected fields of a QR reader controller from four providers. The top bar accessor
 * and tracking manager go through the base injector, while context and the vehicle controller are
 * assigned directly. Providers are captured once at construction, and every injectMembers call
 * reads all four again.
 */
package app.panelview;

import android.content.Context;

import app.controller.vehicle.VehicleController;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerQrReader_MembersInjector implements MembersInjector<PanelControllerQrReader> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<VehicleController> vehicleControllerProvider;

  /**
   * Stores the providers without calling them, so no dependency is created while the injector is
   * being built.
   */
  public PanelControllerQrReader_MembersInjector(Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Context> contextProvider,
      Provider<VehicleController> vehicleControllerProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.contextProvider = contextProvider;
    this.vehicleControllerProvider = vehicleControllerProvider;
  }

  /**
   * Factory form of the constructor, with an identical parameter order.
   */
  public static MembersInjector<PanelControllerQrReader> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Context> contextProvider,
      Provider<VehicleController> vehicleControllerProvider) {
    return new PanelControllerQrReader_MembersInjector(
        topbarAccessorProvider, trackingManagerProvider, contextProvider, vehicleControllerProvider);
  }

  @Override
  public void injectMembers(PanelControllerQrReader instance) {
    // Base fields come first, matching the other controller injectors, followed by the fields
    // declared on the QR reader controller itself.
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectVehicleController(instance, vehicleControllerProvider.get());
  }

  public static void injectContext(PanelControllerQrReader instance, Context context) {
    instance.context = context;
  }

  /**
   * Like injectContext, this is a bare assignment that can be called alone to set or replace one
   * dependency.
   */
  public static void injectVehicleController(PanelControllerQrReader instance,
      VehicleController vehicleController) {
    instance.vehicleController = vehicleController;
  }
}
