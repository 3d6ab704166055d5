/*
 * Dagger members injector for the tally widget. It keeps a provider for each of the four injected
 * fields and, in injectMembers, fetches a value from each and writes it into the widget's
 * protected fields. The static inject methods set one field each and need no injector instance.
 * The widget's constructor builds its caption text and first value from these fields, so all four
 * must be set before that point.
 */
package app.cardview;

import app.global.LocationDataProvider;
import app.global.TextProvider;

import com.sysarel.businesscomponents.util.FleetFormat;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CardWidgetTally_MembersInjector implements MembersInjector<CardWidgetTally> {
  private final Provider<TextProvider> textProvider;

  private final Provider<LocationDataProvider> locationProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<FleetFormat> fleetFormatProvider;

  /**
   * Providers are only stored here; they are read in injectMembers.
   */
  public CardWidgetTally_MembersInjector(Provider<TextProvider> textProvider,
      Provider<LocationDataProvider> locationProvider, Provider<EventBus> busProvider,
      Provider<FleetFormat> fleetFormatProvider) {
    this.textProvider = textProvider;
    this.locationProvider = locationProvider;
    this.busProvider = busProvider;
    this.fleetFormatProvider = fleetFormatProvider;
  }

  public static MembersInjector<CardWidgetTally> create(Provider<TextProvider> textProvider,
      Provider<LocationDataProvider> locationProvider, Provider<EventBus> busProvider,
      Provider<FleetFormat> fleetFormatProvider) {
    return new CardWidgetTally_MembersInjector(textProvider, locationProvider, busProvider,
        fleetFormatProvider);
  }

  /**
   * Each call reads all four providers again and reassigns every field.
   */
  @Override
  public void injectMembers(CardWidgetTally instance) {
    injectTextProvider(instance, textProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectBus(instance, busProvider.get());
    injectFleetFormat(instance, fleetFormatProvider.get());
  }

  public static void injectTextProvider(CardWidgetTally instance, TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectLocationProvider(CardWidgetTally instance,
      LocationDataProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectBus(CardWidgetTally instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectFleetFormat(CardWidgetTally instance, FleetFormat fleetFormat) {
    instance.fleetFormat = fleetFormat;
  }
}
