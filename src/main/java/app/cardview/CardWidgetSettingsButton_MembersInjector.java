/*
 * Dagger members injector that fetches a TextProvider from its provider and writes it into the
 * settings row's protected textProvider field. The static injectTextProvider sets that field
 * directly.
 */
package app.cardview;

import app.global.TextProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardWidgetSettingsButton_MembersInjector implements MembersInjector<CardWidgetSettingsButton> {
  private final Provider<TextProvider> textProvider;

  public CardWidgetSettingsButton_MembersInjector(Provider<TextProvider> textProvider) {
    this.textProvider = textProvider;
  }

  public static MembersInjector<CardWidgetSettingsButton> create(
      Provider<TextProvider> textProvider) {
    return new CardWidgetSettingsButton_MembersInjector(textProvider);
  }

  @Override
  public void injectMembers(CardWidgetSettingsButton instance) {
    // Reads the provider on each call, so injecting again replaces the field.
    injectTextProvider(instance, textProvider.get());
  }

  public static void injectTextProvider(CardWidgetSettingsButton instance,
      TextProvider textProvider) {
    instance.textProvider = textProvider;
  }
}
