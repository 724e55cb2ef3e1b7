/*
 * Provides the shared OkHttpClient from NetworkModule, resolving the auth interceptor, the token
 * authenticator, the logging interceptor and the org scope interceptor from their providers on
 * each get, in the module method's parameter order.
 */
package ru.priravex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import ru.priravex.app.data.api.AuthInterceptor;
import ru.priravex.app.data.api.OrgScopeInterceptor;
import ru.priravex.app.data.api.TokenAuthenticator;

/**
 * Holds one provider for each parameter of NetworkModule.provideOkHttpClient and caches no client
 * itself, so each get builds a client through the module.
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<HttpLoggingInterceptor> loggingProvider;

  private final Provider<OrgScopeInterceptor> orgScopeInterceptorProvider;

  /**
   * Each provider has a distinct type, so passing them in the wrong order does not compile.
   */
  public NetworkModule_ProvideOkHttpClientFactory(Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<HttpLoggingInterceptor> loggingProvider,
      Provider<OrgScopeInterceptor> orgScopeInterceptorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.loggingProvider = loggingProvider;
    this.orgScopeInterceptorProvider = orgScopeInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // All four providers are resolved before the module call, in the order auth interceptor, token
    // authenticator, logging, org scope; if any of them throws, no client is built and the
    // exception reaches the caller.
    return provideOkHttpClient(authInterceptorProvider.get(), tokenAuthenticatorProvider.get(),
        loggingProvider.get(), orgScopeInterceptorProvider.get());
  }

  /**
   * Only stores the providers; none of them is called until get.
   */
  public static NetworkModule_ProvideOkHttpClientFactory create(Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<HttpLoggingInterceptor> loggingProvider,
      Provider<OrgScopeInterceptor> orgScopeInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(authInterceptorProvider,
        tokenAuthenticatorProvider, loggingProvider, orgScopeInterceptorProvider);
  }

  /**
   * Static path for callers that already hold the four instances; the arguments go to the module
   * unchanged and in the same order.
   */
  public static OkHttpClient provideOkHttpClient(AuthInterceptor authInterceptor,
      TokenAuthenticator tokenAuthenticator, HttpLoggingInterceptor logging,
      OrgScopeInterceptor orgScopeInterceptor) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // client fails here instead of inside Retrofit later.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(authInterceptor,
        tokenAuthenticator, logging, orgScopeInterceptor));
  }
}
