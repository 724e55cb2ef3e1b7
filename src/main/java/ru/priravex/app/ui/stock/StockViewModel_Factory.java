/*
 * Builds a StockViewModel from a Context, a PartsRepository and a TokenStorage. The three
 * providers are captured once in the constructor. Each get() asks all three, in that order, and
 * passes the values to newInstance, which returns a new StockViewModel, so no view model is cached
 * here.
 */
package ru.priravex.app.ui.stock;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.PartsRepository;
import ru.priravex.app.data.storage.TokenStorage;

public final class StockViewModel_Factory implements Factory<StockViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<PartsRepository> partsRepositoryProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  public StockViewModel_Factory(Provider<Context> contextProvider,
      Provider<PartsRepository> partsRepositoryProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    this.contextProvider = contextProvider;
    this.partsRepositoryProvider = partsRepositoryProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public StockViewModel get() {
    return newInstance(contextProvider.get(), partsRepositoryProvider.get(), tokenStorageProvider.get());
  }

  /**
   * Each call makes a new factory wrapping the given providers. There is no shared instance here,
   * unlike the holder-based factories, because the providers differ per caller.
   */
  public static StockViewModel_Factory create(Provider<Context> contextProvider,
      Provider<PartsRepository> partsRepositoryProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    return new StockViewModel_Factory(contextProvider, partsRepositoryProvider, tokenStorageProvider);
  }

  public static StockViewModel newInstance(Context context, PartsRepository partsRepository,
      TokenStorage tokenStorage) {
    return new StockViewModel(context, partsRepository, tokenStorage);
  }
}
