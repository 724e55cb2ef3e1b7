/*
 * Registers DirectoryViewModel with Hilt's view model map. BindsModule binds the injected instance
 * under its class key as a ViewModel, and KeyModule adds a true marker under the same lazy class
 * key.
 */
package ru.priravex.app.ui.directory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DirectoryViewModel_HiltModules {
  private DirectoryViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must be the same as KeyModule's, so that the binding and the marker refer to one
     * class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DirectoryViewModel.class)
    public abstract ViewModel binds(DirectoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DirectoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
