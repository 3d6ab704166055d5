/*
 * Fills the four injected fields of an AdjustTracker: userDataProvider, context,
 * locationDataProvider and reservationDataProvider. The constructor or create keeps one provider
 * per field. injectMembers pulls a value from each and passes it to a static inject method that
 * assigns the protected field directly, which works because both classes share the app.tracking
 * package. The static methods can also set a single field on their own.
 */
package app.tracking;

import android.content.Context;

import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.global.UserDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdjustTracker_MembersInjector implements MembersInjector<AdjustTracker> {
  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  private final Provider<ReservationDataProvider> reservationDataProvider;

  public AdjustTracker_MembersInjector(Provider<UserDataProvider> userDataProvider,
      Provider<Context> contextProvider, Provider<LocationDataProvider> locationDataProvider,
      Provider<ReservationDataProvider> reservationDataProvider) {
    this.userDataProvider = userDataProvider;
    this.contextProvider = contextProvider;
    this.locationDataProvider = locationDataProvider;
    this.reservationDataProvider = reservationDataProvider;
  }

  public static MembersInjector<AdjustTracker> create(Provider<UserDataProvider> userDataProvider,
      Provider<Context> contextProvider, Provider<LocationDataProvider> locationDataProvider,
      Provider<ReservationDataProvider> reservationDataProvider) {
    return new AdjustTracker_MembersInjector(userDataProvider, contextProvider,
        locationDataProvider, reservationDataProvider);
  }

  /**
   * Every call fetches fresh values from the providers, so injecting the same tracker twice
   * replaces all four fields.
   */
  @Override
  public void injectMembers(AdjustTracker instance) {
    injectUserDataProvider(instance, userDataProvider.get());
    injectContext(instance, contextProvider.get());
    injectLocationDataProvider(instance, locationDataProvider.get());
    injectReservationDataProvider(instance, reservationDataProvider.get());
  }

  /**
   * Here the provider fields lack a Provider suffix, so the field userDataProvider is a Provider
   * of UserDataProvider, while the parameter is the UserDataProvider itself.
   */
  public static void injectUserDataProvider(AdjustTracker instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  public static void injectContext(AdjustTracker instance, Context context) {
    instance.context = context;
  }

  public static void injectLocationDataProvider(AdjustTracker instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }

  public static void injectReservationDataProvider(AdjustTracker instance,
      ReservationDataProvider reservationDataProvider) {
    instance.reservationDataProvider = reservationDataProvider;
  }
}
