/*
 * Provides PartsApi from RepositoryModule, created from the Retrofit provider's instance on each
 * get.
 */
package ru.priravex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.priravex.app.data.api.PartsApi;

/**
 * Keeps only the Retrofit provider and no PartsApi instance, so each get calls the module and
 * creates a new proxy.
 */
public final class RepositoryModule_ProvidePartsApiFactory implements Factory<PartsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvidePartsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PartsApi get() {
    // Retrofit is resolved before the module call, so an error while building it is thrown from
    // here.
    return providePartsApi(retrofitProvider.get());
  }

  /**
   * Only wraps the provider; nothing is built until get.
   */
  public static RepositoryModule_ProvidePartsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvidePartsApiFactory(retrofitProvider);
  }

  public static PartsApi providePartsApi(Retrofit retrofit) {
    // A null from RepositoryModule.providePartsApi throws NullPointerException here instead of
    // reaching a repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providePartsApi(retrofit));
  }
}
