/*
 * Dagger members injector for the countdown widget. It keeps one provider per injected field and,
 * in injectMembers, fetches a value from each and writes it straight into the protected fields bus
 * and fleetFormat. The static inject methods set one field each without an injector instance.
 */
package app.cardview;

import com.sysarel.businesscomponents.util.FleetFormat;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CardWidgetReservationCountDown_MembersInjector implements MembersInjector<CardWidgetReservationCountDown> {
  private final Provider<EventBus> busProvider;

  private final Provider<FleetFormat> fleetFormatProvider;

  public CardWidgetReservationCountDown_MembersInjector(Provider<EventBus> busProvider,
      Provider<FleetFormat> fleetFormatProvider) {
    this.busProvider = busProvider;
    this.fleetFormatProvider = fleetFormatProvider;
  }

  public static MembersInjector<CardWidgetReservationCountDown> create(
      Provider<EventBus> busProvider, Provider<FleetFormat> fleetFormatProvider) {
    return new CardWidgetReservationCountDown_MembersInjector(busProvider, fleetFormatProvider);
  }

  @Override
  public void injectMembers(CardWidgetReservationCountDown instance) {
    // Each call reads both providers again and reassigns both fields.
    injectBus(instance, busProvider.get());
    injectFleetFormat(instance, fleetFormatProvider.get());
  }

  public static void injectBus(CardWidgetReservationCountDown instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectFleetFormat(CardWidgetReservationCountDown instance,
      FleetFormat fleetFormat) {
    instance.fleetFormat = fleetFormat;
  }
}
