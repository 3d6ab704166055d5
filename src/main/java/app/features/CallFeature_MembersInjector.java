/*
 * Fills the five injected fields of a CallFeature: context, activity accessor, current user model,
 * location data and texts. The providers are kept rather than their values, so each injectMembers
 * call asks every provider again. injectMembers hands each value to its static setter, which
 * assigns the field directly, and the setters can also be used one at a time.
 */
package app.features;

import android.content.Context;

import app.ActivityAccessor;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;
import app.global.TextProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallFeature_MembersInjector implements MembersInjector<CallFeature> {
  private final Provider<Context> contextProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<CurrentUserViewModel> currentUserViewModelProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  /**
   * Holds a Provider of TextProvider, not the TextProvider itself; the same holds for
   * locationDataProvider above.
   */
  private final Provider<TextProvider> textProvider;

  public CallFeature_MembersInjector(Provider<Context> contextProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<LocationDataProvider> locationDataProvider, Provider<TextProvider> textProvider) {
    this.contextProvider = contextProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.currentUserViewModelProvider = currentUserViewModelProvider;
    this.locationDataProvider = locationDataProvider;
    this.textProvider = textProvider;
  }

  /**
   * Same as the constructor; both just store the providers without calling them.
   */
  public static MembersInjector<CallFeature> create(Provider<Context> contextProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider,
      Provider<LocationDataProvider> locationDataProvider, Provider<TextProvider> textProvider) {
    return new CallFeature_MembersInjector(contextProvider, activityAccessorProvider,
        currentUserViewModelProvider, locationDataProvider, textProvider);
  }

  @Override
  public void injectMembers(CallFeature instance) {
    // Fields are set in this order; if one get() throws, the fields before it are already assigned
    // and the rest keep their old values.
    injectContext(instance, contextProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectCurrentUserViewModel(instance, currentUserViewModelProvider.get());
    injectLocationDataProvider(instance, locationDataProvider.get());
    injectTextProvider(instance, textProvider.get());
  }

  /**
   * Writes straight into the field, so CallFeature's injected fields need package access from
   * app.features; making them private breaks these setters.
   */
  public static void injectContext(CallFeature instance, Context context) {
    instance.context = context;
  }

  public static void injectActivityAccessor(CallFeature instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectCurrentUserViewModel(CallFeature instance,
      CurrentUserViewModel currentUserViewModel) {
    instance.currentUserViewModel = currentUserViewModel;
  }

  public static void injectLocationDataProvider(CallFeature instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }

  public static void injectTextProvider(CallFeature instance, TextProvider textProvider) {
    instance.textProvider = textProvider;
  }
}
