/*
 * Builds CreateOrderViewModel for Dagger from four repositories: clients, cars, orders and users.
 * Each is held as a Provider, so create() resolves nothing. Each get() resolves all four and
 * passes them to newInstance in the order of CreateOrderViewModel's constructor.
 */
package ru.priravex.app.ui.orders.create;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.CarsRepository;
import ru.priravex.app.data.repository.ClientsRepository;
import ru.priravex.app.data.repository.OrdersRepository;
import ru.priravex.app.data.repository.UsersRepository;

public final class CreateOrderViewModel_Factory implements Factory<CreateOrderViewModel> {
  private final Provider<ClientsRepository> clientsRepositoryProvider;

  private final Provider<CarsRepository> carsRepositoryProvider;

  private final Provider<OrdersRepository> ordersRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  public CreateOrderViewModel_Factory(Provider<ClientsRepository> clientsRepositoryProvider,
      Provider<CarsRepository> carsRepositoryProvider,
      Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider) {
    this.clientsRepositoryProvider = clientsRepositoryProvider;
    this.carsRepositoryProvider = carsRepositoryProvider;
    this.ordersRepositoryProvider = ordersRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
  }

  @Override
  public CreateOrderViewModel get() {
    // The providers are called left to right on every get(), so every call constructs a fresh view
    // model. Whether the repositories are the same objects across calls is decided by the
    // providers, not here.
    return newInstance(clientsRepositoryProvider.get(), carsRepositoryProvider.get(), ordersRepositoryProvider.get(), usersRepositoryProvider.get());
  }

  public static CreateOrderViewModel_Factory create(
      Provider<ClientsRepository> clientsRepositoryProvider,
      Provider<CarsRepository> carsRepositoryProvider,
      Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider) {
    return new CreateOrderViewModel_Factory(clientsRepositoryProvider, carsRepositoryProvider, ordersRepositoryProvider, usersRepositoryProvider);
  }

  /**
   * This is the direct construction path for callers that already hold the repositories. The
   * argument order must match CreateOrderViewModel's constructor. The four repository types are
   * distinct, so a misordered argument is a compile error rather than a silent mix-up.
   */
  public static CreateOrderViewModel newInstance(ClientsRepository clientsRepository,
      CarsRepository carsRepository, OrdersRepository ordersRepository,
      UsersRepository usersRepository) {
    return new CreateOrderViewModel(clientsRepository, carsRepository, ordersRepository, usersRepository);
  }
}
