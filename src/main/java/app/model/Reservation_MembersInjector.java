/*
 * Sets the fleetFormat field of a Reservation. injectMembers takes an instance from the provider
 * on each call and passes it to injectFleetFormat, which writes the field directly.
 */
package app.model;

import com.sysarel.businesscomponents.util.FleetFormat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Reservation_MembersInjector implements MembersInjector<Reservation> {
  private final Provider<FleetFormat> fleetFormatProvider;

  public Reservation_MembersInjector(Provider<FleetFormat> fleetFormatProvider) {
    this.fleetFormatProvider = fleetFormatProvider;
  }

  public static MembersInjector<Reservation> create(Provider<FleetFormat> fleetFormatProvider) {
    return new Reservation_MembersInjector(fleetFormatProvider);
  }

  @Override
  public void injectMembers(Reservation instance) {
    // The provider is asked anew on every call, so whether Reservations share one FleetFormat
    // depends on how it is bound.
    injectFleetFormat(instance, fleetFormatProvider.get());
  }

  public static void injectFleetFormat(Reservation instance, FleetFormat fleetFormat) {
    instance.fleetFormat = fleetFormat;
  }
}
