/*
 * Builds a ReportsViewModel by taking one value from each of four providers and passing them to
 * its constructor. The providers are stored at construction and read only in get(), so each get()
 * asks every provider again and returns a new view model. newInstance lets a caller skip the
 * providers and pass ready objects.
 */
package ru.priravex.app.ui.reports;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.ActionLogRepository;
import ru.priravex.app.data.repository.ReportsRepository;
import ru.priravex.app.data.repository.UsersRepository;

public final class ReportsViewModel_Factory implements Factory<ReportsViewModel> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  private final Provider<ReportPeriods> periodsProvider;

  private final Provider<ActionLogRepository> actionLogRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  public ReportsViewModel_Factory(Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<ReportPeriods> periodsProvider,
      Provider<ActionLogRepository> actionLogRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider) {
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.periodsProvider = periodsProvider;
    this.actionLogRepositoryProvider = actionLogRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
  }

  @Override
  public ReportsViewModel get() {
    // Provider order mirrors newInstance's parameters: reports, periods, action log, then users.
    // Whether repeated calls share repositories depends only on how those providers were bound.
    return newInstance(reportsRepositoryProvider.get(), periodsProvider.get(), actionLogRepositoryProvider.get(), usersRepositoryProvider.get());
  }

  public static ReportsViewModel_Factory create(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<ReportPeriods> periodsProvider,
      Provider<ActionLogRepository> actionLogRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider) {
    // Returns a new factory on each call because it holds the specific providers it was given,
    // unlike the no-argument factories that hand out one shared instance.
    return new ReportsViewModel_Factory(reportsRepositoryProvider, periodsProvider, actionLogRepositoryProvider, usersRepositoryProvider);
  }

  public static ReportsViewModel newInstance(ReportsRepository reportsRepository,
      ReportPeriods periods, ActionLogRepository actionLogRepository,
      UsersRepository usersRepository) {
    return new ReportsViewModel(reportsRepository, periods, actionLogRepository, usersRepository);
  }
}
