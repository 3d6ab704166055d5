/*
 * Fills a PanelControllerDamageList's injected fields from five providers. injectMembers first
 * sets the top bar accessor and tracking manager declared on PanelController through
 * PanelController_MembersInjector, then the panel's activity accessor, call feature and context.
 * create and the constructor only hold the providers and call none of them. The static inject
 * methods assign fields directly, so those fields must be visible within app.panelview, and each
 * can also be used alone.
 */
package app.panelview;

import android.content.Context;

import app.ActivityAccessor;
import app.features.CallFeature;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelControllerDamageList_MembersInjector
    implements MembersInjector<PanelControllerDamageList> {
  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<CallFeature> callFeatureProvider;

  private final Provider<Context> contextProvider;

  public PanelControllerDamageList_MembersInjector(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<CallFeature> callFeatureProvider,
      Provider<Context> contextProvider) {
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.callFeatureProvider = callFeatureProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<PanelControllerDamageList> create(
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<CallFeature> callFeatureProvider,
      Provider<Context> contextProvider) {
    return new PanelControllerDamageList_MembersInjector(
        topbarAccessorProvider,
        trackingManagerProvider,
        activityAccessorProvider,
        callFeatureProvider,
        contextProvider);
  }

  /**
   * Base fields are set first, then the panel's own fields in declaration order. Every get runs
   * anew on each call, and a provider that throws leaves the fields after it unset.
   */
  @Override
  public void injectMembers(PanelControllerDamageList instance) {
    PanelController_MembersInjector.injectTopbarAccessor(
        instance, topbarAccessorProvider.get());
    PanelController_MembersInjector.injectTrackingManager(
        instance, trackingManagerProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectCallFeature(instance, callFeatureProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Assigns directly with no null check, so a null value stays null on the panel.
   */
  public static void injectActivityAccessor(
      PanelControllerDamageList instance, ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectCallFeature(
      PanelControllerDamageList instance, CallFeature callFeature) {
    instance.callFeature = callFeature;
  }

  /**
   * Sets only the context field; the other fields keep whatever they held before.
   */
  public static void injectContext(PanelControllerDamageList instance, Context context) {
    instance.context = context;
  }
}
