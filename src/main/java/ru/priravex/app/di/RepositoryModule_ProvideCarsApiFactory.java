/*
 * Provides CarsApi from RepositoryModule, created from the Retrofit provider's instance on each
 * get.
 */
package ru.priravex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.priravex.app.data.api.CarsApi;

/**
 * Keeps only the Retrofit provider and no CarsApi instance, so each get calls the module and
 * creates a new proxy.
 */
public final class RepositoryModule_ProvideCarsApiFactory implements Factory<CarsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideCarsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CarsApi get() {
    // Retrofit is resolved before the module call, so an error while building it is thrown from
    // here.
    return provideCarsApi(retrofitProvider.get());
  }

  /**
   * Only wraps the provider; nothing is built until get.
   */
  public static RepositoryModule_ProvideCarsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideCarsApiFactory(retrofitProvider);
  }

  public static CarsApi provideCarsApi(Retrofit retrofit) {
    // A null from RepositoryModule.provideCarsApi throws NullPointerException here instead of
    // reaching a repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideCarsApi(retrofit));
  }
}
