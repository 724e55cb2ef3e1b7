/*
 * Provides ReportsApi from RepositoryModule, created from the Retrofit provider's instance on each
 * get.
 */
package ru.priravex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.priravex.app.data.api.ReportsApi;

/**
 * Keeps only the Retrofit provider and no ReportsApi instance, so each get calls the module and
 * creates a new proxy.
 */
public final class RepositoryModule_ProvideReportsApiFactory implements Factory<ReportsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideReportsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ReportsApi get() {
    // Retrofit is resolved before the module call, so an error while building it is thrown from
    // here.
    return provideReportsApi(retrofitProvider.get());
  }

  /**
   * Only wraps the provider; nothing is built until get.
   */
  public static RepositoryModule_ProvideReportsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideReportsApiFactory(retrofitProvider);
  }

  public static ReportsApi provideReportsApi(Retrofit retrofit) {
    // A null from RepositoryModule.provideReportsApi throws NullPointerException here instead of
    // reaching a repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideReportsApi(retrofit));
  }
}
