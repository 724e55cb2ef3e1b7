/*
 * Registers ClientCardViewModel under the same lazy class key in two maps. BindsModule maps the
 * key to the view model as a ViewModel. KeyModule maps it to true, which marks the class as
 * present. Lookups depend on both entries sharing that key.
 */
package ru.priravex.app.ui.cards;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClientCardViewModel_HiltModules {
  private ClientCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClientCardViewModel.class)
    public abstract ViewModel binds(ClientCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClientCardViewModel.class)
    public static boolean provide() {
      // Always true, since only the presence of the key under this class is meaningful.
      return true;
    }
  }
}
