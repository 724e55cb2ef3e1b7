/*
 * Exposes StockViewModel_HiltModules.KeyModule.provide() as a Factory<Boolean>. create() always
 * returns the same instance, and get() boxes the constant true from provide().
 */
package ru.priravex.app.ui.stock;

import dagger.internal.Factory;

public final class StockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StockViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates the shared factory lazily, once, the first time create() reads
   * INSTANCE.
   */
  private static final class InstanceHolder {
    private static final StockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StockViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
