/*
 * Sets the event bus and context fields of a PanelFragment from two Dagger providers.
 * injectMembers reads the bus provider first, then the context one, each time it runs. The static
 * per-field methods let callers set either field alone.
 */
package app.panelview;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PanelFragment_MembersInjector implements MembersInjector<PanelFragment> {
  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  public PanelFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<Context> contextProvider) {
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<PanelFragment> create(Provider<EventBus> busProvider,
      Provider<Context> contextProvider) {
    return new PanelFragment_MembersInjector(busProvider, contextProvider);
  }

  @Override
  public void injectMembers(PanelFragment instance) {
    // PanelFragment's constructor runs this injection, so bus is set before onCreate registers the
    // fragment on it.
    injectBus(instance, busProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectBus(PanelFragment instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectContext(PanelFragment instance, Context context) {
    instance.context = context;
  }
}
