/*
 * Fills the five injected fields of a StripeCardPaymentRegistration. The providers are kept when
 * this object is built, and a value is taken from each one only when injectMembers runs. The
 * static inject methods let each field be set on its own.
 */
package app.api.wunder;

import android.content.Context;

import app.ActivityAccessor;
import app.api.ApiAdapter;
import app.global.UserDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class StripeCardPaymentRegistration_MembersInjector implements MembersInjector<StripeCardPaymentRegistration> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiAdapter> apiProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<UserDataProvider> userDataProvider;

  /**
   * Only stores the providers; nothing is fetched from them here.
   */
  public StripeCardPaymentRegistration_MembersInjector(Provider<Context> contextProvider,
      Provider<ApiAdapter> apiProvider, Provider<EventBus> busProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<UserDataProvider> userDataProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.busProvider = busProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.userDataProvider = userDataProvider;
  }

  public static MembersInjector<StripeCardPaymentRegistration> create(
      Provider<Context> contextProvider, Provider<ApiAdapter> apiProvider,
      Provider<EventBus> busProvider, Provider<ActivityAccessor> activityAccessorProvider,
      Provider<UserDataProvider> userDataProvider) {
    return new StripeCardPaymentRegistration_MembersInjector(contextProvider, apiProvider,
        busProvider, activityAccessorProvider, userDataProvider);
  }

  @Override
  public void injectMembers(StripeCardPaymentRegistration instance) {
    // Each call takes a fresh value from every provider. The fields are set in declaration order,
    // and each one is set on every call.
    injectContext(instance, contextProvider.get());
    injectApi(instance, apiProvider.get());
    injectBus(instance, busProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectUserDataProvider(instance, userDataProvider.get());
  }

  /**
   * These methods write the protected fields directly, which works because this class is in the
   * same package as StripeCardPaymentRegistration.
   */
  public static void injectContext(StripeCardPaymentRegistration instance, Context context) {
    instance.context = context;
  }

  public static void injectApi(StripeCardPaymentRegistration instance, ApiAdapter api) {
    instance.api = api;
  }

  public static void injectBus(StripeCardPaymentRegistration instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectActivityAccessor(StripeCardPaymentRegistration instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectUserDataProvider(StripeCardPaymentRegistration instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }
}
