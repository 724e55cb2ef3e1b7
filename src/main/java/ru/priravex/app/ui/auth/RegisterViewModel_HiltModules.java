/*
 * Registers RegisterViewModel under the same lazy class key in two maps. BindsModule maps the key
 * to the view model typed as ViewModel. KeyModule maps it to true, marking the class as present. A
 * lookup matches only when both keys agree.
 */
package ru.priravex.app.ui.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RegisterViewModel_HiltModules {
  private RegisterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RegisterViewModel.class)
    public abstract ViewModel binds(RegisterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RegisterViewModel.class)
    public static boolean provide() {
      // Constant marker, so the entry's existence is the only information it carries.
      return true;
    }
  }
}
