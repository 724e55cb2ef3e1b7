/*
 * Exposes the KeyModule marker for EmployeesViewModel as a Factory<Boolean>. Both get() and
 * provide delegate to KeyModule.provide, so the value is always true.
 */
package ru.priravex.app.ui.employees;

import dagger.internal.Factory;

public final class EmployeesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EmployeesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmployeesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single instance is created on first create() call, and class initialization
   * guarantees thread-safe creation.
   */
  private static final class InstanceHolder {
    private static final EmployeesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmployeesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
