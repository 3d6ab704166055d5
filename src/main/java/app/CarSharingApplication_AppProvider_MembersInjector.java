/*
 * Fills the three public fields of CarSharingApplication.AppProvider from their providers.
 * injectMembers asks each provider once, in this order: user data, reservation data, request
 * manager. It then assigns each result. Each static inject method sets one field and can also be
 * called on its own with any value.
 */
package app;

import app.communication.RequestManager;
import app.global.ReservationDataProvider;
import app.global.UserDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarSharingApplication_AppProvider_MembersInjector implements MembersInjector<CarSharingApplication.AppProvider> {
  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<ReservationDataProvider> reservationDataProvider;

  private final Provider<RequestManager> requestManagerProvider;

  public CarSharingApplication_AppProvider_MembersInjector(Provider<UserDataProvider> userDataProvider, Provider<ReservationDataProvider> reservationDataProvider, Provider<RequestManager> requestManagerProvider) {

    this.userDataProvider = userDataProvider;
    this.reservationDataProvider = reservationDataProvider;
    this.requestManagerProvider = requestManagerProvider;
  }

  /**
   * Does the same as the constructor. The providers are only kept here and are not called until
   * injectMembers runs.
   */
  public static MembersInjector<CarSharingApplication.AppProvider> create(Provider<UserDataProvider> userDataProvider, Provider<ReservationDataProvider> reservationDataProvider, Provider<RequestManager> requestManagerProvider) {
    return new CarSharingApplication_AppProvider_MembersInjector(userDataProvider, reservationDataProvider, requestManagerProvider);
  }

  @Override
  public void injectMembers(CarSharingApplication.AppProvider instance) {
    // Nothing here checks for null, so whatever a provider returns is stored as it is.
    injectUserDataProvider(instance, userDataProvider.get());
    injectReservationDataProvider(instance, reservationDataProvider.get());
    injectRequestManager(instance, requestManagerProvider.get());
  }

  /**
   * This is a plain field write with no validation, so a later call replaces the value set
   * earlier.
   */
  public static void injectUserDataProvider(CarSharingApplication.AppProvider instance, UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  public static void injectReservationDataProvider(CarSharingApplication.AppProvider instance, ReservationDataProvider reservationDataProvider) {
    instance.reservationDataProvider = reservationDataProvider;
  }

  public static void injectRequestManager(CarSharingApplication.AppProvider instance, RequestManager requestManager) {
    instance.requestManager = requestManager;
  }
}
