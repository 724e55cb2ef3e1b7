/*
 * Registers CreateOrderViewModel in two Dagger map multibindings under one LazyClassKey.
 * BindsModule maps the key to the injected CreateOrderViewModel, typed as ViewModel. KeyModule
 * adds a marker entry, true, keyed by the same class, so both maps stay aligned.
 */
package ru.priravex.app.ui.orders.create;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateOrderViewModel_HiltModules {
  private CreateOrderViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateOrderViewModel.class)
    public abstract ViewModel binds(CreateOrderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateOrderViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
