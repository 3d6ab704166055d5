/*
 * Dagger member injector for BottomSheetTermsOfService. It holds one provider per injected field.
 * injectMembers calls each provider's get once per call and stores the result in the sheet's
 * matching protected field, in the order user data, location data, bus, context, sheet manager,
 * text. The static inject methods do the single assignments and can be used on their own.
 */
package app.bottomsheet;

import android.content.Context;

import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.global.UserDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BottomSheetTermsOfService_MembersInjector
    implements MembersInjector<BottomSheetTermsOfService> {
  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  private final Provider<BottomSheetManager> bottomSheetManagerProvider;

  private final Provider<TextProvider> textProvider;

  /**
   * Stores the six providers as given; no value is fetched until injectMembers runs, so building
   * the injector creates no dependency.
   */
  public BottomSheetTermsOfService_MembersInjector(
      Provider<UserDataProvider> userDataProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<EventBus> busProvider,
      Provider<Context> contextProvider,
      Provider<BottomSheetManager> bottomSheetManagerProvider,
      Provider<TextProvider> textProvider) {
    this.userDataProvider = userDataProvider;
    this.locationDataProvider = locationDataProvider;
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
    this.bottomSheetManagerProvider = bottomSheetManagerProvider;
    this.textProvider = textProvider;
  }

  /**
   * Static factory that is the same as calling the constructor with the same six providers.
   */
  public static MembersInjector<BottomSheetTermsOfService> create(
      Provider<UserDataProvider> userDataProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<EventBus> busProvider,
      Provider<Context> contextProvider,
      Provider<BottomSheetManager> bottomSheetManagerProvider,
      Provider<TextProvider> textProvider) {
    return new BottomSheetTermsOfService_MembersInjector(
        userDataProvider,
        locationDataProvider,
        busProvider,
        contextProvider,
        bottomSheetManagerProvider,
        textProvider);
  }

  /**
   * The assignments are independent of each other, and none of them runs code in the sheet, so the
   * sheet's own methods must not be called on the instance until this returns, or its fields may
   * still be null.
   */
  @Override
  public void injectMembers(BottomSheetTermsOfService instance) {
    injectUserDataProvider(instance, userDataProvider.get());
    injectLocationDataProvider(instance, locationDataProvider.get());
    injectBus(instance, busProvider.get());
    injectContext(instance, contextProvider.get());
    injectBottomSheetManager(instance, bottomSheetManagerProvider.get());
    injectTextProvider(instance, textProvider.get());
  }

  /**
   * Each static inject method overwrites one field on the given sheet with no check, so passing
   * null leaves that field null.
   */
  public static void injectUserDataProvider(
      BottomSheetTermsOfService instance, UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  public static void injectLocationDataProvider(
      BottomSheetTermsOfService instance, LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }

  public static void injectBus(
      BottomSheetTermsOfService instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectContext(
      BottomSheetTermsOfService instance, Context context) {
    instance.context = context;
  }

  public static void injectBottomSheetManager(
      BottomSheetTermsOfService instance, BottomSheetManager bottomSheetManager) {
    instance.bottomSheetManager = bottomSheetManager;
  }

  public static void injectTextProvider(
      BottomSheetTermsOfService instance, TextProvider textProvider) {
    instance.textProvider = textProvider;
  }
}
