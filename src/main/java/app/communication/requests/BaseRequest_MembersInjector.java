/*
 * Fills the four @Inject fields of a BaseRequest from providers. injectMembers asks each provider
 * once per call and passes the value to a public static setter, in the order event bus, context,
 * user data, text. Subclass injectors call these setters for the inherited fields.
 */
package app.communication.requests;

import android.content.Context;

import app.global.TextProvider;
import app.global.UserDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BaseRequest_MembersInjector implements MembersInjector<BaseRequest> {
  /**
   * Providers are kept rather than values, so each injected instance receives whatever the
   * provider returns at that moment.
   */
  private final Provider<EventBus> _eventBusProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<TextProvider> textProvider;

  public BaseRequest_MembersInjector(Provider<EventBus> _eventBusProvider,
      Provider<Context> contextProvider, Provider<UserDataProvider> userDataProvider,
      Provider<TextProvider> textProvider) {
    this._eventBusProvider = _eventBusProvider;
    this.contextProvider = contextProvider;
    this.userDataProvider = userDataProvider;
    this.textProvider = textProvider;
  }

  /**
   * Gives the same result as the constructor.
   */
  public static MembersInjector<BaseRequest> create(Provider<EventBus> _eventBusProvider,
      Provider<Context> contextProvider, Provider<UserDataProvider> userDataProvider,
      Provider<TextProvider> textProvider) {
    return new BaseRequest_MembersInjector(_eventBusProvider, contextProvider, userDataProvider,
        textProvider);
  }

  @Override
  public void injectMembers(BaseRequest instance) {
    inject_eventBus(instance, _eventBusProvider.get());
    injectContext(instance, contextProvider.get());
    injectUserDataProvider(instance, userDataProvider.get());
    injectTextProvider(instance, textProvider.get());
  }

  /**
   * Works on protected fields because this class is in the same package as BaseRequest.
   */
  public static void inject_eventBus(BaseRequest instance, EventBus _eventBus) {
    instance._eventBus = _eventBus;
  }

  public static void injectContext(BaseRequest instance, Context context) {
    instance.context = context;
  }

  public static void injectUserDataProvider(BaseRequest instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  public static void injectTextProvider(BaseRequest instance, TextProvider textProvider) {
    instance.textProvider = textProvider;
  }
}
