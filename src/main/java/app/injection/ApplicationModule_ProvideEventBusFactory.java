/*
 * Supplies the EventBus. get delegates to the static provideEventBus, which calls the module's
 * provider method and rejects a null result.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class ApplicationModule_ProvideEventBusFactory implements Factory<EventBus> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEventBusFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    // No bus is kept here; each call asks the module again.
    return provideEventBus(module);
  }

  public static ApplicationModule_ProvideEventBusFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideEventBusFactory(module);
  }

  public static EventBus provideEventBus(ApplicationModule instance) {
    // A null bus from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideEventBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
