/*
 * Fills a PanelControllerDamageReport's injected fields from nine providers. injectMembers first
 * sets the top bar accessor and tracking manager declared on PanelController through
 * PanelController_MembersInjector. It then sets the panel's own activity accessor, API adapter,
 * context, HUD message manager, text provider, user data provider and fleet API client in that
 * order. The constructor and create only store the providers, and no get runs until injectMembers.
 * The static inject methods write fields directly, so those fields must be visible within
 * app.panelview.
 */
package app.panelview;

import android.content.Context;

import app.ActivityAccessor;
import app.api.ApiAdapter;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.hudmessages.HudMessagesManager;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerDamageReport_MembersInjector
    implements MembersInjector<PanelControllerDamageReport> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<ApiAdapter> apiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<HudMessagesManager> hudMessagesManagerProvider;

  private final Provider<TextProvider> textProvider;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<FleetAPI> fleetApiProvider;

  /**
   * Only stores the providers; none is called here, so building the injector needs nothing from
   * them.
   */
  public PanelControllerDamageReport_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<ApiAdapter> apiProvider,
      Provider<Context> contextProvider,
      Provider<HudMessagesManager> hudMessagesManagerProvider,
      Provider<TextProvider> textProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<FleetAPI> fleetApiProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
    this.hudMessagesManagerProvider = hudMessagesManagerProvider;
    this.textProvider = textProvider;
    this.userDataProvider = userDataProvider;
    this.fleetApiProvider = fleetApiProvider;
  }

  /**
   * Equivalent to the constructor; the parameter order must match the constructor's, since all
   * nine are passed through by position.
   */
  public static MembersInjector<PanelControllerDamageReport> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<ApiAdapter> apiProvider,
      Provider<Context> contextProvider,
      Provider<HudMessagesManager> hudMessagesManagerProvider,
      Provider<TextProvider> textProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<FleetAPI> fleetApiProvider) {
    return new PanelControllerDamageReport_MembersInjector(
        topbarAccessorProvider,
        trackingManagerProvider,
        activityAccessorProvider,
        apiProvider,
        contextProvider,
        hudMessagesManagerProvider,
        textProvider,
        userDataProvider,
        fleetApiProvider);
  }

  /**
   * Every get runs anew on each call, so each panel receives whatever the providers return at that
   * moment. The base fields come first, then the seven panel fields in declaration order. A
   * provider that throws stops the sequence and leaves the fields after it unset.
   */
  @Override
  public void injectMembers(PanelControllerDamageReport instance) {
    PanelController_MembersInjector.injectTopbarAccessor(
        instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(
        instance, trackingManagerProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectApi(instance, apiProvider.get());
    injectContext(instance, contextProvider.get());
    injectHudMessagesManager(instance, hudMessagesManagerProvider.get());
    injectTextProvider(instance, textProvider.get());
    injectUserDataProvider(instance, userDataProvider.get());
    injectFleetApi(instance, fleetApiProvider.get());
  }

  public static void injectActivityAccessor(
      PanelControllerDamageReport instance, ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  /**
   * Sets the API adapter field directly, with no null check.
   */
  public static void injectApi(PanelControllerDamageReport instance, ApiAdapter api) {
    instance.api = api;
  }

  public static void injectContext(PanelControllerDamageReport instance, Context context) {
    instance.context = context;
  }

  /**
   * Sets the HUD message manager directly; like the other setters here it can be called alone to
   * replace one dependency, for example in a test.
   */
  public static void injectHudMessagesManager(
      PanelControllerDamageReport instance, HudMessagesManager hudMessagesManager) {
    instance.hudMessagesManager = hudMessagesManager;
  }

  public static void injectTextProvider(
      PanelControllerDamageReport instance, TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectUserDataProvider(
      PanelControllerDamageReport instance, UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  /**
   * Sets the fleet API client, the last value assigned by injectMembers.
   */
  public static void injectFleetApi(PanelControllerDamageReport instance, FleetAPI fleetApi) {
    instance.fleetApi = fleetApi;
  }
}
