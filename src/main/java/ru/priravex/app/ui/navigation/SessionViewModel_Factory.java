/*
 * Builds SessionViewModel for Dagger from token storage alone. create() stores the Provider, and
 * each get() resolves it and passes the result to newInstance, which calls the constructor. A new
 * view model comes from every get(); whether the token storage is shared depends on the provider's
 * scoping.
 */
package ru.priravex.app.ui.navigation;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.storage.TokenStorage;

public final class SessionViewModel_Factory implements Factory<SessionViewModel> {
  private final Provider<TokenStorage> tokenStorageProvider;

  public SessionViewModel_Factory(Provider<TokenStorage> tokenStorageProvider) {
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public SessionViewModel get() {
    return newInstance(tokenStorageProvider.get());
  }

  public static SessionViewModel_Factory create(Provider<TokenStorage> tokenStorageProvider) {
    return new SessionViewModel_Factory(tokenStorageProvider);
  }

  public static SessionViewModel newInstance(TokenStorage tokenStorage) {
    return new SessionViewModel(tokenStorage);
  }
}
