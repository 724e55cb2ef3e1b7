/*
 * Provides OrdersApi from RepositoryModule, created from the Retrofit provider's instance on each
 * get.
 */
package ru.priravex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.priravex.app.data.api.OrdersApi;

/**
 * Keeps only the Retrofit provider and no OrdersApi instance, so each get calls the module and
 * creates a new proxy.
 */
public final class RepositoryModule_ProvideOrdersApiFactory implements Factory<OrdersApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideOrdersApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrdersApi get() {
    // Retrofit is resolved before the module call, so an error while building it is thrown from
    // here.
    return provideOrdersApi(retrofitProvider.get());
  }

  /**
   * Only wraps the provider; nothing is built until get.
   */
  public static RepositoryModule_ProvideOrdersApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideOrdersApiFactory(retrofitProvider);
  }

  public static OrdersApi provideOrdersApi(Retrofit retrofit) {
    // A null from RepositoryModule.provideOrdersApi throws NullPointerException here instead of
    // reaching a repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideOrdersApi(retrofit));
  }
}
