/*
 * Fills ServiceNotificationHandler's three injectable fields (bus, activityAccessor and
 * trackingManager) from Dagger providers. The constructor and create only keep the providers.
 * injectMembers takes one value from each provider and writes it through the matching static
 * inject method, which can also be called alone.
 */
package app.global;

import app.ActivityAccessor;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ServiceNotificationHandler_MembersInjector implements MembersInjector<ServiceNotificationHandler> {
  private final Provider<EventBus> busProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public ServiceNotificationHandler_MembersInjector(Provider<EventBus> busProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.busProvider = busProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  public static MembersInjector<ServiceNotificationHandler> create(Provider<EventBus> busProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new ServiceNotificationHandler_MembersInjector(busProvider, activityAccessorProvider, trackingManagerProvider);
  }

  @Override
  public void injectMembers(ServiceNotificationHandler instance) {
    // The handler's constructor registers on bus right after injection, so all three fields are
    // set before that happens.
    injectBus(instance, busProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  public static void injectBus(ServiceNotificationHandler instance, EventBus bus) {
    // Assigns the protected field directly, which works because this class is in the same package.
    instance.bus = bus;
  }

  public static void injectActivityAccessor(ServiceNotificationHandler instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectTrackingManager(ServiceNotificationHandler instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}
