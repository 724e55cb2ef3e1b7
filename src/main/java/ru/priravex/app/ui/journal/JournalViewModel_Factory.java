/*
 * Builds JournalViewModel instances for Dagger. The factory keeps one Provider for each
 * constructor dependency, the action log repository and the users repository. Each get() asks both
 * providers for a value and passes them to newInstance in constructor order. create() only wraps
 * the providers, so neither repository is obtained until get() runs.
 */
package ru.priravex.app.ui.journal;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.ActionLogRepository;
import ru.priravex.app.data.repository.UsersRepository;

public final class JournalViewModel_Factory implements Factory<JournalViewModel> {
  private final Provider<ActionLogRepository> actionLogRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  public JournalViewModel_Factory(Provider<ActionLogRepository> actionLogRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider) {
    this.actionLogRepositoryProvider = actionLogRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
  }

  @Override
  public JournalViewModel get() {
    // Both providers are called on every get(), so each call yields a new view model. Whether the
    // repositories are shared across calls depends on how the providers are scoped, not on this
    // factory.
    return newInstance(actionLogRepositoryProvider.get(), usersRepositoryProvider.get());
  }

  public static JournalViewModel_Factory create(
      Provider<ActionLogRepository> actionLogRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider) {
    return new JournalViewModel_Factory(actionLogRepositoryProvider, usersRepositoryProvider);
  }

  public static JournalViewModel newInstance(ActionLogRepository actionLogRepository,
      UsersRepository usersRepository) {
    return new JournalViewModel(actionLogRepository, usersRepository);
  }
}
