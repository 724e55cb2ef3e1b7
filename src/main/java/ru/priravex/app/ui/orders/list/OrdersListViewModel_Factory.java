/*
 * Builds an OrdersListViewModel from five dependencies. The constructor or create stores one
 * provider each, and get pulls a value from every provider and passes them to newInstance, which
 * alone calls the ViewModel constructor. No instance is cached, so each get returns a new
 * ViewModel.
 */
package ru.priravex.app.ui.orders.list;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.CarsRepository;
import ru.priravex.app.data.repository.ClientsRepository;
import ru.priravex.app.data.repository.OrdersRepository;
import ru.priravex.app.data.storage.TokenStorage;

public final class OrdersListViewModel_Factory implements Factory<OrdersListViewModel> {
  /**
   * Providers are held unresolved, so constructing the factory creates none of the dependencies,
   * and a null provider shows up only when get dereferences it.
   */
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  private final Provider<ClientsRepository> clientsRepositoryProvider;

  private final Provider<CarsRepository> carsRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  public OrdersListViewModel_Factory(Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<ClientsRepository> clientsRepositoryProvider,
      Provider<CarsRepository> carsRepositoryProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.clientsRepositoryProvider = clientsRepositoryProvider;
    this.carsRepositoryProvider = carsRepositoryProvider;
    this.savedStateProvider = savedStateProvider;
  }

  @Override
  public OrdersListViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in field order. The
    // order must match newInstance's parameters; since all five types differ, a mismatch fails to
    // compile.
    return newInstance(ordersRepositoryProvider.get(), tokenStorageProvider.get(), clientsRepositoryProvider.get(), carsRepositoryProvider.get(), savedStateProvider.get());
  }

  public static OrdersListViewModel_Factory create(
      Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<ClientsRepository> clientsRepositoryProvider,
      Provider<CarsRepository> carsRepositoryProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    return new OrdersListViewModel_Factory(ordersRepositoryProvider, tokenStorageProvider, clientsRepositoryProvider, carsRepositoryProvider, savedStateProvider);
  }

  /**
   * Accepts already-built objects, so a caller holding them can skip providers. Keeping
   * construction here means a change to the ViewModel constructor touches only this call and the
   * argument lists.
   */
  public static OrdersListViewModel newInstance(OrdersRepository ordersRepository,
      TokenStorage tokenStorage, ClientsRepository clientsRepository,
      CarsRepository carsRepository, SavedStateHandle savedState) {
    return new OrdersListViewModel(ordersRepository, tokenStorage, clientsRepository, carsRepository, savedState);
  }
}
