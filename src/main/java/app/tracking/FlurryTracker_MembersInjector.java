/*
 * Fills the context, locationDataProvider, userDataProvider and reservationDataProvider fields of
 * a FlurryTracker. The constructor or create stores one provider per field. injectMembers asks
 * each provider for a value, with context first, and passes it to a static inject method that
 * writes the field directly. Those fields therefore cannot be private in FlurryTracker. Each
 * static method can also be used alone to set one field without touching the other three.
 */
package app.tracking;

import android.content.Context;

import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.global.UserDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlurryTracker_MembersInjector implements MembersInjector<FlurryTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<ReservationDataProvider> reservationDataProvider;

  public FlurryTracker_MembersInjector(Provider<Context> contextProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<ReservationDataProvider> reservationDataProvider) {
    this.contextProvider = contextProvider;
    this.locationDataProvider = locationDataProvider;
    this.userDataProvider = userDataProvider;
    this.reservationDataProvider = reservationDataProvider;
  }

  public static MembersInjector<FlurryTracker> create(Provider<Context> contextProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<ReservationDataProvider> reservationDataProvider) {
    return new FlurryTracker_MembersInjector(contextProvider, locationDataProvider,
        userDataProvider, reservationDataProvider);
  }

  /**
   * Each call draws new values from the providers; nothing is cached here, so repeated injection
   * overwrites earlier values.
   */
  @Override
  public void injectMembers(FlurryTracker instance) {
    injectContext(instance, contextProvider.get());
    injectLocationDataProvider(instance, locationDataProvider.get());
    injectUserDataProvider(instance, userDataProvider.get());
    injectReservationDataProvider(instance, reservationDataProvider.get());
  }

  public static void injectContext(FlurryTracker instance, Context context) {
    instance.context = context;
  }

  public static void injectLocationDataProvider(FlurryTracker instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }

  public static void injectUserDataProvider(FlurryTracker instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  /**
   * Assigns without a null check, so a null from the provider is stored as is.
   */
  public static void injectReservationDataProvider(FlurryTracker instance,
      ReservationDataProvider reservationDataProvider) {
    instance.reservationDataProvider = reservationDataProvider;
  }
}
