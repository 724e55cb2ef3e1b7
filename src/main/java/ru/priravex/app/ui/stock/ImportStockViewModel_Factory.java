/*
 * Builds an ImportStockViewModel from an Android Context and a PartsRepository, both taken from
 * providers stored at construction. get() reads both providers on each call and passes the results
 * to newInstance, which creates a new view model. newInstance can also be called directly with
 * ready objects.
 */
package ru.priravex.app.ui.stock;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.PartsRepository;

public final class ImportStockViewModel_Factory implements Factory<ImportStockViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<PartsRepository> partsRepositoryProvider;

  public ImportStockViewModel_Factory(Provider<Context> contextProvider,
      Provider<PartsRepository> partsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.partsRepositoryProvider = partsRepositoryProvider;
  }

  @Override
  public ImportStockViewModel get() {
    // The Context is fetched before the repository, matching the constructor's parameter order.
    // Each call yields a separate view model.
    return newInstance(contextProvider.get(), partsRepositoryProvider.get());
  }

  public static ImportStockViewModel_Factory create(Provider<Context> contextProvider,
      Provider<PartsRepository> partsRepositoryProvider) {
    return new ImportStockViewModel_Factory(contextProvider, partsRepositoryProvider);
  }

  public static ImportStockViewModel newInstance(Context context,
      PartsRepository partsRepository) {
    return new ImportStockViewModel(context, partsRepository);
  }
}
