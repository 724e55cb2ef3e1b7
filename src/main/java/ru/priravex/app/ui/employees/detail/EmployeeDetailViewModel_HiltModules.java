/*
 * Registers EmployeeDetailViewModel with Hilt's view model map. BindsModule binds the injected
 * instance as a ViewModel under its class key, and KeyModule adds a true marker under the same
 * lazy class key.
 */
package ru.priravex.app.ui.employees.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmployeeDetailViewModel_HiltModules {
  private EmployeeDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must stay identical to KeyModule's, so that the binding and its marker describe the
     * same class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EmployeeDetailViewModel.class)
    public abstract ViewModel binds(EmployeeDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EmployeeDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
