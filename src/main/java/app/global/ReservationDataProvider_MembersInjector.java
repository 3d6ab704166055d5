/*
 * Sets ReservationDataProvider's single injectable field, trackingManager, from a Dagger provider.
 * injectMembers reads the provider once per call and assigns the value through
 * injectTrackingManager, which can also be called on its own.
 */
package app.global;

import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReservationDataProvider_MembersInjector implements MembersInjector<ReservationDataProvider> {
  private final Provider<TrackingManager> trackingManagerProvider;

  public ReservationDataProvider_MembersInjector(
      Provider<TrackingManager> trackingManagerProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
  }

  public static MembersInjector<ReservationDataProvider> create(
      Provider<TrackingManager> trackingManagerProvider) {
    return new ReservationDataProvider_MembersInjector(trackingManagerProvider);
  }

  @Override
  public void injectMembers(ReservationDataProvider instance) {
    // A fresh get() per injected instance, so the provider decides whether instances share one
    // manager.
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  public static void injectTrackingManager(ReservationDataProvider instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}
