/*
 * Builds a ClientCardViewModel from four providers: the clients, cars and orders repositories and
 * a SavedStateHandle. The constructor or create stores the providers. Each get resolves all four
 * again and passes them to newInstance, the single caller of the ClientCardViewModel constructor.
 * Note that clients come first here, whereas CarCardViewModel_Factory starts with cars.
 */
package ru.priravex.app.ui.cards;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.CarsRepository;
import ru.priravex.app.data.repository.ClientsRepository;
import ru.priravex.app.data.repository.OrdersRepository;

public final class ClientCardViewModel_Factory implements Factory<ClientCardViewModel> {
  private final Provider<ClientsRepository> clientsRepositoryProvider;

  private final Provider<CarsRepository> carsRepositoryProvider;

  private final Provider<OrdersRepository> ordersRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ClientCardViewModel_Factory(Provider<ClientsRepository> clientsRepositoryProvider,
      Provider<CarsRepository> carsRepositoryProvider,
      Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.clientsRepositoryProvider = clientsRepositoryProvider;
    this.carsRepositoryProvider = carsRepositoryProvider;
    this.ordersRepositoryProvider = ordersRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ClientCardViewModel get() {
    // All four providers are queried on every call in constructor order (clients, cars, orders,
    // saved state), and nothing is kept between calls. Two calls therefore give two separate view
    // models.
    return newInstance(clientsRepositoryProvider.get(), carsRepositoryProvider.get(), ordersRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ClientCardViewModel_Factory create(
      Provider<ClientsRepository> clientsRepositoryProvider,
      Provider<CarsRepository> carsRepositoryProvider,
      Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ClientCardViewModel_Factory(clientsRepositoryProvider, carsRepositoryProvider, ordersRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Parameter order mirrors the ClientCardViewModel constructor. Because each repository has its
   * own type, passing them in the wrong order will not compile.
   */
  public static ClientCardViewModel newInstance(ClientsRepository clientsRepository,
      CarsRepository carsRepository, OrdersRepository ordersRepository,
      SavedStateHandle savedStateHandle) {
    return new ClientCardViewModel(clientsRepository, carsRepository, ordersRepository, savedStateHandle);
  }
}
