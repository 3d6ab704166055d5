/*
 * Writes an injected Context into SplashDrawable.context, fetching it from the provider each time
 * injectMembers runs.
 */
package app;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashDrawable_MembersInjector implements MembersInjector<SplashDrawable> {
  private final Provider<Context> contextProvider;

  public SplashDrawable_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SplashDrawable> create(Provider<Context> contextProvider) {
    return new SplashDrawable_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(SplashDrawable instance) {
    // Calls get() once per injection, so each drawable receives whatever the provider returns at
    // that moment.
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(SplashDrawable instance, Context context) {
    instance.context = context;
  }
}
