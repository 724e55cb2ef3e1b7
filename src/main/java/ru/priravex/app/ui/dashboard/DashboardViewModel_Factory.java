/*
 * Builds DashboardViewModel objects for Dagger. The constructor only stores the five providers.
 * Each get() call pulls one object from every provider and hands them to newInstance, which calls
 * the view model constructor. create is the static way to wrap the providers. newInstance can also
 * be called directly with ready objects, which skips the providers entirely.
 */
package ru.priravex.app.ui.dashboard;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.ActionLogRepository;
import ru.priravex.app.data.repository.OrdersRepository;
import ru.priravex.app.data.repository.PartsRepository;
import ru.priravex.app.data.repository.ReportsRepository;
import ru.priravex.app.data.storage.TokenStorage;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * Providers are kept instead of their values, so nothing is resolved in the constructor;
   * resolution happens only inside get().
   */
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  private final Provider<OrdersRepository> ordersRepositoryProvider;

  private final Provider<PartsRepository> partsRepositoryProvider;

  private final Provider<ActionLogRepository> actionLogRepositoryProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  public DashboardViewModel_Factory(Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<PartsRepository> partsRepositoryProvider,
      Provider<ActionLogRepository> actionLogRepositoryProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.ordersRepositoryProvider = ordersRepositoryProvider;
    this.partsRepositoryProvider = partsRepositoryProvider;
    this.actionLogRepositoryProvider = actionLogRepositoryProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Providers are asked in constructor-parameter order: reports, orders, parts, action log, then
    // token storage. If one provider throws, the later ones are never asked. Nothing is cached, so
    // every call returns a new DashboardViewModel.
    return newInstance(reportsRepositoryProvider.get(), ordersRepositoryProvider.get(), partsRepositoryProvider.get(), actionLogRepositoryProvider.get(), tokenStorageProvider.get());
  }

  /**
   * Only wraps the providers; no dependency is resolved until get() runs.
   */
  public static DashboardViewModel_Factory create(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<OrdersRepository> ordersRepositoryProvider,
      Provider<PartsRepository> partsRepositoryProvider,
      Provider<ActionLogRepository> actionLogRepositoryProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    return new DashboardViewModel_Factory(reportsRepositoryProvider, ordersRepositoryProvider, partsRepositoryProvider, actionLogRepositoryProvider, tokenStorageProvider);
  }

  /**
   * The five arguments are passed to the DashboardViewModel constructor by position, so their
   * order must match that constructor exactly.
   */
  public static DashboardViewModel newInstance(ReportsRepository reportsRepository,
      OrdersRepository ordersRepository, PartsRepository partsRepository,
      ActionLogRepository actionLogRepository, TokenStorage tokenStorage) {
    return new DashboardViewModel(reportsRepository, ordersRepository, partsRepository, actionLogRepository, tokenStorage);
  }
}
