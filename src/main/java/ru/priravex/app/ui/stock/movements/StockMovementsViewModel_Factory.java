/*
 * Builds a StockMovementsViewModel from three injected providers, pulling a fresh value from each
 * one every time get is called. The static create wraps the providers in a factory. newInstance is
 * the direct constructor path that get delegates to, so both routes build the view model the same
 * way.
 */
package ru.priravex.app.ui.stock.movements;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.PartsRepository;
import ru.priravex.app.data.repository.UsersRepository;

public final class StockMovementsViewModel_Factory implements Factory<StockMovementsViewModel> {
  private final Provider<PartsRepository> partsRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  public StockMovementsViewModel_Factory(Provider<PartsRepository> partsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    this.partsRepositoryProvider = partsRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.savedStateProvider = savedStateProvider;
  }

  @Override
  public StockMovementsViewModel get() {
    // Nothing is cached here, so each call yields a new view model, with arguments passed in the
    // constructor's order.
    return newInstance(partsRepositoryProvider.get(), usersRepositoryProvider.get(), savedStateProvider.get());
  }

  public static StockMovementsViewModel_Factory create(
      Provider<PartsRepository> partsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    return new StockMovementsViewModel_Factory(partsRepositoryProvider, usersRepositoryProvider, savedStateProvider);
  }

  public static StockMovementsViewModel newInstance(PartsRepository partsRepository,
      UsersRepository usersRepository, SavedStateHandle savedState) {
    // Takes already resolved dependencies, for callers that hold values rather than providers.
    return new StockMovementsViewModel(partsRepository, usersRepository, savedState);
  }
}
