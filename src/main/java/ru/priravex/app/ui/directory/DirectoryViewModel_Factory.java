/*
 * Builds DirectoryViewModel objects for Dagger. The clients and cars providers are stored at
 * construction. Each get() resolves both and passes them to newInstance, which calls the view
 * model constructor. create wraps the providers without resolving them.
 */
package ru.priravex.app.ui.directory;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.CarsRepository;
import ru.priravex.app.data.repository.ClientsRepository;

public final class DirectoryViewModel_Factory implements Factory<DirectoryViewModel> {
  private final Provider<ClientsRepository> clientsRepositoryProvider;

  private final Provider<CarsRepository> carsRepositoryProvider;

  public DirectoryViewModel_Factory(Provider<ClientsRepository> clientsRepositoryProvider,
      Provider<CarsRepository> carsRepositoryProvider) {
    this.clientsRepositoryProvider = clientsRepositoryProvider;
    this.carsRepositoryProvider = carsRepositoryProvider;
  }

  @Override
  public DirectoryViewModel get() {
    // Clients are resolved before cars. No object is cached, so every call yields a fresh
    // DirectoryViewModel.
    return newInstance(clientsRepositoryProvider.get(), carsRepositoryProvider.get());
  }

  public static DirectoryViewModel_Factory create(
      Provider<ClientsRepository> clientsRepositoryProvider,
      Provider<CarsRepository> carsRepositoryProvider) {
    return new DirectoryViewModel_Factory(clientsRepositoryProvider, carsRepositoryProvider);
  }

  public static DirectoryViewModel newInstance(ClientsRepository clientsRepository,
      CarsRepository carsRepository) {
    // Arguments go to the constructor by position, so the order of clients and cars must match it.
    return new DirectoryViewModel(clientsRepository, carsRepository);
  }
}
