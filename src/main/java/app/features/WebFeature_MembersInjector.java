/*
 * Sets the activity accessor and context fields of a WebFeature, whose upload and download code
 * reads them. injectMembers asks each stored provider once per call, accessor first, and passes
 * the values to static setters that assign the fields directly.
 */
package app.features;

import android.content.Context;

import app.ActivityAccessor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebFeature_MembersInjector implements MembersInjector<WebFeature> {
  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<Context> contextProvider;

  public WebFeature_MembersInjector(Provider<ActivityAccessor> activityAccessorProvider,
      Provider<Context> contextProvider) {
    this.activityAccessorProvider = activityAccessorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Stores the providers only; none is called here.
   */
  public static MembersInjector<WebFeature> create(
      Provider<ActivityAccessor> activityAccessorProvider, Provider<Context> contextProvider) {
    return new WebFeature_MembersInjector(activityAccessorProvider, contextProvider);
  }

  @Override
  public void injectMembers(WebFeature instance) {
    // If a provider throws, the fields set before it keep their new values.
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectActivityAccessor(WebFeature instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectContext(WebFeature instance, Context context) {
    instance.context = context;
  }
}
