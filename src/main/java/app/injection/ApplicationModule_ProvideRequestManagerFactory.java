/*
 * Builds the RequestManager from ApplicationModule and an EventBus. get pulls a bus from
 * busProvider and hands the module and bus to the static provideRequestManager, which calls the
 * module and checks for null.
 */
package app.injection;

import app.communication.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ApplicationModule_ProvideRequestManagerFactory implements Factory<RequestManager> {
  private final ApplicationModule module;

  /**
   * Stored, not resolved, so the bus is fetched when get runs rather than when this factory is
   * created.
   */
  private final Provider<EventBus> busProvider;

  public ApplicationModule_ProvideRequestManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider) {
    this.module = module;
    this.busProvider = busProvider;
  }

  @Override
  public RequestManager get() {
    // Each get draws a fresh bus from the Provider before the module is asked, so every
    // RequestManager receives whatever bus the Provider returns at that moment.
    return provideRequestManager(module, busProvider.get());
  }

  public static ApplicationModule_ProvideRequestManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideRequestManagerFactory(module, busProvider);
  }

  public static RequestManager provideRequestManager(ApplicationModule instance, EventBus bus) {
    // A null RequestManager from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideRequestManager(bus),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
