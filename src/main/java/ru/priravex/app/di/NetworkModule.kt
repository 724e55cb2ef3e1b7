/*
 * Network bindings: one Gson, one logging interceptor, the shared OkHttpClient (bearer token,
 * organisation-scope gate, refresh on 401) and the Retrofit built on it, plus a separate AuthApi
 * for token refresh (qualified @RefreshAuthApi, beside RepositoryModule's) whose client has neither
 * the token interceptor nor the authenticator, so a refresh never triggers another refresh. Every
 * client points at baseUrl().
 */
package ru.priravex.app.di

import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Qualifier
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.priravex.app.BuildConfig
import ru.priravex.app.data.api.AuthApi
import ru.priravex.app.data.api.AuthInterceptor
import ru.priravex.app.data.api.OrgScopeInterceptor
import ru.priravex.app.data.api.TokenAuthenticator

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** The API root: the system property priravex.base_url when set, else BuildConfig.BASE_URL. */
    fun baseUrl(): String =
        System.getProperty("priravex.base_url")?.takeIf { it.isNotBlank() } ?: BuildConfig.BASE_URL

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(
        authInterceptor: AuthInterceptor,
        tokenAuthenticator: TokenAuthenticator,
        logging: HttpLoggingInterceptor,
        orgScopeInterceptor: OrgScopeInterceptor,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(orgScopeInterceptor)
        .addInterceptor(authInterceptor)
        .addInterceptor(logging)
        .authenticator(tokenAuthenticator)
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    @Provides
    @Singleton
    @RefreshAuthApi
    fun provideRefreshAuthApi(gson: Gson, logging: HttpLoggingInterceptor): AuthApi = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(
            OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(AuthApi::class.java)

    private const val TIMEOUT_SECONDS = 30L
}

/** Marks the AuthApi that TokenAuthenticator refreshes tokens with. */
@Qualifier
annotation class RefreshAuthApi
