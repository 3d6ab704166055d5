/*
 * Builds a TokenRefreshAuthenticator for dependency injection. It passes the authenticator a
 * DoubleCheck.lazy wrapper around the AuthRepository provider rather than a resolved repository.
 * Each get() call creates a new authenticator with its own lazy wrapper. create() only stores the
 * provider, and newInstance() lets callers supply their own Lazy.
 */
package com.sysarel.fleetapi.api;

import com.sysarel.fleetapi.repository.AuthRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenRefreshAuthenticator_Factory implements Factory<TokenRefreshAuthenticator> {
  private final Provider<AuthRepository> repositoryProvider;

  public TokenRefreshAuthenticator_Factory(Provider<AuthRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TokenRefreshAuthenticator get() {
    // The repository is wrapped lazily, so building the authenticator never resolves it.
    return newInstance(DoubleCheck.lazy(repositoryProvider));
  }

  public static TokenRefreshAuthenticator_Factory create(
      Provider<AuthRepository> repositoryProvider) {
    return new TokenRefreshAuthenticator_Factory(repositoryProvider);
  }

  public static TokenRefreshAuthenticator newInstance(dagger.Lazy<AuthRepository> repository) {
    return new TokenRefreshAuthenticator(repository);
  }
}
