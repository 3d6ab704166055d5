/*
 * Assigns the application's context, time manager and user data provider from three providers.
 * injectMembers takes one value from each, in that order. Each static injector writes one
 * protected field directly. The application's onCreate needs all three set before it starts the
 * tick and restores the login.
 */
package app;

import android.content.Context;

import app.global.TimeManager;
import app.global.UserDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarSharingApplication_MembersInjector implements MembersInjector<CarSharingApplication> {
  private final Provider<Context> contextProvider;

  private final Provider<TimeManager> timeManagerProvider;

  private final Provider<UserDataProvider> userDataProvider;

  /**
   * The providers are only stored here; none of them is called until injectMembers runs.
   */
  public CarSharingApplication_MembersInjector(Provider<Context> contextProvider, Provider<TimeManager> timeManagerProvider, Provider<UserDataProvider> userDataProvider) {

    this.contextProvider = contextProvider;
    this.timeManagerProvider = timeManagerProvider;
    this.userDataProvider = userDataProvider;
  }

  public static MembersInjector<CarSharingApplication> create(Provider<Context> contextProvider, Provider<TimeManager> timeManagerProvider, Provider<UserDataProvider> userDataProvider) {
    return new CarSharingApplication_MembersInjector(contextProvider, timeManagerProvider, userDataProvider);
  }

  @Override
  public void injectMembers(CarSharingApplication instance) {
    injectContext(instance, contextProvider.get());
    injectTimeManager(instance, timeManagerProvider.get());
    injectUserDataProvider(instance, userDataProvider.get());
  }

  /**
   * Sets the context that the application later uses to read string resources.
   */
  public static void injectContext(CarSharingApplication instance, Context context) {
    instance.context = context;
  }

  public static void injectTimeManager(CarSharingApplication instance, TimeManager timeManager) {
    instance.timeManager = timeManager;
  }

  public static void injectUserDataProvider(CarSharingApplication instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }
}
