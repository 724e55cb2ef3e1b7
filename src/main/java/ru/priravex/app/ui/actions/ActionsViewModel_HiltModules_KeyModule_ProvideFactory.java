/*
 * Exposes the true marker from ActionsViewModel_HiltModules.KeyModule as a Boolean factory. create
 * always returns one shared instance, built by the nested holder class when it is first accessed.
 * get boxes the result of the static provide.
 */
package ru.priravex.app.ui.actions;

import dagger.internal.Factory;

public final class ActionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ActionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ActionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building INSTANCE until create first reads it, and class
   * initialization makes that happen only once.
   */
  private static final class InstanceHolder {
    private static final ActionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
