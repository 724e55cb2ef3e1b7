/*
 * Builds a SplashViewModel from an AuthRepository, a VersionRepository, AccountDatabases and
 * ServerCapabilities. The constructor only stores the four providers, and nothing is fetched until
 * get(). get() asks each provider once, in declaration order, then passes the results to
 * newInstance, which calls the SplashViewModel constructor. Each get() therefore yields a new view
 * model.
 */
package ru.priravex.app.ui.splash;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.local.AccountDatabases;
import ru.priravex.app.data.repository.AuthRepository;
import ru.priravex.app.data.repository.VersionRepository;
import ru.priravex.app.data.storage.ServerCapabilities;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<VersionRepository> versionRepositoryProvider;

  private final Provider<AccountDatabases> databasesProvider;

  private final Provider<ServerCapabilities> serverCapabilitiesProvider;

  public SplashViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<VersionRepository> versionRepositoryProvider,
      Provider<AccountDatabases> databasesProvider,
      Provider<ServerCapabilities> serverCapabilitiesProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.versionRepositoryProvider = versionRepositoryProvider;
    this.databasesProvider = databasesProvider;
    this.serverCapabilitiesProvider = serverCapabilitiesProvider;
  }

  @Override
  public SplashViewModel get() {
    // Providers are queried left to right, so if one throws, the later ones are never called and
    // no view model is built.
    return newInstance(authRepositoryProvider.get(), versionRepositoryProvider.get(), databasesProvider.get(), serverCapabilitiesProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<VersionRepository> versionRepositoryProvider,
      Provider<AccountDatabases> databasesProvider,
      Provider<ServerCapabilities> serverCapabilitiesProvider) {
    // Makes a new factory on every call; the given providers are stored as they are, with no null
    // check in this code.
    return new SplashViewModel_Factory(authRepositoryProvider, versionRepositoryProvider, databasesProvider, serverCapabilitiesProvider);
  }

  public static SplashViewModel newInstance(AuthRepository authRepository,
      VersionRepository versionRepository, AccountDatabases databases,
      ServerCapabilities serverCapabilities) {
    return new SplashViewModel(authRepository, versionRepository, databases, serverCapabilities);
  }
}
