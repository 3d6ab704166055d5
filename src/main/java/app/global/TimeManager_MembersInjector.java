/*
 * Supplies the EventBus that TimeManager declares with @Inject. injectMembers takes one bus from
 * the stored Provider per call, and injectBus writes it into the protected field.
 */
package app.global;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class TimeManager_MembersInjector implements MembersInjector<TimeManager> {
  private final Provider<EventBus> busProvider;

  public TimeManager_MembersInjector(Provider<EventBus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<TimeManager> create(Provider<EventBus> busProvider) {
    return new TimeManager_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(TimeManager instance) {
    // This class keeps no bus of its own; whatever the Provider returns at this moment is what the
    // instance receives.
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(TimeManager instance, EventBus bus) {
    instance.bus = bus;
  }
}
