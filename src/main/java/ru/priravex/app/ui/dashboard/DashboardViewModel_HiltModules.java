/*
 * Registers DashboardViewModel in Hilt's view model map. BindsModule maps the class key to the
 * injected instance, typed as ViewModel, and KeyModule puts a true marker under the same lazy
 * class key.
 */
package ru.priravex.app.ui.dashboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The LazyClassKey here must match the one in KeyModule, so that each binding pairs with its
     * marker.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DashboardViewModel.class)
    public abstract ViewModel binds(DashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DashboardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
