/*
 * Provides AuthApi from RepositoryModule, created from the Retrofit provider's instance on each
 * get.
 */
package ru.priravex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.priravex.app.data.api.AuthApi;

/**
 * Keeps only the Retrofit provider and no AuthApi instance, so each get calls the module and
 * creates a new proxy.
 */
public final class RepositoryModule_ProvideAuthApiFactory implements Factory<AuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    // Retrofit is resolved before the module call, so an error while building it is thrown from
    // here.
    return provideAuthApi(retrofitProvider.get());
  }

  /**
   * Only wraps the provider; nothing is built until get.
   */
  public static RepositoryModule_ProvideAuthApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideAuthApiFactory(retrofitProvider);
  }

  public static AuthApi provideAuthApi(Retrofit retrofit) {
    // A null from RepositoryModule.provideAuthApi throws NullPointerException here instead of
    // reaching a repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideAuthApi(retrofit));
  }
}
