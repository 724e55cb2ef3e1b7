/*
 * Provides the AuthApi used for token refresh from NetworkModule. It is built from Gson and the
 * logging interceptor only, so it never reaches the shared OkHttpClient or its authenticator.
 */
package ru.priravex.app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

import ru.priravex.app.data.api.AuthApi;

public final class NetworkModule_ProvideRefreshAuthApiFactory implements Factory<AuthApi> {
  private final Provider<Gson> gsonProvider;

  private final Provider<HttpLoggingInterceptor> loggingProvider;

  public NetworkModule_ProvideRefreshAuthApiFactory(Provider<Gson> gsonProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    this.gsonProvider = gsonProvider;
    this.loggingProvider = loggingProvider;
  }

  @Override
  public AuthApi get() {
    return provideRefreshAuthApi(gsonProvider.get(), loggingProvider.get());
  }

  public static NetworkModule_ProvideRefreshAuthApiFactory create(Provider<Gson> gsonProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    return new NetworkModule_ProvideRefreshAuthApiFactory(gsonProvider, loggingProvider);
  }

  public static AuthApi provideRefreshAuthApi(Gson gson, HttpLoggingInterceptor logging) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRefreshAuthApi(gson,
        logging));
  }
}
