/*
 * Builds an OrderDetailViewModel from eight dependencies, either lazily through stored providers
 * or directly from objects that already exist. The constructor or create stores one provider per
 * dependency. Each get call then pulls one value from every provider and hands them to
 * newInstance, the only place that calls the ViewModel constructor. Nothing is cached, so every
 * get yields a fresh ViewModel.
 */
package ru.priravex.app.ui.orders.detail;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.ActionLogRepository;
import ru.priravex.app.data.repository.ClientsRepository;
import ru.priravex.app.data.repository.OrdersRepository;
import ru.priravex.app.data.repository.PartsRepository;
import ru.priravex.app.data.repository.SyncRepository;
import ru.priravex.app.data.storage.TokenStorage;
import ru.priravex.app.worker.SyncScheduler;

public final class OrderDetailViewModel_Factory implements Factory<OrderDetailViewModel> {
  /**
   * Providers are kept unresolved, so building the factory creates none of the dependencies; each
   * one is obtained only inside get.
   */
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  private final Provider<PartsRepository> partsRepositoryProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<ActionLogRepository> actionLogRepositoryProvider;

  private final Provider<ClientsRepository> clientsRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public OrderDetailViewModel_Factory(Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<PartsRepository> partsRepositoryProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<ActionLogRepository> actionLogRepositoryProvider,
      Provider<ClientsRepository> clientsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Providers are stored as given with no null check, so a null provider shows up only as a
    // NullPointerException on the first get.
    this.ordersRepositoryProvider = ordersRepositoryProvider;
    this.partsRepositoryProvider = partsRepositoryProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.actionLogRepositoryProvider = actionLogRepositoryProvider;
    this.clientsRepositoryProvider = clientsRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public OrderDetailViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in field order, ending
    // with the SavedStateHandle. The order must match newInstance's parameter list; because all
    // eight types differ, a swapped argument fails to compile rather than passing the wrong
    // dependency.
    return newInstance(ordersRepositoryProvider.get(), partsRepositoryProvider.get(), tokenStorageProvider.get(), syncRepositoryProvider.get(), syncSchedulerProvider.get(), actionLogRepositoryProvider.get(), clientsRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Equivalent to calling the constructor; it adds no caching, sharing or validation.
   */
  public static OrderDetailViewModel_Factory create(
      Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<PartsRepository> partsRepositoryProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<ActionLogRepository> actionLogRepositoryProvider,
      Provider<ClientsRepository> clientsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new OrderDetailViewModel_Factory(ordersRepositoryProvider, partsRepositoryProvider, tokenStorageProvider, syncRepositoryProvider, syncSchedulerProvider, actionLogRepositoryProvider, clientsRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets a caller that already holds the eight objects skip providers altogether. get also routes
   * through here, so a change to the ViewModel constructor needs updating only in this call and
   * the argument lists above.
   */
  public static OrderDetailViewModel newInstance(OrdersRepository ordersRepository,
      PartsRepository partsRepository, TokenStorage tokenStorage, SyncRepository syncRepository,
      SyncScheduler syncScheduler, ActionLogRepository actionLogRepository,
      ClientsRepository clientsRepository, SavedStateHandle savedStateHandle) {
    return new OrderDetailViewModel(ordersRepository, partsRepository, tokenStorage, syncRepository, syncScheduler, actionLogRepository, clientsRepository, savedStateHandle);
  }
}
