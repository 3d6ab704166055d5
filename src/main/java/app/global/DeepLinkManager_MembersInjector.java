/*
 * Dagger MembersInjector for DeepLinkManager. It holds one Provider for each of the seven @Inject
 * fields, and injectMembers asks each provider for a value and writes it straight into the
 * matching field through a static helper. The helpers assign the protected fields directly, which
 * works because both classes share the app.global package. DeepLinkManager's constructor reaches
 * this through ApplicationModule's component, so the fields are set before any of its methods run.
 */
package app.global;

import android.content.Context;

import app.ActivityAccessor;
import app.controller.vehicle.VehicleController;
import app.features.VideoVerificationFeature;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeepLinkManager_MembersInjector implements MembersInjector<DeepLinkManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<TextProvider> textProvider;

  private final Provider<VideoVerificationFeature> videoVerificationFeatureProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<FleetRemoteConfig> configProvider;

  private final Provider<VehicleController> vehicleControllerProvider;

  /**
   * Providers are only stored here; nothing is resolved until injectMembers runs.
   */
  public DeepLinkManager_MembersInjector(
      Provider<Context> contextProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<TextProvider> textProvider,
      Provider<VideoVerificationFeature> videoVerificationFeatureProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<FleetRemoteConfig> configProvider,
      Provider<VehicleController> vehicleControllerProvider) {
    this.contextProvider = contextProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.textProvider = textProvider;
    this.videoVerificationFeatureProvider = videoVerificationFeatureProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.configProvider = configProvider;
    this.vehicleControllerProvider = vehicleControllerProvider;
  }

  /**
   * Static factory that only forwards the seven providers to the constructor, in the same order.
   */
  public static MembersInjector<DeepLinkManager> create(
      Provider<Context> contextProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<TextProvider> textProvider,
      Provider<VideoVerificationFeature> videoVerificationFeatureProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<FleetRemoteConfig> configProvider,
      Provider<VehicleController> vehicleControllerProvider) {
    return new DeepLinkManager_MembersInjector(
        contextProvider,
        activityAccessorProvider,
        textProvider,
        videoVerificationFeatureProvider,
        trackingManagerProvider,
        configProvider,
        vehicleControllerProvider);
  }

  @Override
  public void injectMembers(DeepLinkManager instance) {
    // Each call asks its provider for a value, so whether the manager shares instances with others
    // is decided by each provider's binding, not here.
    injectContext(instance, contextProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectTextProvider(instance, textProvider.get());
    injectVideoVerificationFeature(instance, videoVerificationFeatureProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectConfig(instance, configProvider.get());
    injectVehicleController(instance, vehicleControllerProvider.get());
  }

  /**
   * Static so a single field can be set without building the whole injector; it assigns without
   * any null check.
   */
  public static void injectContext(DeepLinkManager instance, Context context) {
    instance.context = context;
  }

  public static void injectActivityAccessor(
      DeepLinkManager instance, ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectTextProvider(DeepLinkManager instance, TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectVideoVerificationFeature(
      DeepLinkManager instance, VideoVerificationFeature videoVerificationFeature) {
    instance.videoVerificationFeature = videoVerificationFeature;
  }

  public static void injectTrackingManager(
      DeepLinkManager instance, TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectConfig(DeepLinkManager instance, FleetRemoteConfig config) {
    instance.config = config;
  }

  public static void injectVehicleController(
      DeepLinkManager instance, VehicleController vehicleController) {
    instance.vehicleController = vehicleController;
  }
}
