/*
 * Sets the four injected fields of a TrackingManager from Dagger providers. The providers are
 * stored at construction and read only when injectMembers runs, once per injection, in the order
 * context, application, location provider, shared preferences. Each static inject method assigns
 * one field and relies on same-package access to the protected fields.
 */
package app.tracking;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.global.LocationDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackingManager_MembersInjector implements MembersInjector<TrackingManager> {

  private final Provider<Context> contextProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<LocationDataProvider> locationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public TrackingManager_MembersInjector(
      Provider<Context> contextProvider,
      Provider<Application> applicationProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.applicationProvider = applicationProvider;
    this.locationProvider = locationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<TrackingManager> create(
      Provider<Context> contextProvider,
      Provider<Application> applicationProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new TrackingManager_MembersInjector(
        contextProvider, applicationProvider, locationProvider, sharedPreferencesProvider);
  }

  /**
   * Each get call happens at injection time, so a provider that creates new objects gives each
   * injected instance its own value.
   */
  @Override
  public void injectMembers(TrackingManager instance) {
    injectContext(instance, contextProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Assigns directly with no null check; a null from a provider is stored as it is.
   */
  public static void injectContext(TrackingManager instance, Context context) {
    instance.context = context;
  }

  public static void injectApplication(TrackingManager instance, Application application) {
    instance.application = application;
  }

  public static void injectLocationProvider(
      TrackingManager instance, LocationDataProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectSharedPreferences(
      TrackingManager instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
