/*
 * Fills the injected fields of a CardWidgetLocation, one provider per field. create and the
 * constructor only keep the providers. injectMembers then asks each provider for a value and hands
 * it to the matching static setter, which assigns that one field and can also be called alone. The
 * widget uses the text and location providers inside its own constructor, right after asking the
 * application component to inject it, so these fields must be filled by then.
 */
package app.cardview;

import android.content.Context;

import app.ActivityAccessor;
import app.global.LocationDataProvider;
import app.global.TextProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CardWidgetLocation_MembersInjector implements MembersInjector<CardWidgetLocation> {
  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TextProvider> textProvider;

  private final Provider<LocationDataProvider> locationProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  public CardWidgetLocation_MembersInjector(Provider<EventBus> busProvider,
      Provider<Context> contextProvider, Provider<TextProvider> textProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<ActivityAccessor> activityAccessorProvider) {
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
    this.textProvider = textProvider;
    this.locationProvider = locationProvider;
    this.activityAccessorProvider = activityAccessorProvider;
  }

  public static MembersInjector<CardWidgetLocation> create(Provider<EventBus> busProvider,
      Provider<Context> contextProvider, Provider<TextProvider> textProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<ActivityAccessor> activityAccessorProvider) {
    return new CardWidgetLocation_MembersInjector(busProvider, contextProvider, textProvider,
        locationProvider, activityAccessorProvider);
  }

  @Override
  public void injectMembers(CardWidgetLocation instance) {
    // A new value is fetched from every provider on each call. No setter reads another field, so
    // the order does not affect the result.
    injectBus(instance, busProvider.get());
    injectContext(instance, contextProvider.get());
    injectTextProvider(instance, textProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
  }

  public static void injectBus(CardWidgetLocation instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectContext(CardWidgetLocation instance, Context context) {
    instance.context = context;
  }

  public static void injectTextProvider(CardWidgetLocation instance, TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectLocationProvider(CardWidgetLocation instance,
      LocationDataProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectActivityAccessor(CardWidgetLocation instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }
}
