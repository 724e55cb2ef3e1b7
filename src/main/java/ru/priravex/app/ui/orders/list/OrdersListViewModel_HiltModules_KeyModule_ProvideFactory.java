/*
 * Supplies KeyModule's always-true flag as a Boolean through one shared factory instance. create
 * returns the holder's INSTANCE, which is built on first access through the holder-class idiom;
 * get autoboxes the value returned by provide.
 */
package ru.priravex.app.ui.orders.list;

import dagger.internal.Factory;

public final class OrdersListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OrdersListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OrdersListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final OrdersListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrdersListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
