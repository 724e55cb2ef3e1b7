/*
 * Exposes KeyModule.provide as a Boolean factory, shared through a single lazily created instance.
 */
package ru.priravex.app.ui.stock.movements;

import dagger.internal.Factory;

public final class StockMovementsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StockMovementsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized only when create first touches it, so the singleton is built
    // on first use without explicit locking, relying on class initialization.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StockMovementsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StockMovementsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StockMovementsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
