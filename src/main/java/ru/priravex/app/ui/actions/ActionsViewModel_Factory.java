/*
 * Builds an ActionsViewModel on demand from a provider of ActionLogRepository. get resolves the
 * repository again on each call and passes it to newInstance, the only place that calls the
 * constructor. create is the static entry point used when wiring the factory.
 */
package ru.priravex.app.ui.actions;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.ActionLogRepository;

public final class ActionsViewModel_Factory implements Factory<ActionsViewModel> {
  private final Provider<ActionLogRepository> actionLogRepositoryProvider;

  public ActionsViewModel_Factory(Provider<ActionLogRepository> actionLogRepositoryProvider) {
    this.actionLogRepositoryProvider = actionLogRepositoryProvider;
  }

  @Override
  public ActionsViewModel get() {
    // No instance is cached here, so every call produces a separate view model.
    return newInstance(actionLogRepositoryProvider.get());
  }

  public static ActionsViewModel_Factory create(
      Provider<ActionLogRepository> actionLogRepositoryProvider) {
    return new ActionsViewModel_Factory(actionLogRepositoryProvider);
  }

  public static ActionsViewModel newInstance(ActionLogRepository actionLogRepository) {
    return new ActionsViewModel(actionLogRepository);
  }
}
