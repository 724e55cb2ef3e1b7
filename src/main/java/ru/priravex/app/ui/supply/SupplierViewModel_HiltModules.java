/*
 * Registers SupplierViewModel under its class key twice: as a ViewModel binding in BindsModule and
 * as a true flag in KeyModule.
 */
package ru.priravex.app.ui.supply;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SupplierViewModel_HiltModules {
  private SupplierViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SupplierViewModel.class)
    public abstract ViewModel binds(SupplierViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SupplierViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
