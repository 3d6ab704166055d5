/*
 * Fills the two injected fields of an AfterRentalPictureFeature, the activity accessor and the
 * context. injectMembers pulls one value from each stored provider per call and hands it to the
 * matching static setter, which writes the field directly. Those setters can also be called alone
 * to set one field.
 */
package app.features;

import android.content.Context;

import app.ActivityAccessor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AfterRentalPictureFeature_MembersInjector implements MembersInjector<AfterRentalPictureFeature> {
  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<Context> contextProvider;

  public AfterRentalPictureFeature_MembersInjector(
      Provider<ActivityAccessor> activityAccessorProvider, Provider<Context> contextProvider) {
    this.activityAccessorProvider = activityAccessorProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<AfterRentalPictureFeature> create(
      Provider<ActivityAccessor> activityAccessorProvider, Provider<Context> contextProvider) {
    return new AfterRentalPictureFeature_MembersInjector(activityAccessorProvider, contextProvider);
  }

  @Override
  public void injectMembers(AfterRentalPictureFeature instance) {
    // Accessor first, then context; if a provider throws, the fields set before it stay set.
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectActivityAccessor(AfterRentalPictureFeature instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectContext(AfterRentalPictureFeature instance, Context context) {
    instance.context = context;
  }
}
