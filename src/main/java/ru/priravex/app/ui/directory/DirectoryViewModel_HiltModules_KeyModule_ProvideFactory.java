/*
 * Exposes the KeyModule marker for DirectoryViewModel as a Factory<Boolean>. get() and the static
 * provide both delegate to KeyModule.provide, so the value is always true.
 */
package ru.priravex.app.ui.directory;

import dagger.internal.Factory;

public final class DirectoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DirectoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DirectoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single instance is built on first access through create(), and JVM class
   * initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final DirectoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DirectoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
