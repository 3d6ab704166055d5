/*
 * Fills the injected context field of a TextProvider. injectMembers asks the stored Provider for a
 * Context on every call and passes it to the static injectContext, which assigns the field
 * directly.
 */
package app.global;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TextProvider_MembersInjector implements MembersInjector<TextProvider> {
  private final Provider<Context> contextProvider;

  public TextProvider_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<TextProvider> create(Provider<Context> contextProvider) {
    return new TextProvider_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(TextProvider instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(TextProvider instance, Context context) {
    // A direct field write, so the field must not be private; it is reachable here because both
    // classes sit in the same package.
    instance.context = context;
  }
}
