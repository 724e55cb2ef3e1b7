/*
 * Builds MainViewModel for Dagger from five dependencies: auth and sync repositories, a network
 * status observer, a sync scheduler and token storage. Each is held as a Provider, and get()
 * resolves all five in one call before handing them to newInstance in the order of MainViewModel's
 * constructor. create() only stores the providers, so nothing is resolved until get().
 */
package ru.priravex.app.ui.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.AuthRepository;
import ru.priravex.app.data.repository.SyncRepository;
import ru.priravex.app.data.storage.TokenStorage;
import ru.priravex.app.util.NetworkStatusObserver;
import ru.priravex.app.worker.SyncScheduler;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<NetworkStatusObserver> networkStatusObserverProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  public MainViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<NetworkStatusObserver> networkStatusObserverProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<TokenStorage> tokenStorageProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.networkStatusObserverProvider = networkStatusObserverProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public MainViewModel get() {
    // The providers are asked left to right on every call, and every get() constructs a new
    // MainViewModel. Whether the five dependencies are the same objects across calls is decided by
    // the providers' scoping.
    return newInstance(authRepositoryProvider.get(), syncRepositoryProvider.get(), networkStatusObserverProvider.get(), syncSchedulerProvider.get(), tokenStorageProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<NetworkStatusObserver> networkStatusObserverProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<TokenStorage> tokenStorageProvider) {
    return new MainViewModel_Factory(authRepositoryProvider, syncRepositoryProvider, networkStatusObserverProvider, syncSchedulerProvider, tokenStorageProvider);
  }

  /**
   * This is the direct construction path for callers that already hold the dependencies. The
   * parameter order mirrors MainViewModel's constructor, and because all five types differ, a
   * swapped argument fails to compile.
   */
  public static MainViewModel newInstance(AuthRepository authRepository,
      SyncRepository syncRepository, NetworkStatusObserver networkStatusObserver,
      SyncScheduler syncScheduler, TokenStorage tokenStorage) {
    return new MainViewModel(authRepository, syncRepository, networkStatusObserver, syncScheduler, tokenStorage);
  }
}
