/*
 * Writes the bus into a billing address picker. injectMembers asks the provider on each call and
 * passes the value to injectBus; injectBus only assigns the field and can also be called alone.
 */
package app.cardview;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CardWidgetBillingAddressPicker_MembersInjector implements MembersInjector<CardWidgetBillingAddressPicker> {
  private final Provider<EventBus> busProvider;

  public CardWidgetBillingAddressPicker_MembersInjector(Provider<EventBus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<CardWidgetBillingAddressPicker> create(
      Provider<EventBus> busProvider) {
    return new CardWidgetBillingAddressPicker_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(CardWidgetBillingAddressPicker instance) {
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(CardWidgetBillingAddressPicker instance, EventBus bus) {
    instance.bus = bus;
  }
}
