/*
 * Builds a CarCardViewModel from four providers: the cars, clients and orders repositories and a
 * SavedStateHandle. The constructor or create stores the providers once. Each get call resolves
 * all four again and passes them to newInstance, which alone calls the CarCardViewModel
 * constructor. Nothing is cached, so each call yields a new view model.
 */
package ru.priravex.app.ui.cards;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.CarsRepository;
import ru.priravex.app.data.repository.ClientsRepository;
import ru.priravex.app.data.repository.OrdersRepository;

public final class CarCardViewModel_Factory implements Factory<CarCardViewModel> {
  private final Provider<CarsRepository> carsRepositoryProvider;

  private final Provider<ClientsRepository> clientsRepositoryProvider;

  private final Provider<OrdersRepository> ordersRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CarCardViewModel_Factory(Provider<CarsRepository> carsRepositoryProvider,
      Provider<ClientsRepository> clientsRepositoryProvider,
      Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.carsRepositoryProvider = carsRepositoryProvider;
    this.clientsRepositoryProvider = clientsRepositoryProvider;
    this.ordersRepositoryProvider = ordersRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CarCardViewModel get() {
    // Providers are resolved in constructor-parameter order (cars, clients, orders, saved state)
    // on every call. Each view model gets whatever instances the providers return at that moment.
    return newInstance(carsRepositoryProvider.get(), clientsRepositoryProvider.get(), ordersRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CarCardViewModel_Factory create(
      Provider<CarsRepository> carsRepositoryProvider,
      Provider<ClientsRepository> clientsRepositoryProvider,
      Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CarCardViewModel_Factory(carsRepositoryProvider, clientsRepositoryProvider, ordersRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Argument order follows the CarCardViewModel constructor exactly. The three repository types
   * differ, so swapping them fails at compile time rather than at run time.
   */
  public static CarCardViewModel newInstance(CarsRepository carsRepository,
      ClientsRepository clientsRepository, OrdersRepository ordersRepository,
      SavedStateHandle savedStateHandle) {
    return new CarCardViewModel(carsRepository, clientsRepository, ordersRepository, savedStateHandle);
  }
}
