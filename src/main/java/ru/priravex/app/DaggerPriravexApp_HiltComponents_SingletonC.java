/*
 * Wires the application's object graph. A root object, built around the application context, owns
 * one lazily created instance of each storage, network, API and repository type. Nested scope
 * objects for retained activities, activities, fragments, views, services and view models borrow
 * those shared instances. Control flows downward: the root hands out retained-scope and service
 * builders, a retained scope builds activity scopes, and an activity scope builds fragment, view
 * and per-view-model scopes. Every nested object keeps references to all its ancestors, so a
 * provider call at any depth reads the root's shared fields. All root providers are assigned in
 * the root constructor before any of them can be asked for a value.
 */
package ru.priravex.app;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.KeepFieldType;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import ru.priravex.app.data.api.ActionLogApi;
import ru.priravex.app.data.api.AuthApi;
import ru.priravex.app.data.api.AuthInterceptor;
import ru.priravex.app.data.api.CarsApi;
import ru.priravex.app.data.api.ClientsApi;
import ru.priravex.app.data.api.OrdersApi;
import ru.priravex.app.data.api.OrgScopeInterceptor;
import ru.priravex.app.data.api.PartsApi;
import ru.priravex.app.data.api.ReportsApi;
import ru.priravex.app.data.api.SyncApi;
import ru.priravex.app.data.api.TokenAuthenticator;
import ru.priravex.app.data.api.UsersApi;
import ru.priravex.app.data.api.VersionApi;
import ru.priravex.app.data.local.AccountDatabases;
import ru.priravex.app.data.repository.ActionLogRepository;
import ru.priravex.app.data.repository.AuthRepository;
import ru.priravex.app.data.repository.CarsRepository;
import ru.priravex.app.data.repository.ClientsRepository;
import ru.priravex.app.data.repository.OrdersRepository;
import ru.priravex.app.data.repository.PartsRepository;
import ru.priravex.app.data.repository.ReportsRepository;
import ru.priravex.app.data.repository.SyncRepository;
import ru.priravex.app.data.repository.UsersRepository;
import ru.priravex.app.data.repository.VersionRepository;
import ru.priravex.app.data.storage.DeviceIdProvider;
import ru.priravex.app.data.storage.ServerCapabilities;
import ru.priravex.app.data.storage.SettingsStorage;
import ru.priravex.app.data.storage.TokenStorage;
import ru.priravex.app.di.NetworkModule_ProvideGsonFactory;
import ru.priravex.app.di.NetworkModule_ProvideLoggingInterceptorFactory;
import ru.priravex.app.di.NetworkModule_ProvideOkHttpClientFactory;
import ru.priravex.app.di.NetworkModule_ProvideRefreshAuthApiFactory;
import ru.priravex.app.di.NetworkModule_ProvideRetrofitFactory;
import ru.priravex.app.di.RepositoryModule_ProvideActionLogApiFactory;
import ru.priravex.app.di.RepositoryModule_ProvideAuthApiFactory;
import ru.priravex.app.di.RepositoryModule_ProvideCarsApiFactory;
import ru.priravex.app.di.RepositoryModule_ProvideClientsApiFactory;
import ru.priravex.app.di.RepositoryModule_ProvideOrdersApiFactory;
import ru.priravex.app.di.RepositoryModule_ProvidePartsApiFactory;
import ru.priravex.app.di.RepositoryModule_ProvideReportsApiFactory;
import ru.priravex.app.di.RepositoryModule_ProvideSyncApiFactory;
import ru.priravex.app.di.RepositoryModule_ProvideUsersApiFactory;
import ru.priravex.app.di.RepositoryModule_ProvideVersionApiFactory;
import ru.priravex.app.push.MobilePushService;
import ru.priravex.app.push.MobilePushService_MembersInjector;
import ru.priravex.app.ui.actions.ActionsViewModel;
import ru.priravex.app.ui.actions.ActionsViewModel_HiltModules;
import ru.priravex.app.ui.auth.LoginViewModel;
import ru.priravex.app.ui.auth.LoginViewModel_HiltModules;
import ru.priravex.app.ui.auth.RegisterViewModel;
import ru.priravex.app.ui.auth.RegisterViewModel_HiltModules;
import ru.priravex.app.ui.cards.CarCardViewModel;
import ru.priravex.app.ui.cards.CarCardViewModel_HiltModules;
import ru.priravex.app.ui.cards.ClientCardViewModel;
import ru.priravex.app.ui.cards.ClientCardViewModel_HiltModules;
import ru.priravex.app.ui.dashboard.DashboardViewModel;
import ru.priravex.app.ui.dashboard.DashboardViewModel_HiltModules;
import ru.priravex.app.ui.directory.DirectoryViewModel;
import ru.priravex.app.ui.directory.DirectoryViewModel_HiltModules;
import ru.priravex.app.ui.employees.EmployeesViewModel;
import ru.priravex.app.ui.employees.EmployeesViewModel_HiltModules;
import ru.priravex.app.ui.employees.detail.EmployeeDetailViewModel;
import ru.priravex.app.ui.employees.detail.EmployeeDetailViewModel_HiltModules;
import ru.priravex.app.ui.journal.JournalViewModel;
import ru.priravex.app.ui.journal.JournalViewModel_HiltModules;
import ru.priravex.app.ui.main.MainViewModel;
import ru.priravex.app.ui.main.MainViewModel_HiltModules;
import ru.priravex.app.ui.messenger.MessengerViewModel;
import ru.priravex.app.ui.messenger.MessengerViewModel_HiltModules;
import ru.priravex.app.ui.navigation.SessionViewModel;
import ru.priravex.app.ui.navigation.SessionViewModel_HiltModules;
import ru.priravex.app.ui.orders.create.CreateOrderViewModel;
import ru.priravex.app.ui.orders.create.CreateOrderViewModel_HiltModules;
import ru.priravex.app.ui.orders.detail.OrderDetailViewModel;
import ru.priravex.app.ui.orders.detail.OrderDetailViewModel_HiltModules;
import ru.priravex.app.ui.orders.list.OrdersListViewModel;
import ru.priravex.app.ui.orders.list.OrdersListViewModel_HiltModules;
import ru.priravex.app.ui.profile.ProfileViewModel;
import ru.priravex.app.ui.profile.ProfileViewModel_HiltModules;
import ru.priravex.app.ui.reports.ReportPeriods;
import ru.priravex.app.ui.reports.ReportsViewModel;
import ru.priravex.app.ui.reports.ReportsViewModel_HiltModules;
import ru.priravex.app.ui.settings.SettingsViewModel;
import ru.priravex.app.ui.settings.SettingsViewModel_HiltModules;
import ru.priravex.app.ui.splash.SplashViewModel;
import ru.priravex.app.ui.splash.SplashViewModel_HiltModules;
import ru.priravex.app.ui.stock.ImportStockViewModel;
import ru.priravex.app.ui.stock.ImportStockViewModel_HiltModules;
import ru.priravex.app.ui.stock.StockViewModel;
import ru.priravex.app.ui.stock.StockViewModel_HiltModules;
import ru.priravex.app.ui.stock.movements.StockMovementsViewModel;
import ru.priravex.app.ui.stock.movements.StockMovementsViewModel_HiltModules;
import ru.priravex.app.ui.supply.SupplierViewModel;
import ru.priravex.app.ui.supply.SupplierViewModel_HiltModules;
import ru.priravex.app.ui.users.UsersViewModel;
import ru.priravex.app.ui.users.UsersViewModel_HiltModules;
import ru.priravex.app.util.NetworkStatusObserver;
import ru.priravex.app.worker.NetworkMonitor;
import ru.priravex.app.worker.SyncScheduler;
import ru.priravex.app.worker.SyncWorker;
import ru.priravex.app.worker.SyncWorker_AssistedFactory;

