/*
 * Registers MessengerViewModel in two Dagger map multibindings under one LazyClassKey. BindsModule
 * maps the key to the injected MessengerViewModel, typed as ViewModel. KeyModule places a marker
 * entry, true, under the same key, so both maps agree on which class is registered.
 */
package ru.priravex.app.ui.messenger;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MessengerViewModel_HiltModules {
  private MessengerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MessengerViewModel.class)
    public abstract ViewModel binds(MessengerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MessengerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
