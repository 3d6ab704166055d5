/*
 * Fills the eight injectable fields of a SupportPromptHandler from Dagger providers. The
 * constructor, or the create factory, only stores one Provider per dependency. injectMembers then
 * calls get() on each provider and passes the value to the matching public static inject method,
 * which writes the field directly. Those static methods can also be called on their own to set a
 * single field without building the injector.
 */
package app.view;

import android.content.Context;

import app.ActivityAccessor;
import app.api.ApiAdapter;
import app.features.CallFeature;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SupportPromptHandler_MembersInjector
    implements MembersInjector<SupportPromptHandler> {
  /**
   * Providers are kept rather than resolved values, so nothing is fetched until injectMembers
   * runs, and each run asks every provider again.
   */
  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<ApiAdapter> apiProvider;

  private final Provider<CallFeature> callFeatureProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CurrentUserViewModel> currentUserViewModelProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  private final Provider<TextProvider> textProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  /**
   * Only stores the references; a null provider is not checked here and would fail only when
   * injectMembers calls get() on it.
   */
  public SupportPromptHandler_MembersInjector(
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<ApiAdapter> apiProvider,
      Provider<CallFeature> callFeatureProvider,
      Provider<Context> contextProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<TextProvider> textProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.activityAccessorProvider = activityAccessorProvider;
    this.apiProvider = apiProvider;
    this.callFeatureProvider = callFeatureProvider;
    this.contextProvider = contextProvider;
    this.currentUserViewModelProvider = currentUserViewModelProvider;
    this.locationDataProvider = locationDataProvider;
    this.textProvider = textProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor, returning the injector behind the
   * MembersInjector interface.
   */
  public static MembersInjector<SupportPromptHandler> create(
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<ApiAdapter> apiProvider,
      Provider<CallFeature> callFeatureProvider,
      Provider<Context> contextProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<TextProvider> textProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new SupportPromptHandler_MembersInjector(
        activityAccessorProvider,
        apiProvider,
        callFeatureProvider,
        contextProvider,
        currentUserViewModelProvider,
        locationDataProvider,
        textProvider,
        trackingManagerProvider);
  }

  /**
   * Resolves and assigns in a fixed order, activity accessor first and tracking manager last. If a
   * provider's get() throws, fields assigned earlier in this call stay set and the later ones keep
   * their previous values.
   */
  @Override
  public void injectMembers(SupportPromptHandler instance) {
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectApi(instance, apiProvider.get());
    injectCallFeature(instance, callFeatureProvider.get());
    injectContext(instance, contextProvider.get());
    injectCurrentUserViewModel(instance, currentUserViewModelProvider.get());
    injectLocationDataProvider(instance, locationDataProvider.get());
    injectTextProvider(instance, textProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  /**
   * Each static setter assigns the field with no null check, so passing null leaves the field
   * null, and calling it again overwrites the earlier value.
   */
  public static void injectActivityAccessor(
      SupportPromptHandler instance, ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectApi(SupportPromptHandler instance, ApiAdapter api) {
    instance.api = api;
  }

  public static void injectCallFeature(SupportPromptHandler instance, CallFeature callFeature) {
    instance.callFeature = callFeature;
  }

  public static void injectContext(SupportPromptHandler instance, Context context) {
    instance.context = context;
  }

  public static void injectCurrentUserViewModel(
      SupportPromptHandler instance, CurrentUserViewModel currentUserViewModel) {
    instance.currentUserViewModel = currentUserViewModel;
  }

  public static void injectLocationDataProvider(
      SupportPromptHandler instance, LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }

  public static void injectTextProvider(SupportPromptHandler instance, TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectTrackingManager(
      SupportPromptHandler instance, TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}
