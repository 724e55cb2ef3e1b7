/*
 * Exposes the KeyModule marker for MessengerViewModel as a stateless Dagger Factory; get() and
 * provide() both return KeyModule.provide(), which is true. Because there is no state, create()
 * always returns the single instance that InstanceHolder initializes on first access.
 */
package ru.priravex.app.ui.messenger;

import dagger.internal.Factory;

public final class MessengerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MessengerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MessengerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MessengerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessengerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
