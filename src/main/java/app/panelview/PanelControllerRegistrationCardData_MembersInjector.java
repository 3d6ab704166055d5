/*
 * Fills the injected fields of the registration card data controller from six providers. The top
 * bar accessor and tracking manager go through the base class's static setters. Context, event
 * bus, API adapter and user data provider are set through the static setters below. Providers are
 * stored at construction and queried only inside injectMembers, once each per call. Each static
 * setter assigns one protected field directly, which relies on this class being in the
 * controller's package.
 */
package app.panelview;

import android.content.Context;

import app.api.ApiAdapter;
import app.global.UserDataProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PanelControllerRegistrationCardData_MembersInjector implements MembersInjector<PanelControllerRegistrationCardData> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<ApiAdapter> apiProvider;

  /**
   * Provider behind the controller's userDataProvider field; like the others, it is read only in
   * injectMembers.
   */
  private final Provider<UserDataProvider> userDataProvider;

  /**
   * All six parameters have distinct provider types, so passing them in the wrong order fails to
   * compile instead of injecting the wrong dependency.
   */
  public PanelControllerRegistrationCardData_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Context> contextProvider,
      Provider<EventBus> busProvider, Provider<ApiAdapter> apiProvider,
      Provider<UserDataProvider> userDataProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
    this.userDataProvider = userDataProvider;
  }

  public static MembersInjector<PanelControllerRegistrationCardData> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<Context> contextProvider,
      Provider<EventBus> busProvider, Provider<ApiAdapter> apiProvider,
      Provider<UserDataProvider> userDataProvider) {
    // A plain factory that forwards its arguments to the constructor in the same order.
    return new PanelControllerRegistrationCardData_MembersInjector(
            topbarAccessorProvider,
            trackingManagerProvider,
            contextProvider,
            busProvider,
            apiProvider,
            userDataProvider);
  }

  @Override
  public void injectMembers(PanelControllerRegistrationCardData instance) {
    // Base fields are filled first, as in the other controller injectors shown here.
    PanelController_MembersInjector.injectTopbarAccessor(instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectBus(instance, busProvider.get());
    injectApi(instance, apiProvider.get());
    // After this line the four @Inject fields declared on the controller (context, bus, api,
    // userDataProvider) are set, along with the two base fields.
    injectUserDataProvider(instance, userDataProvider.get());
  }

  public static void injectContext(PanelControllerRegistrationCardData instance, Context context) {
    instance.context = context;
  }

  /**
   * Each setter assigns exactly one field and nothing else, so calling them individually leaves
   * the other fields untouched.
   */
  public static void injectBus(PanelControllerRegistrationCardData instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectApi(PanelControllerRegistrationCardData instance, ApiAdapter api) {
    instance.api = api;
  }

  public static void injectUserDataProvider(PanelControllerRegistrationCardData instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }
}
