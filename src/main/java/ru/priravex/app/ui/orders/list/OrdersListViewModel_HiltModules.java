/*
 * Registers OrdersListViewModel in two Hilt maps keyed lazily by its class name. BindsModule adds
 * the instance binding to a ViewModel map, and KeyModule adds a true flag that marks the class as
 * injectable.
 */
package ru.priravex.app.ui.orders.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrdersListViewModel_HiltModules {
  private OrdersListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body: the object graph supplies the constructed OrdersListViewModel as this
     * map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OrdersListViewModel.class)
    public abstract ViewModel binds(OrdersListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OrdersListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
