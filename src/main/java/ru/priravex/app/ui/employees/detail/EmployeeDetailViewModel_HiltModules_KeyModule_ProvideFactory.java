/*
 * Exposes the KeyModule marker for EmployeeDetailViewModel as a Factory<Boolean>. get() and the
 * static provide both delegate to KeyModule.provide, so the value returned is always true.
 */
package ru.priravex.app.ui.employees.detail;

import dagger.internal.Factory;

public final class EmployeeDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EmployeeDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmployeeDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the one instance is built the first time create() runs, and JVM class
   * initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final EmployeeDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmployeeDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
