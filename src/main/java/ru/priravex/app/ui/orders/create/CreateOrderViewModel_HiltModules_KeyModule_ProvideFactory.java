/*
 * Exposes the KeyModule marker for CreateOrderViewModel as a stateless Dagger Factory; get() and
 * provide() both return KeyModule.provide(), which is true. With no state to hold, create() always
 * returns the single instance that InstanceHolder sets up on first use.
 */
package ru.priravex.app.ui.orders.create;

import dagger.internal.Factory;

public final class CreateOrderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateOrderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateOrderViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CreateOrderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateOrderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
