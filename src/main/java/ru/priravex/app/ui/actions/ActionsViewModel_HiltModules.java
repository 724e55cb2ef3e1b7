/*
 * Registers ActionsViewModel under the same lazy class key in two maps. BindsModule maps the key
 * to the view model as a ViewModel. KeyModule maps it to true, which marks the class as present. A
 * lookup only matches if both entries use that exact key.
 */
package ru.priravex.app.ui.actions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ActionsViewModel_HiltModules {
  private ActionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ActionsViewModel.class)
    public abstract ViewModel binds(ActionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ActionsViewModel.class)
    public static boolean provide() {
      // The value is a fixed marker, and only the presence of the key carries meaning.
      return true;
    }
  }
}
