/*
 * Builds EmployeeDetailViewModel objects for Dagger. The constructor stores a reports provider and
 * a SavedStateHandle provider. Each get() call resolves both, in that order, and passes them to
 * newInstance, which calls the view model constructor. create wraps the providers without
 * resolving anything.
 */
package ru.priravex.app.ui.employees.detail;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.ReportsRepository;

public final class EmployeeDetailViewModel_Factory implements Factory<EmployeeDetailViewModel> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  /**
   * The SavedStateHandle is resolved anew on every get(), so each view model receives whatever
   * handle the provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public EmployeeDetailViewModel_Factory(Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public EmployeeDetailViewModel get() {
    // The reports repository is resolved first; if its provider throws, the state handle is never
    // requested. A new view model is built on every call.
    return newInstance(reportsRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static EmployeeDetailViewModel_Factory create(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new EmployeeDetailViewModel_Factory(reportsRepositoryProvider, savedStateHandleProvider);
  }

  public static EmployeeDetailViewModel newInstance(ReportsRepository reportsRepository,
      SavedStateHandle savedStateHandle) {
    return new EmployeeDetailViewModel(reportsRepository, savedStateHandle);
  }
}
