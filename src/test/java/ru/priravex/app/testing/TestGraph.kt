/*
 * The app's singletons built the way DaggerPriravexApp_HiltComponents_SingletonC builds them (same
 * constructors, same module factories, one instance each), for tests that need real repositories
 * without the whole component. Set priravex.base_url (StubServer does) before the first network
 * object is touched.
 */
package ru.priravex.app.testing

import android.content.Context
import javax.inject.Provider
import ru.priravex.app.data.api.AuthInterceptor
import ru.priravex.app.data.api.OrgScopeInterceptor
import ru.priravex.app.data.api.TokenAuthenticator
import ru.priravex.app.data.local.AccountDatabases
import ru.priravex.app.data.repository.ActionLogRepository
import ru.priravex.app.data.repository.AuthRepository
import ru.priravex.app.data.repository.CarsRepository
import ru.priravex.app.data.repository.ClientsRepository
import ru.priravex.app.data.repository.OrdersRepository
import ru.priravex.app.data.repository.PartsRepository
import ru.priravex.app.data.repository.ReportsRepository
import ru.priravex.app.data.repository.SyncRepository
import ru.priravex.app.data.repository.UsersRepository
import ru.priravex.app.data.repository.VersionRepository
import ru.priravex.app.data.storage.DeviceIdProvider
import ru.priravex.app.data.storage.ServerCapabilities
import ru.priravex.app.data.storage.SettingsStorage
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.di.NetworkModule_ProvideGsonFactory as GsonFactory
import ru.priravex.app.di.NetworkModule_ProvideLoggingInterceptorFactory as LoggingFactory
import ru.priravex.app.di.NetworkModule_ProvideOkHttpClientFactory as ClientFactory
import ru.priravex.app.di.NetworkModule_ProvideRefreshAuthApiFactory as RefreshApiFactory
import ru.priravex.app.di.NetworkModule_ProvideRetrofitFactory as RetrofitFactory
import ru.priravex.app.di.RepositoryModule_ProvideActionLogApiFactory
import ru.priravex.app.di.RepositoryModule_ProvideAuthApiFactory
import ru.priravex.app.di.RepositoryModule_ProvideCarsApiFactory
import ru.priravex.app.di.RepositoryModule_ProvideClientsApiFactory
import ru.priravex.app.di.RepositoryModule_ProvideOrdersApiFactory
import ru.priravex.app.di.RepositoryModule_ProvidePartsApiFactory
import ru.priravex.app.di.RepositoryModule_ProvideReportsApiFactory
import ru.priravex.app.di.RepositoryModule_ProvideSyncApiFactory
import ru.priravex.app.di.RepositoryModule_ProvideUsersApiFactory
import ru.priravex.app.di.RepositoryModule_ProvideVersionApiFactory
import ru.priravex.app.worker.SyncScheduler

/**
 * Every member is `by lazy`, so a TestGraph builds nothing until a test reads a property, and each
 * object is built once, at its first read. Reading one property builds what it depends on first:
 * ordersRepository, for example, pulls in retrofit, okHttpClient, gson, tokenStorage and
 * syncRepository. Tests hold the graph in a lazy field, so it is built inside the test method,
 * after the rules' before() has run.
 */
class TestGraph(private val context: Context) {
    /**
     * This one instance is handed to accountDatabases, syncScheduler, all three interceptors, the
     * authenticator and several repositories, so any session state AuthRepository keeps here is
     * what the HTTP client reads on later calls.
     */
    val tokenStorage by lazy { TokenStorage(context) }
    val settingsStorage by lazy { SettingsStorage(context) }
    val deviceIdProvider by lazy { DeviceIdProvider(context) }
    val serverCapabilities by lazy { ServerCapabilities(context) }
    val accountDatabases by lazy { AccountDatabases(context, tokenStorage) }
    /**
     * Both AuthRepository and OrdersRepository receive this same scheduler.
     */
    val syncScheduler by lazy { SyncScheduler(context, tokenStorage) }

