/*
 * Fills the fields of a CarReservationHandlingRequest: the four it inherits through
 * BaseRequest_MembersInjector's static setters, then locationDataProvider. That request's
 * constructor injects twice, once in the base constructor and once in its own, so the four base
 * fields are assigned on both passes, with values taken from fresh get() calls.
 */
package app.communication.requests;

import android.content.Context;

import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.global.UserDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CarReservationHandlingRequest_MembersInjector implements MembersInjector<CarReservationHandlingRequest> {
  private final Provider<EventBus> _eventBusProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<TextProvider> textProvider;

  /**
   * The one field BaseRequest does not have.
   */
  private final Provider<LocationDataProvider> locationDataProvider;

  public CarReservationHandlingRequest_MembersInjector(Provider<EventBus> _eventBusProvider,
      Provider<Context> contextProvider, Provider<UserDataProvider> userDataProvider,
      Provider<TextProvider> textProvider, Provider<LocationDataProvider> locationDataProvider) {
    this._eventBusProvider = _eventBusProvider;
    this.contextProvider = contextProvider;
    this.userDataProvider = userDataProvider;
    this.textProvider = textProvider;
    this.locationDataProvider = locationDataProvider;
  }

  public static MembersInjector<CarReservationHandlingRequest> create(
      Provider<EventBus> _eventBusProvider, Provider<Context> contextProvider,
      Provider<UserDataProvider> userDataProvider, Provider<TextProvider> textProvider,
      Provider<LocationDataProvider> locationDataProvider) {
    return new CarReservationHandlingRequest_MembersInjector(_eventBusProvider, contextProvider,
        userDataProvider, textProvider, locationDataProvider);
  }

  @Override
  public void injectMembers(CarReservationHandlingRequest instance) {
    // Reusing the base setters keeps the assignment of inherited fields in one place.
    BaseRequest_MembersInjector.inject_eventBus(instance, _eventBusProvider.get());
    BaseRequest_MembersInjector.injectContext(instance, contextProvider.get());
    BaseRequest_MembersInjector.injectUserDataProvider(instance, userDataProvider.get());
    BaseRequest_MembersInjector.injectTextProvider(instance, textProvider.get());
    // Set last, after the inherited fields.
    injectLocationDataProvider(instance, locationDataProvider.get());
  }

  /**
   * Assigns the protected field directly, which the shared package allows.
   */
  public static void injectLocationDataProvider(CarReservationHandlingRequest instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }
}
