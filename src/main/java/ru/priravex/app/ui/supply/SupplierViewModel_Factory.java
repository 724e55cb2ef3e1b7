/*
 * Builds a SupplierViewModel from a Retrofit instance and a TokenStorage, both fetched from their
 * providers on each get call. create wraps the providers, while newInstance takes resolved values
 * and is the single constructor path that get uses.
 */
package ru.priravex.app.ui.supply;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.priravex.app.data.storage.TokenStorage;

public final class SupplierViewModel_Factory implements Factory<SupplierViewModel> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<TokenStorage> tokensProvider;

  public SupplierViewModel_Factory(Provider<Retrofit> retrofitProvider,
      Provider<TokenStorage> tokensProvider) {
    this.retrofitProvider = retrofitProvider;
    this.tokensProvider = tokensProvider;
  }

  @Override
  public SupplierViewModel get() {
    // Each call constructs a new view model; this factory caches nothing.
    return newInstance(retrofitProvider.get(), tokensProvider.get());
  }

  public static SupplierViewModel_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<TokenStorage> tokensProvider) {
    return new SupplierViewModel_Factory(retrofitProvider, tokensProvider);
  }

  public static SupplierViewModel newInstance(Retrofit retrofit, TokenStorage tokens) {
    return new SupplierViewModel(retrofit, tokens);
  }
}
