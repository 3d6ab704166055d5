/*
 * Fills a ChooserPopup's activity accessor and its camera and storage permission features from
 * their providers. The constructor only keeps the providers. injectMembers calls each one once, in
 * that order, and hands each result to a static setter that writes the field directly.
 */
package app;

import app.features.CameraPermissionFeature;
import app.features.StoragePermissionFeature;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooserPopup_MembersInjector implements MembersInjector<ChooserPopup> {
  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<CameraPermissionFeature> cameraPermissionFeatureProvider;

  private final Provider<StoragePermissionFeature> storagePermissionFeatureProvider;

  public ChooserPopup_MembersInjector(Provider<ActivityAccessor> activityAccessorProvider, Provider<CameraPermissionFeature> cameraPermissionFeatureProvider, Provider<StoragePermissionFeature> storagePermissionFeatureProvider) {

    this.activityAccessorProvider = activityAccessorProvider;
    this.cameraPermissionFeatureProvider = cameraPermissionFeatureProvider;
    this.storagePermissionFeatureProvider = storagePermissionFeatureProvider;
  }

  /**
   * Static factory that does the same as the constructor and keeps the three providers uncalled.
   */
  public static MembersInjector<ChooserPopup> create(Provider<ActivityAccessor> activityAccessorProvider, Provider<CameraPermissionFeature> cameraPermissionFeatureProvider, Provider<StoragePermissionFeature> storagePermissionFeatureProvider) {
    return new ChooserPopup_MembersInjector(activityAccessorProvider, cameraPermissionFeatureProvider, storagePermissionFeatureProvider);
  }

  /**
   * Each call asks every provider again. Two popups injected one after the other may therefore get
   * separate or shared objects, depending on what the providers return.
   */
  @Override
  public void injectMembers(ChooserPopup instance) {
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectCameraPermissionFeature(instance, cameraPermissionFeatureProvider.get());
    injectStoragePermissionFeature(instance, storagePermissionFeatureProvider.get());
  }

  /**
   * This is a plain assignment with no checks, so a null argument leaves the field null.
   */
  public static void injectActivityAccessor(ChooserPopup instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectCameraPermissionFeature(ChooserPopup instance,
      CameraPermissionFeature cameraPermissionFeature) {
    instance.cameraPermissionFeature = cameraPermissionFeature;
  }

  public static void injectStoragePermissionFeature(ChooserPopup instance,
      StoragePermissionFeature storagePermissionFeature) {
    instance.storagePermissionFeature = storagePermissionFeature;
  }
}
