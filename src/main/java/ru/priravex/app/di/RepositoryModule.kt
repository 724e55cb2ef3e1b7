/*
 * API bindings: each typed Retrofit interface the repositories use, created from the one shared
 * Retrofit (so all share its client, token handling and base URL). The repositories themselves are
 * built through their @Inject constructors.
 */
package ru.priravex.app.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import ru.priravex.app.data.api.ActionLogApi
import ru.priravex.app.data.api.AuthApi
import ru.priravex.app.data.api.CarsApi
import ru.priravex.app.data.api.ClientsApi
import ru.priravex.app.data.api.OrdersApi
import ru.priravex.app.data.api.PartsApi
import ru.priravex.app.data.api.ReportsApi
import ru.priravex.app.data.api.SyncApi
import ru.priravex.app.data.api.UsersApi
import ru.priravex.app.data.api.VersionApi

/**
 * Because this is a Kotlin object, the generated factories call its provider methods on the single
 * INSTANCE.
 */
@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {
    /**
     * This AuthApi goes through the shared Retrofit, so its calls pass the shared client's auth
     * and org scope interceptors and its authenticator. The refresh AuthApi is different:
     * NetworkModule builds it from Gson and logging only.
     */
    @Provides @Singleton fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)
    @Provides @Singleton fun provideOrdersApi(retrofit: Retrofit): OrdersApi = retrofit.create(OrdersApi::class.java)
    @Provides @Singleton fun providePartsApi(retrofit: Retrofit): PartsApi = retrofit.create(PartsApi::class.java)
    @Provides @Singleton fun provideReportsApi(retrofit: Retrofit): ReportsApi = retrofit.create(ReportsApi::class.java)
    @Provides @Singleton fun provideUsersApi(retrofit: Retrofit): UsersApi = retrofit.create(UsersApi::class.java)
    @Provides @Singleton fun provideSyncApi(retrofit: Retrofit): SyncApi = retrofit.create(SyncApi::class.java)
    @Provides @Singleton fun provideVersionApi(retrofit: Retrofit): VersionApi = retrofit.create(VersionApi::class.java)
    @Provides @Singleton fun provideActionLogApi(retrofit: Retrofit): ActionLogApi = retrofit.create(ActionLogApi::class.java)
    @Provides @Singleton fun provideClientsApi(retrofit: Retrofit): ClientsApi = retrofit.create(ClientsApi::class.java)
    /**
     * Each API interface a repository injects needs a binding somewhere in the component, or
     * Dagger fails at build time.
     */
    @Provides @Singleton fun provideCarsApi(retrofit: Retrofit): CarsApi = retrofit.create(CarsApi::class.java)
}
