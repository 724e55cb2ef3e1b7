/*
 * Builds MessengerViewModel for Dagger from a Retrofit instance and token storage. Both are held
 * as Providers and resolved only when get() runs, then passed to newInstance in constructor order.
 * The view model receives the Retrofit object itself rather than a service interface.
 */
package ru.priravex.app.ui.messenger;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.priravex.app.data.storage.TokenStorage;

public final class MessengerViewModel_Factory implements Factory<MessengerViewModel> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<TokenStorage> tokensProvider;

  public MessengerViewModel_Factory(Provider<Retrofit> retrofitProvider,
      Provider<TokenStorage> tokensProvider) {
    this.retrofitProvider = retrofitProvider;
    this.tokensProvider = tokensProvider;
  }

  @Override
  public MessengerViewModel get() {
    // Each get() asks both providers again and returns a new view model. Sharing of the Retrofit
    // instance across calls depends on the provider, not on this factory.
    return newInstance(retrofitProvider.get(), tokensProvider.get());
  }

  public static MessengerViewModel_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<TokenStorage> tokensProvider) {
    return new MessengerViewModel_Factory(retrofitProvider, tokensProvider);
  }

  public static MessengerViewModel newInstance(Retrofit retrofit, TokenStorage tokens) {
    return new MessengerViewModel(retrofit, tokens);
  }
}
