/*
 * Provides UsersApi from RepositoryModule, created from the Retrofit provider's instance on each
 * get.
 */
package ru.priravex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.priravex.app.data.api.UsersApi;

/**
 * Keeps only the Retrofit provider and no UsersApi instance, so each get calls the module and
 * creates a new proxy.
 */
public final class RepositoryModule_ProvideUsersApiFactory implements Factory<UsersApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideUsersApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UsersApi get() {
    // Retrofit is resolved before the module call, so an error while building it is thrown from
    // here.
    return provideUsersApi(retrofitProvider.get());
  }

  /**
   * Only wraps the provider; nothing is built until get.
   */
  public static RepositoryModule_ProvideUsersApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideUsersApiFactory(retrofitProvider);
  }

  public static UsersApi provideUsersApi(Retrofit retrofit) {
    // A null from RepositoryModule.provideUsersApi throws NullPointerException here instead of
    // reaching a repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideUsersApi(retrofit));
  }
}
