/*
 * Registers EmployeesViewModel with Hilt's view model map. BindsModule binds the injected instance
 * as a ViewModel under its class key, and KeyModule records a true marker under the same lazy key.
 */
package ru.priravex.app.ui.employees;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmployeesViewModel_HiltModules {
  private EmployeesViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must match the one KeyModule uses, or the binding and its marker would refer to
     * different classes.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EmployeesViewModel.class)
    public abstract ViewModel binds(EmployeesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EmployeesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
