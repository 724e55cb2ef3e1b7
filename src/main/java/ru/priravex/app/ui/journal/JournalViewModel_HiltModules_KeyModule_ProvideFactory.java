/*
 * Exposes the KeyModule marker as a Dagger Factory; get() and the static provide() both return
 * whatever KeyModule.provide() returns, which is true. The factory holds no state, so create()
 * returns one shared instance that InstanceHolder builds on first use.
 */
package ru.priravex.app.ui.journal;

import dagger.internal.Factory;

public final class JournalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static JournalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return JournalViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final JournalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JournalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
