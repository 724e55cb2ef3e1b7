/*
 * Builds EmployeesViewModel objects for Dagger from a single ReportsRepository provider. The
 * provider is resolved on every get() call, and the result is passed to newInstance, which calls
 * the constructor.
 */
package ru.priravex.app.ui.employees;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.ReportsRepository;

public final class EmployeesViewModel_Factory implements Factory<EmployeesViewModel> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public EmployeesViewModel_Factory(Provider<ReportsRepository> reportsRepositoryProvider) {
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  @Override
  public EmployeesViewModel get() {
    // No caching happens here, so each call creates a new EmployeesViewModel.
    return newInstance(reportsRepositoryProvider.get());
  }

  public static EmployeesViewModel_Factory create(
      Provider<ReportsRepository> reportsRepositoryProvider) {
    return new EmployeesViewModel_Factory(reportsRepositoryProvider);
  }

  public static EmployeesViewModel newInstance(ReportsRepository reportsRepository) {
    return new EmployeesViewModel(reportsRepository);
  }
}