/**
 * Outside code can reach this type only through builder(), because the constructor is private and
 * every scope implementation is a private nested class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerPriravexApp_HiltComponents_SingletonC {
  // Never instantiated; the type serves only as a namespace for builder() and the nested scope
  // classes.
  private DaggerPriravexApp_HiltComponents_SingletonC() {
  }

  // Each call returns a fresh Builder and nothing is cached, so building twice yields two
  // independent roots with separate sets of singleton instances.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the one required input, the application context module, before the root can exist.
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Setting the module twice simply keeps the last value; only its presence is checked later.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Rejects null at set time with a NullPointerException, so a null module fails here rather
      // than inside build.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public PriravexApp_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if applicationContextModule was never called; the module is
      // the only source of the Context that most root providers need.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builder for the innermost scope, a view attached inside a fragment. It captures the four
  // enclosing scopes when it is created and needs only the View.
  private static final class ViewWithFragmentCBuilder implements PriravexApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // A null view fails immediately with NullPointerException instead of at build time.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PriravexApp_HiltComponents.ViewWithFragmentC build() {
      // The view is mandatory; build throws IllegalStateException when the setter was skipped.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Holds the ancestor chain only and declares no injection methods, so creating one does not
  // touch any root provider.
  private static final class ViewWithFragmentCImpl extends PriravexApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment-scope builder handed out by ActivityCImpl.fragmentComponentBuilder; it carries the
  // activity's retained and activity scopes so the fragment scope resolves everything through
  // them.
  private static final class FragmentCBuilder implements PriravexApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null fragment is rejected here with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public PriravexApp_HiltComponents.FragmentC build() {
      // The fragment is mandatory; skipping fragment(...) makes build throw IllegalStateException.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Fragment scope: declares no injections of its own and forwards view model factory lookups to
  // its activity.
  private static final class FragmentCImpl extends PriravexApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates so fragments see the same key set and the same retained scope as the hosting
     * activity; each call still builds a new factory object in ActivityCImpl.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment scope in as the parent, giving views inside the fragment access to
     * fragment, activity, retained and root objects.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Builder for views attached directly to an activity, outside any fragment; it holds the
  // activity chain but no fragment.
  private static final class ViewCBuilder implements PriravexApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // A null view fails here with NullPointerException.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PriravexApp_HiltComponents.ViewC build() {
      // The view is mandatory; build throws IllegalStateException without it.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // View scope without a fragment; like the fragment-hosted variant it declares no injections.
  private static final class ViewCImpl extends PriravexApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity-scope builder obtained from ActivityRetainedCImpl.activityComponentBuilder; the
  // retained scope it captures is shared by every activity scope built from it.
  private static final class ActivityCBuilder implements PriravexApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity fails here with NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public PriravexApp_HiltComponents.ActivityC build() {
      // The activity is required; without it build throws IllegalStateException.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Activity scope: injects MainActivity fields from root singletons, exposes the set of view
  // model classes this graph can create, and hands out builders for fragment, view and view model
  // scopes.
  private static final class ActivityCImpl extends PriravexApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Public injection entry for MainActivity; it delegates to the private helper and drops the
     * returned instance.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Builds a new factory on every call from two parts: the key map from getViewModelKeys, which
     * says which classes this graph can construct, and a fresh ViewModelCBuilder that creates one
     * view model scope per requested view model. The builder is bound to the retained scope and
     * the root, not to this activity scope, so view models never receive activity-scoped objects.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists 25 view model classes; 25 is also the expected size passed to newMapBuilder. Each key
     * is a class-name string from LazyClassKeyProvider, which LazyClassKeyMap matches against a
     * Class key by name at lookup, and each value comes from the matching KeyModule.provide().
     * Adding a view model needs an entry here, a string and typed field in both name tables, and a
     * provider plus case in ViewModelCImpl; otherwise the factory either does not recognize the
     * class or cannot build it.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(25).put(LazyClassKeyProvider.ru_priravex_app_ui_actions_ActionsViewModel, ActionsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_cards_CarCardViewModel, CarCardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_cards_ClientCardViewModel, ClientCardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_orders_create_CreateOrderViewModel, CreateOrderViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_dashboard_DashboardViewModel, DashboardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_directory_DirectoryViewModel, DirectoryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_employees_detail_EmployeeDetailViewModel, EmployeeDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_employees_EmployeesViewModel, EmployeesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_stock_ImportStockViewModel, ImportStockViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_journal_JournalViewModel, JournalViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_auth_LoginViewModel, LoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_main_MainViewModel, MainViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_messenger_MessengerViewModel, MessengerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_orders_detail_OrderDetailViewModel, OrderDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_orders_list_OrdersListViewModel, OrdersListViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_profile_ProfileViewModel, ProfileViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_auth_RegisterViewModel, RegisterViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_reports_ReportsViewModel, ReportsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_navigation_SessionViewModel, SessionViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_settings_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_splash_SplashViewModel, SplashViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_stock_movements_StockMovementsViewModel, StockMovementsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_stock_StockViewModel, StockViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_supply_SupplierViewModel, SupplierViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_priravex_app_ui_users_UsersViewModel, UsersViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Same binding as the builder inside getHiltInternalFactoryFactory: view models created
     * through it depend only on the retained scope and the root.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A new builder per call, so no SavedStateHandle is ever shared between two view model
      // scopes.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this activity scope so fragments inherit it as their parent.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views built here skip the fragment level entirely; they see activity, retained and root
      // objects only.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Writes three root singletons into MainActivity: SettingsStorage, through injectPushTokens
     * TokenStorage, and the shared OkHttpClient. All come from DoubleCheck providers, so the
     * activity receives the same objects as every other consumer of those types, including
     * MobilePushService and the repositories. Returns the instance only for chaining.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectSettingsStorage(instance, singletonCImpl.settingsStorageProvider.get());
      MainActivity_MembersInjector.injectPushTokens(instance, singletonCImpl.tokenStorageProvider.get());
      MainActivity_MembersInjector.injectAuthorizedClient(instance, singletonCImpl.provideOkHttpClientProvider.get());
      return instance;
    }

    /**
     * Name table for the activity-level key map. Each static string is the full class name of one
     * view model and serves as its map key; a misspelled string would leave that view model
     * unrecognized by the factory.
     */
    private static final class LazyClassKeyProvider {
      static String ru_priravex_app_ui_actions_ActionsViewModel = "ru.priravex.app.ui.actions.ActionsViewModel";

      static String ru_priravex_app_ui_auth_LoginViewModel = "ru.priravex.app.ui.auth.LoginViewModel";

      static String ru_priravex_app_ui_auth_RegisterViewModel = "ru.priravex.app.ui.auth.RegisterViewModel";

      static String ru_priravex_app_ui_cards_CarCardViewModel = "ru.priravex.app.ui.cards.CarCardViewModel";

      static String ru_priravex_app_ui_cards_ClientCardViewModel = "ru.priravex.app.ui.cards.ClientCardViewModel";

      static String ru_priravex_app_ui_dashboard_DashboardViewModel = "ru.priravex.app.ui.dashboard.DashboardViewModel";

      static String ru_priravex_app_ui_directory_DirectoryViewModel = "ru.priravex.app.ui.directory.DirectoryViewModel";

      static String ru_priravex_app_ui_employees_EmployeesViewModel = "ru.priravex.app.ui.employees.EmployeesViewModel";

      static String ru_priravex_app_ui_employees_detail_EmployeeDetailViewModel = "ru.priravex.app.ui.employees.detail.EmployeeDetailViewModel";

      static String ru_priravex_app_ui_journal_JournalViewModel = "ru.priravex.app.ui.journal.JournalViewModel";

      static String ru_priravex_app_ui_main_MainViewModel = "ru.priravex.app.ui.main.MainViewModel";

      static String ru_priravex_app_ui_messenger_MessengerViewModel = "ru.priravex.app.ui.messenger.MessengerViewModel";

      static String ru_priravex_app_ui_navigation_SessionViewModel = "ru.priravex.app.ui.navigation.SessionViewModel";

      static String ru_priravex_app_ui_orders_create_CreateOrderViewModel = "ru.priravex.app.ui.orders.create.CreateOrderViewModel";

      static String ru_priravex_app_ui_orders_detail_OrderDetailViewModel = "ru.priravex.app.ui.orders.detail.OrderDetailViewModel";

      static String ru_priravex_app_ui_orders_list_OrdersListViewModel = "ru.priravex.app.ui.orders.list.OrdersListViewModel";

      static String ru_priravex_app_ui_profile_ProfileViewModel = "ru.priravex.app.ui.profile.ProfileViewModel";

      static String ru_priravex_app_ui_reports_ReportsViewModel = "ru.priravex.app.ui.reports.ReportsViewModel";

      static String ru_priravex_app_ui_settings_SettingsViewModel = "ru.priravex.app.ui.settings.SettingsViewModel";

      static String ru_priravex_app_ui_splash_SplashViewModel = "ru.priravex.app.ui.splash.SplashViewModel";

      static String ru_priravex_app_ui_stock_ImportStockViewModel = "ru.priravex.app.ui.stock.ImportStockViewModel";

      static String ru_priravex_app_ui_stock_StockViewModel = "ru.priravex.app.ui.stock.StockViewModel";

      static String ru_priravex_app_ui_stock_movements_StockMovementsViewModel = "ru.priravex.app.ui.stock.movements.StockMovementsViewModel";

      static String ru_priravex_app_ui_supply_SupplierViewModel = "ru.priravex.app.ui.supply.SupplierViewModel";

      static String ru_priravex_app_ui_users_UsersViewModel = "ru.priravex.app.ui.users.UsersViewModel";

      /**
       * Typed counterparts of the strings above, one per view model class; they hold no value and
       * are declared for their types alone, keeping each named class directly referenced beside
       * its string key.
       */
      @KeepFieldType
      ActionsViewModel ru_priravex_app_ui_actions_ActionsViewModel2;

      @KeepFieldType
      LoginViewModel ru_priravex_app_ui_auth_LoginViewModel2;

      @KeepFieldType
      RegisterViewModel ru_priravex_app_ui_auth_RegisterViewModel2;

      @KeepFieldType
      CarCardViewModel ru_priravex_app_ui_cards_CarCardViewModel2;

      @KeepFieldType
      ClientCardViewModel ru_priravex_app_ui_cards_ClientCardViewModel2;

      @KeepFieldType
      DashboardViewModel ru_priravex_app_ui_dashboard_DashboardViewModel2;

      @KeepFieldType
      DirectoryViewModel ru_priravex_app_ui_directory_DirectoryViewModel2;

      @KeepFieldType
      EmployeesViewModel ru_priravex_app_ui_employees_EmployeesViewModel2;

      @KeepFieldType
      EmployeeDetailViewModel ru_priravex_app_ui_employees_detail_EmployeeDetailViewModel2;

      @KeepFieldType
      JournalViewModel ru_priravex_app_ui_journal_JournalViewModel2;

      @KeepFieldType
      MainViewModel ru_priravex_app_ui_main_MainViewModel2;

      @KeepFieldType
      MessengerViewModel ru_priravex_app_ui_messenger_MessengerViewModel2;

      @KeepFieldType
      SessionViewModel ru_priravex_app_ui_navigation_SessionViewModel2;

      @KeepFieldType
      CreateOrderViewModel ru_priravex_app_ui_orders_create_CreateOrderViewModel2;

      @KeepFieldType
      OrderDetailViewModel ru_priravex_app_ui_orders_detail_OrderDetailViewModel2;

      @KeepFieldType
      OrdersListViewModel ru_priravex_app_ui_orders_list_OrdersListViewModel2;

      @KeepFieldType
      ProfileViewModel ru_priravex_app_ui_profile_ProfileViewModel2;

      @KeepFieldType
      ReportsViewModel ru_priravex_app_ui_reports_ReportsViewModel2;

      @KeepFieldType
      SettingsViewModel ru_priravex_app_ui_settings_SettingsViewModel2;

      @KeepFieldType
      SplashViewModel ru_priravex_app_ui_splash_SplashViewModel2;

      @KeepFieldType
      ImportStockViewModel ru_priravex_app_ui_stock_ImportStockViewModel2;

      @KeepFieldType
      StockViewModel ru_priravex_app_ui_stock_StockViewModel2;

      @KeepFieldType
      StockMovementsViewModel ru_priravex_app_ui_stock_movements_StockMovementsViewModel2;

      @KeepFieldType
      SupplierViewModel ru_priravex_app_ui_supply_SupplierViewModel2;

      @KeepFieldType
      UsersViewModel ru_priravex_app_ui_users_UsersViewModel2;
    }

    /**
     * Builds a view model scope. It takes the root and retained scope at construction, then
     * requires a SavedStateHandle and a ViewModelLifecycle before build.
     */
    private static final class ViewModelCBuilder implements PriravexApp_HiltComponents.ViewModelC.Builder {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      /**
       * The handle of the single view model about to be created; because a new builder is made per
       * view model, each handle ends up in exactly one scope.
       */
      private SavedStateHandle savedStateHandle;

      private ViewModelLifecycle viewModelLifecycle;

      private ViewModelCBuilder(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
        // A null handle fails immediately with NullPointerException.
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        // A null lifecycle fails immediately with NullPointerException.
        this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
        return this;
      }

      @Override
      public PriravexApp_HiltComponents.ViewModelC build() {
        // Both inputs are mandatory; each missing one raises IllegalStateException, with the
        // handle checked first.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
        return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
      }
    }

    /**
     * View model scope, one instance per created view model. It stores that view model's
     * SavedStateHandle and owns 25 uncached providers; each get() constructs a fresh view model
     * from root singletons plus, for screens that take arguments, this scope's handle.
     */
    private static final class ViewModelCImpl extends PriravexApp_HiltComponents.ViewModelC {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      /**
       * Read by the cases for CarCard, ClientCard, EmployeeDetail, OrderDetail, OrdersList and
       * StockMovements, which receive their navigation arguments through it; the other nineteen
       * view models never see it.
       */
      private final SavedStateHandle savedStateHandle;

      private final ViewModelCImpl viewModelCImpl = this;

      /**
       * These provider fields are not wrapped in DoubleCheck, so two get() calls on the same field
       * produce two separate view model objects.
       */
      private Provider<ActionsViewModel> actionsViewModelProvider;

      private Provider<CarCardViewModel> carCardViewModelProvider;

      private Provider<ClientCardViewModel> clientCardViewModelProvider;

      private Provider<CreateOrderViewModel> createOrderViewModelProvider;

      private Provider<DashboardViewModel> dashboardViewModelProvider;

      private Provider<DirectoryViewModel> directoryViewModelProvider;

      private Provider<EmployeeDetailViewModel> employeeDetailViewModelProvider;

      private Provider<EmployeesViewModel> employeesViewModelProvider;

      private Provider<ImportStockViewModel> importStockViewModelProvider;

      private Provider<JournalViewModel> journalViewModelProvider;

      private Provider<LoginViewModel> loginViewModelProvider;

      private Provider<MainViewModel> mainViewModelProvider;

      private Provider<MessengerViewModel> messengerViewModelProvider;

      private Provider<OrderDetailViewModel> orderDetailViewModelProvider;

      private Provider<OrdersListViewModel> ordersListViewModelProvider;

      private Provider<ProfileViewModel> profileViewModelProvider;

      private Provider<RegisterViewModel> registerViewModelProvider;

      private Provider<ReportsViewModel> reportsViewModelProvider;

      private Provider<SessionViewModel> sessionViewModelProvider;

      private Provider<SettingsViewModel> settingsViewModelProvider;

      private Provider<SplashViewModel> splashViewModelProvider;

      private Provider<StockMovementsViewModel> stockMovementsViewModelProvider;

      private Provider<StockViewModel> stockViewModelProvider;

      private Provider<SupplierViewModel> supplierViewModelProvider;

      private Provider<UsersViewModel> usersViewModelProvider;

      /**
       * Construction order matters only in that savedStateHandle is assigned before initialize;
       * the providers themselves read the handle later.
       */
      private ViewModelCImpl(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
          ViewModelLifecycle viewModelLifecycleParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.savedStateHandle = savedStateHandleParam;
        // The providers read savedStateHandle only when get() is called, which cannot happen
        // before this constructor returns, so every case sees the assigned handle.
        initialize(savedStateHandleParam, viewModelLifecycleParam);

      }

      @SuppressWarnings("unchecked")
      private void initialize(final SavedStateHandle savedStateHandleParam,
          final ViewModelLifecycle viewModelLifecycleParam) {
        // Each provider is the same SwitchingProvider class, told which constructor to run by its
        // id. Ids 0 to 24 follow the alphabetical order of the view model names and must match the
        // case labels in SwitchingProvider.get; a mismatched id builds the wrong type and fails
        // with ClassCastException where the result is used, and an id outside 0..24 throws
        // AssertionError.
        this.actionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
        this.carCardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
        this.clientCardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
        this.createOrderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
        this.dashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
        this.directoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
        this.employeeDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
        this.employeesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
        this.importStockViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
        this.journalViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
        this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
        this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
        this.messengerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
        this.orderDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
        this.ordersListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
        this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
        this.registerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
        this.reportsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
        this.sessionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
        this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
        this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
        this.stockMovementsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
        this.stockViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
        this.supplierViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
        this.usersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      }

      /**
       * Returns class-name-keyed providers for all 25 view models, built anew on each call.
       * Example: a request for OrderDetailViewModel matches the key
       * "ru.priravex.app.ui.orders.detail.OrderDetailViewModel", yields
       * orderDetailViewModelProvider, whose id 13 selects case 13 in SwitchingProvider.get and
       * builds the view model from seven root singletons and this scope's handle.
       */
      @Override
      public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
        // The raw Provider casts widen each typed provider to a provider of ViewModel; the element
        // types differ per entry, which is why the unchecked and rawtypes warnings are suppressed.
        return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(25).put(LazyClassKeyProvider.ru_priravex_app_ui_actions_ActionsViewModel, ((Provider) actionsViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_cards_CarCardViewModel, ((Provider) carCardViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_cards_ClientCardViewModel, ((Provider) clientCardViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_orders_create_CreateOrderViewModel, ((Provider) createOrderViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_dashboard_DashboardViewModel, ((Provider) dashboardViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_directory_DirectoryViewModel, ((Provider) directoryViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_employees_detail_EmployeeDetailViewModel, ((Provider) employeeDetailViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_employees_EmployeesViewModel, ((Provider) employeesViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_stock_ImportStockViewModel, ((Provider) importStockViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_journal_JournalViewModel, ((Provider) journalViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_auth_LoginViewModel, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_main_MainViewModel, ((Provider) mainViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_messenger_MessengerViewModel, ((Provider) messengerViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_orders_detail_OrderDetailViewModel, ((Provider) orderDetailViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_orders_list_OrdersListViewModel, ((Provider) ordersListViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_profile_ProfileViewModel, ((Provider) profileViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_auth_RegisterViewModel, ((Provider) registerViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_reports_ReportsViewModel, ((Provider) reportsViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_navigation_SessionViewModel, ((Provider) sessionViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_settings_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_splash_SplashViewModel, ((Provider) splashViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_stock_movements_StockMovementsViewModel, ((Provider) stockMovementsViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_stock_StockViewModel, ((Provider) stockViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_supply_SupplierViewModel, ((Provider) supplierViewModelProvider)).put(LazyClassKeyProvider.ru_priravex_app_ui_users_UsersViewModel, ((Provider) usersViewModelProvider)).build());
      }

      /**
       * Empty because none of the 25 view models is created through an assisted factory; every one
       * is built from the plain provider map.
       */
      @Override
      public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return Collections.<Class<?>, Object>emptyMap();
      }

      /**
       * One provider class serves every view model; the int id chosen in initialize picks which
       * constructor runs, instead of one class per type.
       */
      private static final class SwitchingProvider<T> implements Provider<T> {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ViewModelCImpl viewModelCImpl;

        /**
         * Fixed at construction and never changed; it selects the switch case in get().
         */
        private final int id;

        SwitchingProvider(SingletonCImpl singletonCImpl,
            ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
          this.singletonCImpl = singletonCImpl;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.viewModelCImpl = viewModelCImpl;
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // Each case reads root providers at call time, so a root singleton is created on first
          // use by the first view model that needs it, not when this scope is built.
          switch (id) {
            case 0: // ru.priravex.app.ui.actions.ActionsViewModel 
            return (T) new ActionsViewModel(singletonCImpl.actionLogRepositoryProvider.get());

            case 1: // ru.priravex.app.ui.cards.CarCardViewModel 
            // Card view models take three repositories and the handle; those repositories are the
            // same cached objects shared with every other view model and with the sync layer.
            return (T) new CarCardViewModel(singletonCImpl.carsRepositoryProvider.get(), singletonCImpl.clientsRepositoryProvider.get(), singletonCImpl.ordersRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

            case 2: // ru.priravex.app.ui.cards.ClientCardViewModel 
            return (T) new ClientCardViewModel(singletonCImpl.clientsRepositoryProvider.get(), singletonCImpl.carsRepositoryProvider.get(), singletonCImpl.ordersRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

            case 3: // ru.priravex.app.ui.orders.create.CreateOrderViewModel 
            // CreateOrderViewModel takes four repositories but no handle, so it starts with no
            // navigation arguments from this scope.
            return (T) new CreateOrderViewModel(singletonCImpl.clientsRepositoryProvider.get(), singletonCImpl.carsRepositoryProvider.get(), singletonCImpl.ordersRepositoryProvider.get(), singletonCImpl.usersRepositoryProvider.get());

            case 4: // ru.priravex.app.ui.dashboard.DashboardViewModel 
            // DashboardViewModel spans reports, orders, parts and action log repositories plus
            // TokenStorage; its first creation can trigger construction of most of the root graph.
            return (T) new DashboardViewModel(singletonCImpl.reportsRepositoryProvider.get(), singletonCImpl.ordersRepositoryProvider.get(), singletonCImpl.partsRepositoryProvider.get(), singletonCImpl.actionLogRepositoryProvider.get(), singletonCImpl.tokenStorageProvider.get());

            case 5: // ru.priravex.app.ui.directory.DirectoryViewModel 
            return (T) new DirectoryViewModel(singletonCImpl.clientsRepositoryProvider.get(), singletonCImpl.carsRepositoryProvider.get());

            case 6: // ru.priravex.app.ui.employees.detail.EmployeeDetailViewModel 
            // EmployeeDetailViewModel and EmployeesViewModel (case 7) both rely on
            // ReportsRepository only, which does not involve SyncRepository.
            return (T) new EmployeeDetailViewModel(singletonCImpl.reportsRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

            case 7: // ru.priravex.app.ui.employees.EmployeesViewModel 
            return (T) new EmployeesViewModel(singletonCImpl.reportsRepositoryProvider.get());

            case 8: // ru.priravex.app.ui.stock.ImportStockViewModel 
            // ImportStockViewModel receives the application Context fetched from the module on
            // each construction, not a copy held by this scope.
            return (T) new ImportStockViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.partsRepositoryProvider.get());

            case 9: // ru.priravex.app.ui.journal.JournalViewModel 
            // JournalViewModel combines the action log with users, the same pairing
            // ReportsViewModel uses alongside reports data.
            return (T) new JournalViewModel(singletonCImpl.actionLogRepositoryProvider.get(), singletonCImpl.usersRepositoryProvider.get());

            case 10: // ru.priravex.app.ui.auth.LoginViewModel 
            // LoginViewModel and RegisterViewModel (case 16) share the single AuthRepository
            // instance, so state held there is visible to both.
            return (T) new LoginViewModel(singletonCImpl.authRepositoryProvider.get());

            case 11: // ru.priravex.app.ui.main.MainViewModel 
            // MainViewModel pulls the widest set: auth and sync repositories, the network status
            // observer, the sync scheduler and token storage; the first one built can create the
            // whole network stack through syncRepositoryProvider.
            return (T) new MainViewModel(singletonCImpl.authRepositoryProvider.get(), singletonCImpl.syncRepositoryProvider.get(), singletonCImpl.networkStatusObserverProvider.get(), singletonCImpl.syncSchedulerProvider.get(), singletonCImpl.tokenStorageProvider.get());

            case 12: // ru.priravex.app.ui.messenger.MessengerViewModel 
            // MessengerViewModel and SupplierViewModel (case 23) receive the shared Retrofit
            // instance itself rather than a typed API, so their calls go through the same
            // OkHttpClient interceptors and authenticator as the repositories.
            return (T) new MessengerViewModel(singletonCImpl.provideRetrofitProvider.get(), singletonCImpl.tokenStorageProvider.get());

            case 13: // ru.priravex.app.ui.orders.detail.OrderDetailViewModel 
            // Largest argument list: seven root singletons in the positional order of the
            // OrderDetailViewModel constructor, then the handle last; reordering that
            // constructor's parameters requires changing this line too.
            return (T) new OrderDetailViewModel(singletonCImpl.ordersRepositoryProvider.get(), singletonCImpl.partsRepositoryProvider.get(), singletonCImpl.tokenStorageProvider.get(), singletonCImpl.syncRepositoryProvider.get(), singletonCImpl.syncSchedulerProvider.get(), singletonCImpl.actionLogRepositoryProvider.get(), singletonCImpl.clientsRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

            case 14: // ru.priravex.app.ui.orders.list.OrdersListViewModel 
            // OrdersListViewModel gets the handle as well, so the list can be opened with
            // arguments from navigation.
            return (T) new OrdersListViewModel(singletonCImpl.ordersRepositoryProvider.get(), singletonCImpl.tokenStorageProvider.get(), singletonCImpl.clientsRepositoryProvider.get(), singletonCImpl.carsRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

            case 15: // ru.priravex.app.ui.profile.ProfileViewModel 
            // ProfileViewModel touches auth, users and settings; SettingsStorage is the same
            // object MainActivity and MobilePushService hold.
            return (T) new ProfileViewModel(singletonCImpl.authRepositoryProvider.get(), singletonCImpl.usersRepositoryProvider.get(), singletonCImpl.settingsStorageProvider.get());

            case 16: // ru.priravex.app.ui.auth.RegisterViewModel 
            return (T) new RegisterViewModel(singletonCImpl.authRepositoryProvider.get());

            case 17: // ru.priravex.app.ui.reports.ReportsViewModel 
            // ReportsViewModel gets the cached ReportPeriods, so all report screens in the process
            // share one periods object.
            return (T) new ReportsViewModel(singletonCImpl.reportsRepositoryProvider.get(), singletonCImpl.reportPeriodsProvider.get(), singletonCImpl.actionLogRepositoryProvider.get(), singletonCImpl.usersRepositoryProvider.get());

            case 18: // ru.priravex.app.ui.navigation.SessionViewModel 
            // SessionViewModel depends on TokenStorage alone and so never triggers network or
            // database construction.
            return (T) new SessionViewModel(singletonCImpl.tokenStorageProvider.get());

            case 19: // ru.priravex.app.ui.settings.SettingsViewModel 
            return (T) new SettingsViewModel(singletonCImpl.settingsStorageProvider.get());

            case 20: // ru.priravex.app.ui.splash.SplashViewModel 
            // SplashViewModel is the only view model given AccountDatabases, VersionRepository and
            // ServerCapabilities directly; the databases and capabilities are the same singletons
            // SyncRepository and OrdersRepository hold.
            return (T) new SplashViewModel(singletonCImpl.authRepositoryProvider.get(), singletonCImpl.versionRepositoryProvider.get(), singletonCImpl.accountDatabasesProvider.get(), singletonCImpl.serverCapabilitiesProvider.get());

            case 21: // ru.priravex.app.ui.stock.movements.StockMovementsViewModel 
            // StockMovementsViewModel uses the handle plus parts and users repositories.
            return (T) new StockMovementsViewModel(singletonCImpl.partsRepositoryProvider.get(), singletonCImpl.usersRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

            case 22: // ru.priravex.app.ui.stock.StockViewModel 
            // StockViewModel, like ImportStockViewModel, receives the Context straight from the
            // module.
            return (T) new StockViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.partsRepositoryProvider.get(), singletonCImpl.tokenStorageProvider.get());

            case 23: // ru.priravex.app.ui.supply.SupplierViewModel 
            return (T) new SupplierViewModel(singletonCImpl.provideRetrofitProvider.get(), singletonCImpl.tokenStorageProvider.get());

            case 24: // ru.priravex.app.ui.users.UsersViewModel 
            // UsersViewModel pairs the users repository with TokenStorage.
            return (T) new UsersViewModel(singletonCImpl.usersRepositoryProvider.get(), singletonCImpl.tokenStorageProvider.get());

            // Only reachable if a SwitchingProvider is created with an id other than 0..24;
            // initialize never does that.
            default: throw new AssertionError(id);
          }
        }
      }

      /**
       * Second name table, read by getHiltViewModelMap. Its strings equal those of the
       * activity-level table, so a class the factory accepts as a key also finds its provider
       * here; the differing declaration order has no effect.
       */
      private static final class LazyClassKeyProvider {
        static String ru_priravex_app_ui_stock_StockViewModel = "ru.priravex.app.ui.stock.StockViewModel";

        static String ru_priravex_app_ui_stock_movements_StockMovementsViewModel = "ru.priravex.app.ui.stock.movements.StockMovementsViewModel";

        static String ru_priravex_app_ui_dashboard_DashboardViewModel = "ru.priravex.app.ui.dashboard.DashboardViewModel";

        static String ru_priravex_app_ui_actions_ActionsViewModel = "ru.priravex.app.ui.actions.ActionsViewModel";

        static String ru_priravex_app_ui_cards_CarCardViewModel = "ru.priravex.app.ui.cards.CarCardViewModel";

        static String ru_priravex_app_ui_cards_ClientCardViewModel = "ru.priravex.app.ui.cards.ClientCardViewModel";

        static String ru_priravex_app_ui_employees_detail_EmployeeDetailViewModel = "ru.priravex.app.ui.employees.detail.EmployeeDetailViewModel";

        static String ru_priravex_app_ui_settings_SettingsViewModel = "ru.priravex.app.ui.settings.SettingsViewModel";

        static String ru_priravex_app_ui_messenger_MessengerViewModel = "ru.priravex.app.ui.messenger.MessengerViewModel";

        static String ru_priravex_app_ui_stock_ImportStockViewModel = "ru.priravex.app.ui.stock.ImportStockViewModel";

        static String ru_priravex_app_ui_profile_ProfileViewModel = "ru.priravex.app.ui.profile.ProfileViewModel";

        static String ru_priravex_app_ui_journal_JournalViewModel = "ru.priravex.app.ui.journal.JournalViewModel";

        static String ru_priravex_app_ui_employees_EmployeesViewModel = "ru.priravex.app.ui.employees.EmployeesViewModel";

        static String ru_priravex_app_ui_orders_list_OrdersListViewModel = "ru.priravex.app.ui.orders.list.OrdersListViewModel";

        static String ru_priravex_app_ui_auth_LoginViewModel = "ru.priravex.app.ui.auth.LoginViewModel";

        static String ru_priravex_app_ui_supply_SupplierViewModel = "ru.priravex.app.ui.supply.SupplierViewModel";

        static String ru_priravex_app_ui_users_UsersViewModel = "ru.priravex.app.ui.users.UsersViewModel";

        static String ru_priravex_app_ui_reports_ReportsViewModel = "ru.priravex.app.ui.reports.ReportsViewModel";

        static String ru_priravex_app_ui_splash_SplashViewModel = "ru.priravex.app.ui.splash.SplashViewModel";

        static String ru_priravex_app_ui_orders_detail_OrderDetailViewModel = "ru.priravex.app.ui.orders.detail.OrderDetailViewModel";

        static String ru_priravex_app_ui_orders_create_CreateOrderViewModel = "ru.priravex.app.ui.orders.create.CreateOrderViewModel";

        static String ru_priravex_app_ui_auth_RegisterViewModel = "ru.priravex.app.ui.auth.RegisterViewModel";

        static String ru_priravex_app_ui_main_MainViewModel = "ru.priravex.app.ui.main.MainViewModel";

        static String ru_priravex_app_ui_navigation_SessionViewModel = "ru.priravex.app.ui.navigation.SessionViewModel";

        static String ru_priravex_app_ui_directory_DirectoryViewModel = "ru.priravex.app.ui.directory.DirectoryViewModel";

        /**
         * Typed counterparts of the strings above, one per view model, carrying no value and
         * declared for their types only.
         */
        @KeepFieldType
        ActionsViewModel ru_priravex_app_ui_actions_ActionsViewModel2;

        @KeepFieldType
        CarCardViewModel ru_priravex_app_ui_cards_CarCardViewModel2;

        @KeepFieldType
        ClientCardViewModel ru_priravex_app_ui_cards_ClientCardViewModel2;

        @KeepFieldType
        CreateOrderViewModel ru_priravex_app_ui_orders_create_CreateOrderViewModel2;

        @KeepFieldType
        DashboardViewModel ru_priravex_app_ui_dashboard_DashboardViewModel2;

        @KeepFieldType
        DirectoryViewModel ru_priravex_app_ui_directory_DirectoryViewModel2;

        @KeepFieldType
        EmployeeDetailViewModel ru_priravex_app_ui_employees_detail_EmployeeDetailViewModel2;

        @KeepFieldType
        EmployeesViewModel ru_priravex_app_ui_employees_EmployeesViewModel2;

        @KeepFieldType
        ImportStockViewModel ru_priravex_app_ui_stock_ImportStockViewModel2;

        @KeepFieldType
        JournalViewModel ru_priravex_app_ui_journal_JournalViewModel2;

        @KeepFieldType
        LoginViewModel ru_priravex_app_ui_auth_LoginViewModel2;

        @KeepFieldType
        MainViewModel ru_priravex_app_ui_main_MainViewModel2;

        @KeepFieldType
        MessengerViewModel ru_priravex_app_ui_messenger_MessengerViewModel2;

        @KeepFieldType
        OrderDetailViewModel ru_priravex_app_ui_orders_detail_OrderDetailViewModel2;

        @KeepFieldType
        OrdersListViewModel ru_priravex_app_ui_orders_list_OrdersListViewModel2;

        @KeepFieldType
        ProfileViewModel ru_priravex_app_ui_profile_ProfileViewModel2;

        @KeepFieldType
        RegisterViewModel ru_priravex_app_ui_auth_RegisterViewModel2;

        @KeepFieldType
        ReportsViewModel ru_priravex_app_ui_reports_ReportsViewModel2;

        @KeepFieldType
        SessionViewModel ru_priravex_app_ui_navigation_SessionViewModel2;

        @KeepFieldType
        SettingsViewModel ru_priravex_app_ui_settings_SettingsViewModel2;

        @KeepFieldType
        SplashViewModel ru_priravex_app_ui_splash_SplashViewModel2;

        @KeepFieldType
        StockMovementsViewModel ru_priravex_app_ui_stock_movements_StockMovementsViewModel2;

        @KeepFieldType
        StockViewModel ru_priravex_app_ui_stock_StockViewModel2;

        @KeepFieldType
        SupplierViewModel ru_priravex_app_ui_supply_SupplierViewModel2;

        @KeepFieldType
        UsersViewModel ru_priravex_app_ui_users_UsersViewModel2;
      }
    }
  }

  // Root-to-retained-scope builder; it requires a SavedStateHandleHolder before build.
  private static final class ActivityRetainedCBuilder implements PriravexApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder fails here with NullPointerException.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public PriravexApp_HiltComponents.ActivityRetainedC build() {
      // A missing holder throws IllegalStateException.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Retained scope, shared by every activity scope built from it and by the view model scopes
  // those activities create. It owns one ActivityRetainedLifecycle.
  private static final class ActivityRetainedCImpl extends PriravexApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck in initialize, so this scope has exactly one lifecycle object.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes getActivityRetainedLifecycle return the same lifecycle on every call for
      // this scope, even under concurrent access.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity scope is built against this same retained scope, which is how several
      // activities can share retained state.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Single-case provider used only for the retained lifecycle; id 0 is the only valid value.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Whatever the module factory returns on its first call is cached by the DoubleCheck
          // wrapper; later calls never reach this case for the same scope.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Only reachable with an id other than 0, which initialize never passes.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service scope builder obtained from the root; it requires the Service.
  private static final class ServiceCBuilder implements PriravexApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // A null service fails here with NullPointerException.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public PriravexApp_HiltComponents.ServiceC build() {
      // A missing service throws IllegalStateException.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Service scope: injects MobilePushService from root singletons and holds no providers of its
  // own.
  private static final class ServiceCImpl extends PriravexApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * Public injection entry for MobilePushService; delegates and drops the returned instance.
     */
    @Override
    public void injectMobilePushService(MobilePushService mobilePushService) {
      injectMobilePushService2(mobilePushService);
    }

    /**
     * Writes the same TokenStorage and SettingsStorage objects that MainActivity receives, since
     * both come from root DoubleCheck providers.
     */
    private MobilePushService injectMobilePushService2(MobilePushService instance) {
      MobilePushService_MembersInjector.injectTokens(instance, singletonCImpl.tokenStorageProvider.get());
      MobilePushService_MembersInjector.injectSettings(instance, singletonCImpl.settingsStorageProvider.get());
      return instance;
    }
  }

  // Root scope. It owns 37 providers, each a SwitchingProvider wrapped for caching, and exposes
  // builders for the retained and service scopes plus application injection. The constructor only
  // creates the wrappers; each object is built on the first get() of its provider, which
  // recursively calls the providers it depends on.
  private static final class SingletonCImpl extends PriravexApp_HiltComponents.SingletonC {
    /**
     * Source of the application Context for every case that needs one; it is read on each such
     * construction.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Passed to every SwitchingProvider and child builder so they reach these provider fields.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Fields are declared in the order initialize assigns them, which differs from the id
     * numbering; the id alone selects the construction code.
     */
    private Provider<DeviceIdProvider> deviceIdProvider;

    private Provider<NetworkMonitor> networkMonitorProvider;

    private Provider<SettingsStorage> settingsStorageProvider;

    /**
     * TokenStorage is the most shared dependency: AccountDatabases, AuthInterceptor,
     * TokenAuthenticator, the org scope interceptor, SyncScheduler, several repositories,
     * SyncWorker and many view models all receive this one instance.
     */
    private Provider<TokenStorage> tokenStorageProvider;

    private Provider<AccountDatabases> accountDatabasesProvider;

    private Provider<AuthInterceptor> authInterceptorProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

    /**
     * The AuthApi handed to TokenAuthenticator; it is a different object from
     * provideAuthApiProvider's.
     */
    private Provider<AuthApi> provideRefreshAuthApiProvider;

    private Provider<TokenAuthenticator> tokenAuthenticatorProvider;

    /**
     * One client for the whole root; every Retrofit-based API uses it.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    /**
     * Consumed only by SyncRepository.
     */
    private Provider<SyncApi> provideSyncApiProvider;

    /**
     * Shared by the action log, cars, clients, orders, users and parts repositories and by
     * SyncWorker.
     */
    private Provider<SyncRepository> syncRepositoryProvider;

    /**
     * The only root provider cached with SingleCheck instead of DoubleCheck.
     */
    private Provider<SyncWorker_AssistedFactory> syncWorker_AssistedFactoryProvider;

    private Provider<ActionLogApi> provideActionLogApiProvider;

    private Provider<OrdersApi> provideOrdersApiProvider;

    private Provider<PartsApi> providePartsApiProvider;

    private Provider<ClientsApi> provideClientsApiProvider;

    private Provider<UsersApi> provideUsersApiProvider;

    private Provider<SyncScheduler> syncSchedulerProvider;

    private Provider<ActionLogRepository> actionLogRepositoryProvider;

    private Provider<CarsApi> provideCarsApiProvider;

    private Provider<CarsRepository> carsRepositoryProvider;

    private Provider<ClientsRepository> clientsRepositoryProvider;

    private Provider<ServerCapabilities> serverCapabilitiesProvider;

    private Provider<OrdersRepository> ordersRepositoryProvider;

    private Provider<UsersRepository> usersRepositoryProvider;

    private Provider<ReportsApi> provideReportsApiProvider;

    private Provider<ReportsRepository> reportsRepositoryProvider;

    private Provider<PartsRepository> partsRepositoryProvider;

    /**
     * Distinct from provideRefreshAuthApiProvider although both are AuthApi: this one (id 32)
     * comes from the shared Retrofit and feeds AuthRepository, while the refresh one (id 9) is
     * built from Gson and the logging interceptor only and goes to TokenAuthenticator.
     */
    private Provider<AuthApi> provideAuthApiProvider;

    private Provider<AuthRepository> authRepositoryProvider;

    private Provider<NetworkStatusObserver> networkStatusObserverProvider;

    private Provider<ReportPeriods> reportPeriodsProvider;

    private Provider<VersionApi> provideVersionApiProvider;

    private Provider<VersionRepository> versionRepositoryProvider;

    /**
     * The module is stored before initialize so that provider cases, which read
     * singletonCImpl.applicationContextModule at get() time, always find it.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Not cached: every call builds a new OrgScopeInterceptor around the shared TokenStorage. It
     * is called only from the OkHttpClient case, which DoubleCheck runs once, so the client ends
     * up holding one.
     */
    private OrgScopeInterceptor orgScopeInterceptor() {
      return new OrgScopeInterceptor(tokenStorageProvider.get());
    }

    /**
     * Maps the fully qualified SyncWorker class name to its assisted factory provider; SyncWorker
     * is the only worker this graph can build, and HiltWorkerFactory returns null for any other
     * name, leaving that worker to WorkManager's default creation.
     */
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      return Collections.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>singletonMap("ru.priravex.app.worker.SyncWorker", ((Provider) syncWorker_AssistedFactoryProvider));
    }

    /**
     * Builds a new HiltWorkerFactory on each call; it is only called during application injection,
     * so the application holds one.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * Only wraps providers; no get() runs here, so assignment order need not follow dependencies.
     * syncRepositoryProvider is assigned before provideOrdersApiProvider even though
     * SyncRepository needs OrdersApi; that works because the cases read the fields only when get()
     * runs, after this method has finished.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck makes each object a singleton for this root: created at most once, under a
      // lock, with the same instance returned to every caller.
      this.deviceIdProvider = DoubleCheck.provider(new SwitchingProvider<DeviceIdProvider>(singletonCImpl, 17));
      this.networkMonitorProvider = DoubleCheck.provider(new SwitchingProvider<NetworkMonitor>(singletonCImpl, 19));
      this.settingsStorageProvider = DoubleCheck.provider(new SwitchingProvider<SettingsStorage>(singletonCImpl, 20));
      // TokenStorage is assigned early only by position; nothing here depends on that, since
      // construction waits for the first get().
      this.tokenStorageProvider = DoubleCheck.provider(new SwitchingProvider<TokenStorage>(singletonCImpl, 3));
      this.accountDatabasesProvider = DoubleCheck.provider(new SwitchingProvider<AccountDatabases>(singletonCImpl, 2));
      this.authInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AuthInterceptor>(singletonCImpl, 7));
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 10));
      this.provideLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<HttpLoggingInterceptor>(singletonCImpl, 11));
      // Cached like the others, so the lazy get() inside TokenAuthenticator always reaches the
      // same refresh API instance.
      this.provideRefreshAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<AuthApi>(singletonCImpl, 9));
      this.tokenAuthenticatorProvider = DoubleCheck.provider(new SwitchingProvider<TokenAuthenticator>(singletonCImpl, 8));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 6));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 5));
      this.provideSyncApiProvider = DoubleCheck.provider(new SwitchingProvider<SyncApi>(singletonCImpl, 4));
      this.syncRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SyncRepository>(singletonCImpl, 1));
      // SingleCheck caches the factory after its first creation but without DoubleCheck's lock, so
      // concurrent first calls could each build one; every copy reads the same root providers, so
      // any of them behaves the same.
      this.syncWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SyncWorker_AssistedFactory>(singletonCImpl, 0));
      this.provideActionLogApiProvider = DoubleCheck.provider(new SwitchingProvider<ActionLogApi>(singletonCImpl, 14));
      this.provideOrdersApiProvider = DoubleCheck.provider(new SwitchingProvider<OrdersApi>(singletonCImpl, 12));
      this.providePartsApiProvider = DoubleCheck.provider(new SwitchingProvider<PartsApi>(singletonCImpl, 13));
      this.provideClientsApiProvider = DoubleCheck.provider(new SwitchingProvider<ClientsApi>(singletonCImpl, 15));
      this.provideUsersApiProvider = DoubleCheck.provider(new SwitchingProvider<UsersApi>(singletonCImpl, 16));
      this.syncSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<SyncScheduler>(singletonCImpl, 18));
      this.actionLogRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ActionLogRepository>(singletonCImpl, 21));
      this.provideCarsApiProvider = DoubleCheck.provider(new SwitchingProvider<CarsApi>(singletonCImpl, 23));
      this.carsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CarsRepository>(singletonCImpl, 22));
      this.clientsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ClientsRepository>(singletonCImpl, 24));
      // ServerCapabilities (id 26) is assigned before OrdersRepository (id 25) here, while its id
      // is higher; ids and assignment order are independent.
      this.serverCapabilitiesProvider = DoubleCheck.provider(new SwitchingProvider<ServerCapabilities>(singletonCImpl, 26));
      this.ordersRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<OrdersRepository>(singletonCImpl, 25));
      this.usersRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UsersRepository>(singletonCImpl, 27));
      this.provideReportsApiProvider = DoubleCheck.provider(new SwitchingProvider<ReportsApi>(singletonCImpl, 29));
      this.reportsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ReportsRepository>(singletonCImpl, 28));
      this.partsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PartsRepository>(singletonCImpl, 30));
      this.provideAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<AuthApi>(singletonCImpl, 32));
      this.authRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonCImpl, 31));
      this.networkStatusObserverProvider = DoubleCheck.provider(new SwitchingProvider<NetworkStatusObserver>(singletonCImpl, 33));
      this.reportPeriodsProvider = DoubleCheck.provider(new SwitchingProvider<ReportPeriods>(singletonCImpl, 34));
      this.provideVersionApiProvider = DoubleCheck.provider(new SwitchingProvider<VersionApi>(singletonCImpl, 36));
      this.versionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<VersionRepository>(singletonCImpl, 35));
    }

    /**
     * No binding contributes to this set, so it carries no override.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * A new builder per call, each tied to this root, so every retained scope shares the same
     * singletons.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Service scopes are built straight from the root, without any activity or retained scope.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Public injection entry for the application object; delegates and drops the returned
     * instance.
     */
    @Override
    public void injectPriravexApp(PriravexApp priravexApp) {
      injectPriravexApp2(priravexApp);
    }

    /**
     * Sets three application fields: a worker factory that can create SyncWorker, the
     * SyncScheduler and the NetworkMonitor. Getting NetworkMonitor would also build SyncScheduler,
     * but the scheduler was fetched on the previous line and DoubleCheck returns the same instance
     * to both.
     */
    private PriravexApp injectPriravexApp2(PriravexApp instance) {
      PriravexApp_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      PriravexApp_MembersInjector.injectSyncScheduler(instance, syncSchedulerProvider.get());
      PriravexApp_MembersInjector.injectNetworkMonitor(instance, networkMonitorProvider.get());
      return instance;
    }

    /**
     * Root-level dispatcher in which the id selects one of 37 construction recipes. Example chain:
     * ordersRepositoryProvider.get() runs case 25, which asks for OrdersApi (12), which asks for
     * Retrofit (5), which asks for OkHttpClient (6) and Gson (10); the client in turn asks for
     * AuthInterceptor (7), TokenAuthenticator (8), the logging interceptor (11) and a new
     * OrgScopeInterceptor. Each is built once, then reused by every later request.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ru.priravex.app.worker.SyncWorker_AssistedFactory 
          // The factory returned here is what hiltWorkerFactory registers under the SyncWorker
          // name. Each create call builds a new SyncWorker from the runtime Context and
          // WorkerParameters plus the shared SyncRepository and TokenStorage, fetched at that
          // moment.
          return (T) new SyncWorker_AssistedFactory() {
            @Override
            public SyncWorker create(Context appContext, WorkerParameters params) {
              return new SyncWorker(appContext, params, singletonCImpl.syncRepositoryProvider.get(), singletonCImpl.tokenStorageProvider.get());
            }
          };

          case 1: // ru.priravex.app.data.repository.SyncRepository 
          // SyncRepository pulls ten dependencies, including six typed APIs, so its first get()
          // creates the full Retrofit and OkHttp stack if nothing did before. The argument order
          // must match the SyncRepository constructor.
          return (T) new SyncRepository(singletonCImpl.accountDatabasesProvider.get(), singletonCImpl.provideSyncApiProvider.get(), singletonCImpl.provideOrdersApiProvider.get(), singletonCImpl.providePartsApiProvider.get(), singletonCImpl.provideActionLogApiProvider.get(), singletonCImpl.provideClientsApiProvider.get(), singletonCImpl.provideUsersApiProvider.get(), singletonCImpl.deviceIdProvider.get(), singletonCImpl.tokenStorageProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 2: // ru.priravex.app.data.local.AccountDatabases 
          // AccountDatabases depends on TokenStorage as well as the Context, so creating it also
          // creates TokenStorage first if needed.
          return (T) new AccountDatabases(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.tokenStorageProvider.get());

          case 3: // ru.priravex.app.data.storage.TokenStorage 
          // TokenStorage needs only the Context, so it sits at the bottom of every chain and never
          // triggers further construction.
          return (T) new TokenStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 4: // ru.priravex.app.data.api.SyncApi 
          // Every typed API case (4, 12 to 16, 23, 29, 32, 36) derives from the one cached
          // Retrofit instance, so all of them share the same configuration and HTTP client.
          return (T) RepositoryModule_ProvideSyncApiFactory.provideSyncApi(singletonCImpl.provideRetrofitProvider.get());

          case 5: // retrofit2.Retrofit 
          // Retrofit gets the shared OkHttpClient and the shared Gson; that same Gson also goes to
          // SyncRepository and the refresh AuthApi.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 6: // okhttp3.OkHttpClient 
          // The client combines the auth interceptor, the token authenticator, the logging
          // interceptor and an org scope interceptor; three of those are built around the same
          // TokenStorage instance. The argument order must match the module method's parameters.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.authInterceptorProvider.get(), singletonCImpl.tokenAuthenticatorProvider.get(), singletonCImpl.provideLoggingInterceptorProvider.get(), singletonCImpl.orgScopeInterceptor());

          case 7: // ru.priravex.app.data.api.AuthInterceptor 
          return (T) new AuthInterceptor(singletonCImpl.tokenStorageProvider.get());

          case 8: // ru.priravex.app.data.api.TokenAuthenticator 
          // The authenticator receives the provider of the refresh AuthApi, not an instance, so
          // that API is built only when the authenticator first calls get(). The refresh API's
          // chain (Gson and the logging interceptor) never reaches OkHttpClient or this
          // authenticator, so building it from inside a request does not loop back.
          return (T) new TokenAuthenticator(singletonCImpl.tokenStorageProvider.get(), singletonCImpl.provideRefreshAuthApiProvider);

          case 9: // ru.priravex.app.data.api.AuthApi 
          // Built from Gson and the logging interceptor only, independent of the shared
          // OkHttpClient and therefore of TokenAuthenticator and AuthInterceptor.
          return (T) NetworkModule_ProvideRefreshAuthApiFactory.provideRefreshAuthApi(singletonCImpl.provideGsonProvider.get(), singletonCImpl.provideLoggingInterceptorProvider.get());

          case 10: // com.google.gson.Gson 
          // No dependencies; the cached Gson is reused by Retrofit, the refresh AuthApi and
          // SyncRepository.
          return (T) NetworkModule_ProvideGsonFactory.provideGson();

          case 11: // okhttp3.logging.HttpLoggingInterceptor 
          // Shared by the main client and the refresh API, so both log through one interceptor
          // object.
          return (T) NetworkModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor();

          case 12: // ru.priravex.app.data.api.OrdersApi 
          // OrdersApi feeds both SyncRepository and OrdersRepository with the same instance.
          return (T) RepositoryModule_ProvideOrdersApiFactory.provideOrdersApi(singletonCImpl.provideRetrofitProvider.get());

          case 13: // ru.priravex.app.data.api.PartsApi 
          return (T) RepositoryModule_ProvidePartsApiFactory.providePartsApi(singletonCImpl.provideRetrofitProvider.get());

          case 14: // ru.priravex.app.data.api.ActionLogApi 
          return (T) RepositoryModule_ProvideActionLogApiFactory.provideActionLogApi(singletonCImpl.provideRetrofitProvider.get());

          case 15: // ru.priravex.app.data.api.ClientsApi 
          return (T) RepositoryModule_ProvideClientsApiFactory.provideClientsApi(singletonCImpl.provideRetrofitProvider.get());

          case 16: // ru.priravex.app.data.api.UsersApi 
          return (T) RepositoryModule_ProvideUsersApiFactory.provideUsersApi(singletonCImpl.provideRetrofitProvider.get());

          case 17: // ru.priravex.app.data.storage.DeviceIdProvider 
          // DeviceIdProvider needs only the Context; SyncRepository, OrdersRepository,
          // PartsRepository and AuthRepository all share it.
          return (T) new DeviceIdProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 18: // ru.priravex.app.worker.SyncScheduler 
          // SyncScheduler holds the Context and TokenStorage; NetworkMonitor, OrdersRepository,
          // AuthRepository, MainViewModel and OrderDetailViewModel all receive this one scheduler.
          return (T) new SyncScheduler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.tokenStorageProvider.get());

          case 19: // ru.priravex.app.worker.NetworkMonitor 
          // NetworkMonitor depends on SyncScheduler, so its construction triggers case 18 if the
          // scheduler does not yet exist.
          return (T) new NetworkMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.syncSchedulerProvider.get());

          case 20: // ru.priravex.app.data.storage.SettingsStorage 
          // SettingsStorage needs only the Context and triggers no further construction.
          return (T) new SettingsStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // ru.priravex.app.data.repository.ActionLogRepository 
          // The action log, cars and clients repositories share one shape: their own API plus the
          // shared SyncRepository.
          return (T) new ActionLogRepository(singletonCImpl.provideActionLogApiProvider.get(), singletonCImpl.syncRepositoryProvider.get());

          case 22: // ru.priravex.app.data.repository.CarsRepository 
          return (T) new CarsRepository(singletonCImpl.provideCarsApiProvider.get(), singletonCImpl.syncRepositoryProvider.get());

          case 23: // ru.priravex.app.data.api.CarsApi 
          // CarsApi is used only by CarsRepository; SyncRepository does not receive it.
          return (T) RepositoryModule_ProvideCarsApiFactory.provideCarsApi(singletonCImpl.provideRetrofitProvider.get());

          case 24: // ru.priravex.app.data.repository.ClientsRepository 
          return (T) new ClientsRepository(singletonCImpl.provideClientsApiProvider.get(), singletonCImpl.syncRepositoryProvider.get());

          case 25: // ru.priravex.app.data.repository.OrdersRepository 
          // OrdersRepository is the only repository given ServerCapabilities, alongside
          // DeviceIdProvider, TokenStorage, SyncRepository and SyncScheduler.
          return (T) new OrdersRepository(singletonCImpl.provideOrdersApiProvider.get(), singletonCImpl.deviceIdProvider.get(), singletonCImpl.tokenStorageProvider.get(), singletonCImpl.syncRepositoryProvider.get(), singletonCImpl.syncSchedulerProvider.get(), singletonCImpl.serverCapabilitiesProvider.get());

          case 26: // ru.priravex.app.data.storage.ServerCapabilities 
          // ServerCapabilities needs only the Context; OrdersRepository and SplashViewModel share
          // the instance.
          return (T) new ServerCapabilities(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 27: // ru.priravex.app.data.repository.UsersRepository 
          // UsersRepository is the only repository given the Context directly.
          return (T) new UsersRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideUsersApiProvider.get(), singletonCImpl.syncRepositoryProvider.get());

          case 28: // ru.priravex.app.data.repository.ReportsRepository 
          // ReportsRepository depends on ReportsApi alone, not on SyncRepository, so creating it
          // does not pull in the sync or database objects, though it still builds Retrofit.
          return (T) new ReportsRepository(singletonCImpl.provideReportsApiProvider.get());

          case 29: // ru.priravex.app.data.api.ReportsApi 
          return (T) RepositoryModule_ProvideReportsApiFactory.provideReportsApi(singletonCImpl.provideRetrofitProvider.get());

          case 30: // ru.priravex.app.data.repository.PartsRepository 
          // PartsRepository shares DeviceIdProvider and SyncRepository with the orders side.
          return (T) new PartsRepository(singletonCImpl.providePartsApiProvider.get(), singletonCImpl.deviceIdProvider.get(), singletonCImpl.syncRepositoryProvider.get());

          case 31: // ru.priravex.app.data.repository.AuthRepository 
          // AuthRepository uses the Retrofit-based AuthApi of case 32, which goes through the
          // shared client with its authenticator, unlike the refresh AuthApi of case 9.
          return (T) new AuthRepository(singletonCImpl.provideAuthApiProvider.get(), singletonCImpl.tokenStorageProvider.get(), singletonCImpl.deviceIdProvider.get(), singletonCImpl.syncSchedulerProvider.get());

          case 32: // ru.priravex.app.data.api.AuthApi 
          return (T) RepositoryModule_ProvideAuthApiFactory.provideAuthApi(singletonCImpl.provideRetrofitProvider.get());

          case 33: // ru.priravex.app.util.NetworkStatusObserver 
          // NetworkStatusObserver and NetworkMonitor (case 19) are separate singletons; only
          // NetworkMonitor is tied to SyncScheduler.
          return (T) new NetworkStatusObserver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 34: // ru.priravex.app.ui.reports.ReportPeriods 
          // ReportPeriods takes no arguments; caching still makes all ReportsViewModel instances
          // share one object.
          return (T) new ReportPeriods();

          case 35: // ru.priravex.app.data.repository.VersionRepository 
          // Within this graph, VersionRepository and its API (case 36) are reached only through
          // SplashViewModel.
          return (T) new VersionRepository(singletonCImpl.provideVersionApiProvider.get());

          case 36: // ru.priravex.app.data.api.VersionApi 
          return (T) RepositoryModule_ProvideVersionApiFactory.provideVersionApi(singletonCImpl.provideRetrofitProvider.get());

          // Only reached if a provider is built with an id outside 0..36; initialize assigns each
          // of those ids exactly once.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
