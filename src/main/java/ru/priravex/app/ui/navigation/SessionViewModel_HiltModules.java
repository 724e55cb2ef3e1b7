/*
 * Registers SessionViewModel in two Dagger map multibindings sharing one LazyClassKey. BindsModule
 * maps the key to the injected SessionViewModel, typed as ViewModel. KeyModule stores a marker
 * entry, true, under the same key.
 */
package ru.priravex.app.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SessionViewModel_HiltModules {
  private SessionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SessionViewModel.class)
    public abstract ViewModel binds(SessionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SessionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
