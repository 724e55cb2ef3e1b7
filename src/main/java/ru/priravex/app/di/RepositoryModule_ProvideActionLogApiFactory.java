/*
 * Provides ActionLogApi from RepositoryModule,
     created from the Retrofit provider's instance on each
 * get.
 */
package ru.priravex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.priravex.app.data.api.ActionLogApi;

/**
 * Holds only the Retrofit provider and keeps no API instance, so every get calls the module and
 * creates a proxy again.
 */
public final class RepositoryModule_ProvideActionLogApiFactory implements Factory<ActionLogApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideActionLogApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ActionLogApi get() {
    // The Retrofit provider is resolved first, so a failure while building Retrofit surfaces from
    // this call.
    return provideActionLogApi(retrofitProvider.get());
  }

  /**
   * Stores the provider only; Retrofit is not built until get.
   */
  public static RepositoryModule_ProvideActionLogApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideActionLogApiFactory(retrofitProvider);
  }

  public static ActionLogApi provideActionLogApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if RepositoryModule returns null, so no
    // null ActionLogApi reaches a repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideActionLogApi(retrofit));
  }
}
