/*
 * Dagger members injector for UserDataProvider. It holds providers for the application context and
 * the event bus, and injectMembers fetches one value from each and writes it into the instance's
 * protected fields. The static inject methods set one field at a time, and they can reach those
 * protected fields because they share the package.
 */
package app.global;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class UserDataProvider_MembersInjector implements MembersInjector<UserDataProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  public UserDataProvider_MembersInjector(
      Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<UserDataProvider> create(
      Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    return new UserDataProvider_MembersInjector(contextProvider, busProvider);
  }

  @Override
  public void injectMembers(UserDataProvider instance) {
    injectContext(instance, contextProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectContext(UserDataProvider instance, Context context) {
    instance.context = context;
  }

  public static void injectBus(UserDataProvider instance, EventBus bus) {
    instance.bus = bus;
  }
}
