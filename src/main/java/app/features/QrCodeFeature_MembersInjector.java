/*
 * Sets the activity accessor and context fields of a QrCodeFeature from two stored providers.
 * injectMembers asks each provider once per call, accessor first, and passes the values to the
 * static setters. Those setters assign the fields directly and can also be used alone.
 */
package app.features;

import android.content.Context;

import app.ActivityAccessor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QrCodeFeature_MembersInjector implements MembersInjector<QrCodeFeature> {
  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<Context> contextProvider;

  public QrCodeFeature_MembersInjector(Provider<ActivityAccessor> activityAccessorProvider,
      Provider<Context> contextProvider) {
    this.activityAccessorProvider = activityAccessorProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<QrCodeFeature> create(
      Provider<ActivityAccessor> activityAccessorProvider, Provider<Context> contextProvider) {
    return new QrCodeFeature_MembersInjector(activityAccessorProvider, contextProvider);
  }

  @Override
  public void injectMembers(QrCodeFeature instance) {
    // A throwing provider leaves the fields before it already set.
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectActivityAccessor(QrCodeFeature instance,
      ActivityAccessor activityAccessor) {
    // Direct field write, so the field must stay visible within app.features.
    instance.activityAccessor = activityAccessor;
  }

  public static void injectContext(QrCodeFeature instance, Context context) {
    instance.context = context;
  }
}
