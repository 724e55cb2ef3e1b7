/*
 * Registers JournalViewModel in two Dagger map multibindings under the same LazyClassKey.
 * BindsModule maps the class key to the injected JournalViewModel, typed as ViewModel. KeyModule
 * puts a marker entry, true, under that key, so the two maps line up by class.
 */
package ru.priravex.app.ui.journal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class JournalViewModel_HiltModules {
  private JournalViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(JournalViewModel.class)
    public abstract ViewModel binds(JournalViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(JournalViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
