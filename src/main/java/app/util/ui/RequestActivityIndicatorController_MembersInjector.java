/*
 * Fills the three injected fields of a RequestActivityIndicatorController from providers.
 * injectMembers asks each provider for a value once per call and passes it to the matching static
 * setter, which writes the field directly. The fields are written in a fixed order: context, bus,
 * request manager. The static setters can also be called alone with a value already at hand.
 */
package app.util.ui;

import android.content.Context;

import app.communication.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class RequestActivityIndicatorController_MembersInjector implements MembersInjector<RequestActivityIndicatorController> {
  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<RequestManager> requestManagerProvider;

  public RequestActivityIndicatorController_MembersInjector(Provider<Context> contextProvider,
      Provider<EventBus> busProvider, Provider<RequestManager> requestManagerProvider) {
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<RequestActivityIndicatorController> create(
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<RequestManager> requestManagerProvider) {
    return new RequestActivityIndicatorController_MembersInjector(contextProvider, busProvider,
        requestManagerProvider);
  }

  @Override
  public void injectMembers(RequestActivityIndicatorController instance) {
    injectContext(instance, contextProvider.get());
    injectBus(instance, busProvider.get());
    injectRequestManager(instance, requestManagerProvider.get());
  }

  /**
   * The instance is not checked, so a null instance throws NullPointerException on the write.
   */
  public static void injectContext(RequestActivityIndicatorController instance, Context context) {
    instance.context = context;
  }

  public static void injectBus(RequestActivityIndicatorController instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectRequestManager(RequestActivityIndicatorController instance,
      RequestManager requestManager) {
    instance.requestManager = requestManager;
  }
}
