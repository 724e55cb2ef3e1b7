/*
 * Exposes ImportStockViewModel_HiltModules.KeyModule.provide() as a Factory<Boolean>. create()
 * hands out one shared instance, and get() boxes the constant true that provide() returns.
 */
package ru.priravex.app.ui.stock;

import dagger.internal.Factory;

public final class ImportStockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ImportStockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ImportStockViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating the shared factory until create() is first called.
   */
  private static final class InstanceHolder {
    private static final ImportStockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ImportStockViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
