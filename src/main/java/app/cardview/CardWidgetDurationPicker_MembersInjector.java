/*
 * Writes an ActivityAccessor into a duration picker. injectMembers asks the provider on each call
 * and hands the value to injectActivityAccessor. That method only assigns the field and can also
 * be used alone, while create and the constructor just keep the provider.
 */
package app.cardview;

import app.ActivityAccessor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardWidgetDurationPicker_MembersInjector implements MembersInjector<CardWidgetDurationPicker> {
  private final Provider<ActivityAccessor> activityAccessorProvider;

  public CardWidgetDurationPicker_MembersInjector(
      Provider<ActivityAccessor> activityAccessorProvider) {
    this.activityAccessorProvider = activityAccessorProvider;
  }

  public static MembersInjector<CardWidgetDurationPicker> create(
      Provider<ActivityAccessor> activityAccessorProvider) {
    return new CardWidgetDurationPicker_MembersInjector(activityAccessorProvider);
  }

  @Override
  public void injectMembers(CardWidgetDurationPicker instance) {
    injectActivityAccessor(instance, activityAccessorProvider.get());
  }

  public static void injectActivityAccessor(CardWidgetDurationPicker instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }
}