    /**
     * This one Gson instance serves refreshAuthApi, retrofit and syncRepository.
     */
    val gson by lazy { GsonFactory.provideGson() }
    private val logging by lazy { LoggingFactory.provideLoggingInterceptor() }
    /**
     * This is built from gson and logging only, not from okHttpClient, so refresh calls do not go
     * through the AuthInterceptor chain below.
     */
    private val refreshAuthApi by lazy { RefreshApiFactory.provideRefreshAuthApi(gson, logging) }
    val okHttpClient by lazy {
        // TokenAuthenticator gets a Provider that reads the lazy property, so refreshAuthApi is
        // built only when get() is first called on that Provider, not when the client is built.
        ClientFactory.provideOkHttpClient(
            AuthInterceptor(tokenStorage),
            TokenAuthenticator(tokenStorage, Provider { refreshAuthApi }),
            logging,
            OrgScopeInterceptor(tokenStorage),
        )
    }
    /**
     * Every API object in the graph comes from this one Retrofit, so all of them share
     * okHttpClient and its interceptors.
     */
    val retrofit by lazy { RetrofitFactory.provideRetrofit(okHttpClient, gson) }

    /**
     * These five APIs are kept as fields because each goes both to syncRepository and to its own
     * repository below; the sync, auth, cars, reports and version APIs have one user each and are
     * built inline.
     */
    private val ordersApi by lazy { RepositoryModule_ProvideOrdersApiFactory.provideOrdersApi(retrofit) }
    private val partsApi by lazy { RepositoryModule_ProvidePartsApiFactory.providePartsApi(retrofit) }
    private val actionLogApi by lazy { RepositoryModule_ProvideActionLogApiFactory.provideActionLogApi(retrofit) }
    private val clientsApi by lazy { RepositoryModule_ProvideClientsApiFactory.provideClientsApi(retrofit) }
    private val usersApi by lazy { RepositoryModule_ProvideUsersApiFactory.provideUsersApi(retrofit) }

    val syncRepository by lazy {
        SyncRepository(
            accountDatabases, RepositoryModule_ProvideSyncApiFactory.provideSyncApi(retrofit), ordersApi, partsApi,
            actionLogApi, clientsApi, usersApi, deviceIdProvider, tokenStorage, gson,
        )
    }
    /**
     * AuthRepository receives syncScheduler as well as its API, tokenStorage and deviceIdProvider.
     */
    val authRepository by lazy {
        AuthRepository(RepositoryModule_ProvideAuthApiFactory.provideAuthApi(retrofit), tokenStorage, deviceIdProvider, syncScheduler)
    }
    val ordersRepository by lazy {
        OrdersRepository(ordersApi, deviceIdProvider, tokenStorage, syncRepository, syncScheduler, serverCapabilities)
    }
    val partsRepository by lazy { PartsRepository(partsApi, deviceIdProvider, syncRepository) }
    val clientsRepository by lazy { ClientsRepository(clientsApi, syncRepository) }
    val carsRepository by lazy {
        CarsRepository(RepositoryModule_ProvideCarsApiFactory.provideCarsApi(retrofit), syncRepository)
    }
    /**
     * Of the repositories, only UsersRepository takes the Context as well.
     */
    val usersRepository by lazy { UsersRepository(context, usersApi, syncRepository) }
    val actionLogRepository by lazy { ActionLogRepository(actionLogApi, syncRepository) }
    /**
     * ReportsRepository and VersionRepository take only their API, with no syncRepository.
     */
    val reportsRepository by lazy {
        ReportsRepository(RepositoryModule_ProvideReportsApiFactory.provideReportsApi(retrofit))
    }
    val versionRepository by lazy {
        VersionRepository(RepositoryModule_ProvideVersionApiFactory.provideVersionApi(retrofit))
    }
}
