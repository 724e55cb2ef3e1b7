/*
 * Exposes the true marker from ClientCardViewModel_HiltModules.KeyModule as a Boolean factory.
 * create always returns one shared instance, which the nested holder builds when first accessed.
 * get boxes the value returned by the static provide.
 */
package ru.priravex.app.ui.cards;

import dagger.internal.Factory;

public final class ClientCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientCardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder delays building INSTANCE until create first reads it, and class initialization
   * guarantees it is built once.
   */
  private static final class InstanceHolder {
    private static final ClientCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
