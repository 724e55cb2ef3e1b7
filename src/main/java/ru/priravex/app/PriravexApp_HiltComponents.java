/*
 * Declares the Dagger component tree Hilt uses for this app: one @Singleton root holding the
 * network, repository, storage and worker bindings, with nested subcomponents for services, the
 * activity-retained scope, view models, activities, fragments and views. Each child is reachable
 * only through a small module that lists it as a subcomponent and binds its Builder to the
 * matching Hilt builder interface. Hilt's component managers can therefore create a child from its
 * parent knowing only those interfaces. Bindings flow downward: a child sees everything its
 * ancestors provide, and a parent never sees a child's bindings.
 */
package ru.priravex.app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import ru.priravex.app.di.NetworkModule;
import ru.priravex.app.di.RepositoryModule;
import ru.priravex.app.di.StorageModule;
import ru.priravex.app.push.MobilePushService_GeneratedInjector;
import ru.priravex.app.ui.actions.ActionsViewModel_HiltModules;
import ru.priravex.app.ui.auth.LoginViewModel_HiltModules;
import ru.priravex.app.ui.auth.RegisterViewModel_HiltModules;
import ru.priravex.app.ui.cards.CarCardViewModel_HiltModules;
import ru.priravex.app.ui.cards.ClientCardViewModel_HiltModules;
import ru.priravex.app.ui.dashboard.DashboardViewModel_HiltModules;
import ru.priravex.app.ui.directory.DirectoryViewModel_HiltModules;
import ru.priravex.app.ui.employees.EmployeesViewModel_HiltModules;
import ru.priravex.app.ui.employees.detail.EmployeeDetailViewModel_HiltModules;
import ru.priravex.app.ui.journal.JournalViewModel_HiltModules;
import ru.priravex.app.ui.main.MainViewModel_HiltModules;
import ru.priravex.app.ui.messenger.MessengerViewModel_HiltModules;
import ru.priravex.app.ui.navigation.SessionViewModel_HiltModules;
import ru.priravex.app.ui.orders.create.CreateOrderViewModel_HiltModules;
import ru.priravex.app.ui.orders.detail.OrderDetailViewModel_HiltModules;
import ru.priravex.app.ui.orders.list.OrdersListViewModel_HiltModules;
import ru.priravex.app.ui.profile.ProfileViewModel_HiltModules;
import ru.priravex.app.ui.reports.ReportsViewModel_HiltModules;
import ru.priravex.app.ui.settings.SettingsViewModel_HiltModules;
import ru.priravex.app.ui.splash.SplashViewModel_HiltModules;
import ru.priravex.app.ui.stock.ImportStockViewModel_HiltModules;
import ru.priravex.app.ui.stock.StockViewModel_HiltModules;
import ru.priravex.app.ui.stock.movements.StockMovementsViewModel_HiltModules;
import ru.priravex.app.ui.supply.SupplierViewModel_HiltModules;
import ru.priravex.app.ui.users.UsersViewModel_HiltModules;
import ru.priravex.app.worker.SyncWorker_HiltModule;

public final class PriravexApp_HiltComponents {
  /**
   * Private constructor, because the class only groups nested types and is never instantiated.
   */
  private PriravexApp_HiltComponents() {
  }

