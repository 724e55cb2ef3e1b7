/*
 * Provides ClientsApi from RepositoryModule, created from the Retrofit provider's instance on each
 * get.
 */
package ru.priravex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.priravex.app.data.api.ClientsApi;

/**
 * Keeps only the Retrofit provider and no ClientsApi instance, so each get calls the module and
 * creates a new proxy.
 */
public final class RepositoryModule_ProvideClientsApiFactory implements Factory<ClientsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideClientsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ClientsApi get() {
    // Retrofit is resolved before the module call, so an error while building it is thrown from
    // here.
    return provideClientsApi(retrofitProvider.get());
  }

  /**
   * Only wraps the provider; nothing is built until get.
   */
  public static RepositoryModule_ProvideClientsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideClientsApiFactory(retrofitProvider);
  }

  public static ClientsApi provideClientsApi(Retrofit retrofit) {
    // A null from RepositoryModule.provideClientsApi throws NullPointerException here instead of
    // reaching a repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideClientsApi(retrofit));
  }
}
