/*
 * Exposes the true marker from CarCardViewModel_HiltModules.KeyModule through a Boolean factory.
 * create always returns one shared instance, built on first access through the nested holder. get
 * boxes the static provide result.
 */
package ru.priravex.app.ui.cards;

import dagger.internal.Factory;

public final class CarCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CarCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CarCardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization of the holder builds INSTANCE once, only when create first reads it.
   */
  private static final class InstanceHolder {
    private static final CarCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CarCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
