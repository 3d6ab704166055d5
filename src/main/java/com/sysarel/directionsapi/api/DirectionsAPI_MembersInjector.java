/*
 * Fills the directions field of DirectionsAPI under Dagger's MembersInjector contract.
 * injectMembers asks the provider for a DirectionsRepository at call time and assigns it through
 * the static injectDirections, which the component also calls directly.
 */
package com.sysarel.directionsapi.api;

import com.sysarel.directionsapi.repository.DirectionsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectionsAPI_MembersInjector implements MembersInjector<DirectionsAPI> {
  private final Provider<DirectionsRepository> directionsProvider;

  public DirectionsAPI_MembersInjector(
      Provider<DirectionsRepository> directionsProvider) {
    this.directionsProvider = directionsProvider;
  }

  public static MembersInjector<DirectionsAPI> create(
      Provider<DirectionsRepository> directionsProvider) {
    return new DirectionsAPI_MembersInjector(
        directionsProvider);
  }

  @Override
  public void injectMembers(DirectionsAPI instance) {
    injectDirections(instance, directionsProvider.get());
  }

  public static void injectDirections(DirectionsAPI instance, DirectionsRepository directions) {
    // Plain field write: a second injection replaces the repository with whatever the provider
    // returns at that moment.
    instance.directions = directions;
  }
}
