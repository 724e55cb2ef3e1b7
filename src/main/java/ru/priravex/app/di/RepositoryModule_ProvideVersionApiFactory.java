/*
 * Provides VersionApi from RepositoryModule, created from the Retrofit provider's instance on each
 * get.
 */
package ru.priravex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.priravex.app.data.api.VersionApi;

/**
 * Keeps only the Retrofit provider and no VersionApi instance, so each get calls the module and
 * creates a new proxy.
 */
public final class RepositoryModule_ProvideVersionApiFactory implements Factory<VersionApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideVersionApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VersionApi get() {
    // Retrofit is resolved before the module call, so an error while building it is thrown from
    // here.
    return provideVersionApi(retrofitProvider.get());
  }

  /**
   * Only wraps the provider; nothing is built until get.
   */
  public static RepositoryModule_ProvideVersionApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideVersionApiFactory(retrofitProvider);
  }

  public static VersionApi provideVersionApi(Retrofit retrofit) {
    // A null from RepositoryModule.provideVersionApi throws NullPointerException here instead of
    // reaching a repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideVersionApi(retrofit));
  }
}
