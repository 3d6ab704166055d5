/*
 * Fills a UserVerificationBannerView's bus, video verification feature and activity accessor
 * fields from three Dagger providers. injectMembers takes one value from each provider and writes
 * it through the public static setters, which can also set a single field alone.
 */
package app.view;

import app.ActivityAccessor;
import app.features.VideoVerificationFeature;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class UserVerificationBannerView_MembersInjector
    implements MembersInjector<UserVerificationBannerView> {
  private final Provider<EventBus> busProvider;

  private final Provider<VideoVerificationFeature> videoVerificationFeatureProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  public UserVerificationBannerView_MembersInjector(
      Provider<EventBus> busProvider,
      Provider<VideoVerificationFeature> videoVerificationFeatureProvider,
      Provider<ActivityAccessor> activityAccessorProvider) {
    this.busProvider = busProvider;
    this.videoVerificationFeatureProvider = videoVerificationFeatureProvider;
    this.activityAccessorProvider = activityAccessorProvider;
  }

  public static MembersInjector<UserVerificationBannerView> create(
      Provider<EventBus> busProvider,
      Provider<VideoVerificationFeature> videoVerificationFeatureProvider,
      Provider<ActivityAccessor> activityAccessorProvider) {
    return new UserVerificationBannerView_MembersInjector(
        busProvider, videoVerificationFeatureProvider, activityAccessorProvider);
  }

  /**
   * Assigns in order bus, feature, accessor. If one provider throws, earlier fields stay set and
   * later ones are left unchanged.
   */
  @Override
  public void injectMembers(UserVerificationBannerView instance) {
    injectBus(instance, busProvider.get());
    injectVideoVerificationFeature(instance, videoVerificationFeatureProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
  }

  /**
   * Each setter assigns the field directly with no null check, so a second call overwrites the
   * previous value.
   */
  public static void injectBus(UserVerificationBannerView instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectVideoVerificationFeature(
      UserVerificationBannerView instance, VideoVerificationFeature videoVerificationFeature) {
    instance.videoVerificationFeature = videoVerificationFeature;
  }

  public static void injectActivityAccessor(
      UserVerificationBannerView instance, ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }
}
