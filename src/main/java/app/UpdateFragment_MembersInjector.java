/*
 * Writes an EventBus and a Context into UpdateFragment's fields, fetching each from its provider
 * during injectMembers. The static inject methods can also set one field alone.
 */
package app;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class UpdateFragment_MembersInjector implements MembersInjector<UpdateFragment> {
  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  /**
   * Parameter order is bus first, then context, and create uses the same order.
   */
  public UpdateFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<Context> contextProvider) {
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<UpdateFragment> create(Provider<EventBus> busProvider,
      Provider<Context> contextProvider) {
    return new UpdateFragment_MembersInjector(busProvider, contextProvider);
  }

  @Override
  public void injectMembers(UpdateFragment instance) {
    // The bus is injected before the context. Each get() runs once per fragment injected, and the
    // results are written directly to the non-private fields.
    injectBus(instance, busProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectBus(UpdateFragment instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectContext(UpdateFragment instance, Context context) {
    instance.context = context;
  }
}
