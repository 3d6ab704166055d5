/*
 * Writes the bus field of an AppEvent. injectMembers asks the provider for a bus once per call and
 * passes it to injectBus, which assigns the field directly without any check.
 */
package app;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AppEvent_MembersInjector implements MembersInjector<AppEvent> {
  private final Provider<EventBus> busProvider;

  public AppEvent_MembersInjector(Provider<EventBus> busProvider) {

    this.busProvider = busProvider;
  }

  public static MembersInjector<AppEvent> create(Provider<EventBus> busProvider) {
    return new AppEvent_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(AppEvent instance) {
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(AppEvent instance, EventBus bus) {
    instance.bus = bus;
  }
}
