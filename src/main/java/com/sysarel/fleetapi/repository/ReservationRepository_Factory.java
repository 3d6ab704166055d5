/*
 * Builds ReservationRepository objects for Dagger by taking a ReservationService from the held
 * provider on each get call.
 */
package com.sysarel.fleetapi.repository;

import com.sysarel.fleetapi.service.ReservationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReservationRepository_Factory implements Factory<ReservationRepository> {
  private final Provider<ReservationService> serviceProvider;

  public ReservationRepository_Factory(Provider<ReservationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ReservationRepository get() {
    // The provider is queried anew on every call, so whether repositories share one service
    // depends on that provider's scoping.
    return newInstance(serviceProvider.get());
  }

  public static ReservationRepository_Factory create(
      Provider<ReservationService> serviceProvider) {
    return new ReservationRepository_Factory(serviceProvider);
  }

  /**
   * Builds a repository straight from a service the caller already has, without a provider.
   */
  public static ReservationRepository newInstance(ReservationService service) {
    return new ReservationRepository(service);
  }
}
