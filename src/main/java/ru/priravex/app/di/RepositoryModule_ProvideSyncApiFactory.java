/*
 * Provides SyncApi from RepositoryModule, created from the Retrofit provider's instance on each
 * get.
 */
package ru.priravex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.priravex.app.data.api.SyncApi;

/**
 * Keeps only the Retrofit provider and no SyncApi instance, so each get calls the module and
 * creates a new proxy.
 */
public final class RepositoryModule_ProvideSyncApiFactory implements Factory<SyncApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideSyncApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SyncApi get() {
    // Retrofit is resolved before the module call, so an error while building it is thrown from
    // here.
    return provideSyncApi(retrofitProvider.get());
  }

  /**
   * Only wraps the provider; nothing is built until get.
   */
  public static RepositoryModule_ProvideSyncApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideSyncApiFactory(retrofitProvider);
  }

  public static SyncApi provideSyncApi(Retrofit retrofit) {
    // A null from RepositoryModule.provideSyncApi throws NullPointerException here instead of
    // reaching a repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideSyncApi(retrofit));
  }
}
