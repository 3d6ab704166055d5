/*
 * Builds FleetbirdRequests objects for dependency injection from a Context provider and a
 * TokenRefreshAuthenticator provider.
 */
package app.api.fleetbird;

import android.content.Context;

import com.sysarel.fleetapi.api.TokenRefreshAuthenticator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FleetbirdRequests_Factory implements Factory<FleetbirdRequests> {
  private final Provider<Context> contextProvider;

  private final Provider<TokenRefreshAuthenticator> authenticatorProvider;

  public FleetbirdRequests_Factory(Provider<Context> contextProvider,
      Provider<TokenRefreshAuthenticator> authenticatorProvider) {
    this.contextProvider = contextProvider;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public FleetbirdRequests get() {
    // Both providers are asked on every call, so each get() builds a new FleetbirdRequests from
    // whatever they supply then.
    return newInstance(contextProvider.get(), authenticatorProvider.get());
  }

  public static FleetbirdRequests_Factory create(Provider<Context> contextProvider,
      Provider<TokenRefreshAuthenticator> authenticatorProvider) {
    return new FleetbirdRequests_Factory(contextProvider, authenticatorProvider);
  }

  /**
   * Lets a caller that already holds a Context and an authenticator build the object without
   * providers.
   */
  public static FleetbirdRequests newInstance(Context context,
      TokenRefreshAuthenticator authenticator) {
    return new FleetbirdRequests(context, authenticator);
  }
}
