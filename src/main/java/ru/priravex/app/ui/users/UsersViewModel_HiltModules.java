/*
 * Adds UsersViewModel to the class-keyed ViewModel map through BindsModule and records the same
 * key with the value true through KeyModule.
 */
package ru.priravex.app.ui.users;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UsersViewModel_HiltModules {
  private UsersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UsersViewModel.class)
    public abstract ViewModel binds(UsersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UsersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
