/*
 * Registers StockMovementsViewModel twice in class-keyed multibinding maps: BindsModule maps the
 * class key to the view model as a ViewModel, and KeyModule maps the same key to true.
 */
package ru.priravex.app.ui.stock.movements;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StockMovementsViewModel_HiltModules {
  private StockMovementsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StockMovementsViewModel.class)
    public abstract ViewModel binds(StockMovementsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StockMovementsViewModel.class)
    public static boolean provide() {
      // Always true, so the entry acts as a marker for the key rather than carrying data.
      return true;
    }
  }
}
