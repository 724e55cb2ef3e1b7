/*
 * Registers CarCardViewModel under one lazy class key in two maps. BindsModule maps the key to the
 * view model as a ViewModel. KeyModule maps the same key to true, marking the class as present.
 * Both entries must use an identical key.
 */
package ru.priravex.app.ui.cards;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CarCardViewModel_HiltModules {
  private CarCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CarCardViewModel.class)
    public abstract ViewModel binds(CarCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CarCardViewModel.class)
    public static boolean provide() {
      // Fixed marker, and the key's presence is what signals that the class is registered.
      return true;
    }
  }
}