  /**
   * Registers ActivityRetainedC as a child of whichever component installs this module; SingletonC
   * installs it, placing the retained scope directly under the root.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Lets code that asks for the generic ActivityRetainedComponentBuilder receive this
     * component's own Builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Scope that survives an activity's configuration changes. It holds every view model's
   * KeyModule, the lifecycle and SavedStateHandle support, and the builder modules for its two
   * children, ActivityC and ViewModelC. The 25 KeyModules listed here and the 25 BindsModules in
   * ViewModelC name the same view models, so a view model added to one list belongs in the other
   * as well.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ActionsViewModel_HiltModules.KeyModule.class,
          CarCardViewModel_HiltModules.KeyModule.class,
          ClientCardViewModel_HiltModules.KeyModule.class,
          CreateOrderViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          DirectoryViewModel_HiltModules.KeyModule.class,
          EmployeeDetailViewModel_HiltModules.KeyModule.class,
          EmployeesViewModel_HiltModules.KeyModule.class,
          ImportStockViewModel_HiltModules.KeyModule.class,
          JournalViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MessengerViewModel_HiltModules.KeyModule.class,
          OrderDetailViewModel_HiltModules.KeyModule.class,
          OrdersListViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          RegisterViewModel_HiltModules.KeyModule.class,
          ReportsViewModel_HiltModules.KeyModule.class,
          SessionViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          StockMovementsViewModel_HiltModules.KeyModule.class,
          StockViewModel_HiltModules.KeyModule.class,
          SupplierViewModel_HiltModules.KeyModule.class,
          UsersViewModel_HiltModules.KeyModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Hilt's retained-component manager builds this component through the builder interface bound
    // in ActivityRetainedCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Component created for a single view model instance when HiltViewModelFactory builds it. Each
   * BindsModule contributes one view model under its class key, which is how the factory finds the
   * right one to construct.
   */
  @Subcomponent(
      modules = {
          ActionsViewModel_HiltModules.BindsModule.class,
          CarCardViewModel_HiltModules.BindsModule.class,
          ClientCardViewModel_HiltModules.BindsModule.class,
          CreateOrderViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          DirectoryViewModel_HiltModules.BindsModule.class,
          EmployeeDetailViewModel_HiltModules.BindsModule.class,
          EmployeesViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          ImportStockViewModel_HiltModules.BindsModule.class,
          JournalViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MessengerViewModel_HiltModules.BindsModule.class,
          OrderDetailViewModel_HiltModules.BindsModule.class,
          OrdersListViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          RegisterViewModel_HiltModules.BindsModule.class,
          ReportsViewModel_HiltModules.BindsModule.class,
          SessionViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          StockMovementsViewModel_HiltModules.BindsModule.class,
          StockViewModel_HiltModules.BindsModule.class,
          SupplierViewModel_HiltModules.BindsModule.class,
          UsersViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound to ViewModelComponentBuilder, so the factory needs no reference to this concrete
    // class.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installed by ActivityRetainedC, so view model components sit under the retained scope and see
   * its bindings but never an activity's.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, making each activity's component a child of the retained scope
   * that outlives it.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Component for one activity instance. Implementing MainActivity_GeneratedInjector is what lets
   * MainActivity receive its fields here; it also exposes the default view model factories and
   * installs the builders for fragment and view children.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent, MainActivity_GeneratedInjector {
    // Reached through ActivityComponentBuilder, which the retained parent exposes as an entry
    // point.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installed by ActivityC, so fragment components sit under the activity that hosts them and see
   * its bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC: views attached directly to an activity get ViewC, which sees activity
   * bindings but none from any fragment.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Component for one fragment; it exposes fragment-level default view model factories and a
   * builder for views that live inside the fragment.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    // Reached through FragmentComponentBuilder bound in FragmentCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Lists no modules, so it adds nothing beyond what ActivityC and its ancestors provide.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Reached through ViewComponentBuilder bound in ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Installed only by FragmentC, giving views inside a fragment their own component with the
   * fragment's bindings visible.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Lists no modules; its bindings come entirely from FragmentC and the components above it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Reached through ViewWithFragmentComponentBuilder bound in ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          NetworkModule.class,
          RepositoryModule.class,
          StorageModule.class,
          SyncWorker_HiltModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent, PriravexApp_GeneratedInjector {
  }

  /**
   * Installed by SingletonC, so services sit directly under the root and see no activity or view
   * model bindings.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Component for one service; implementing MobilePushService_GeneratedInjector is how
   * MobilePushService receives its fields, and with no modules of its own it sees only root
   * bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent, MobilePushService_GeneratedInjector {
    /**
     * Reached through ServiceComponentBuilder bound in ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
