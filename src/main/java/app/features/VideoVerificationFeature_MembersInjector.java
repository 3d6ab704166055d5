/*
 * Sets the activity accessor and context fields of a VideoVerificationFeature. The stored
 * providers are asked anew on every injectMembers call, accessor before context. Their values go
 * through the static setters, which assign the fields directly and can also be called on their
 * own.
 */
package app.features;

import android.content.Context;

import app.ActivityAccessor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoVerificationFeature_MembersInjector implements MembersInjector<VideoVerificationFeature> {
  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers.
   */
  public VideoVerificationFeature_MembersInjector(
      Provider<ActivityAccessor> activityAccessorProvider, Provider<Context> contextProvider) {
    this.activityAccessorProvider = activityAccessorProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<VideoVerificationFeature> create(
      Provider<ActivityAccessor> activityAccessorProvider, Provider<Context> contextProvider) {
    return new VideoVerificationFeature_MembersInjector(activityAccessorProvider, contextProvider);
  }

  @Override
  public void injectMembers(VideoVerificationFeature instance) {
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectActivityAccessor(VideoVerificationFeature instance,
      ActivityAccessor activityAccessor) {
    // Needs the field to be non-private and in app.features.
    instance.activityAccessor = activityAccessor;
  }

  public static void injectContext(VideoVerificationFeature instance, Context context) {
    instance.context = context;
  }
}
