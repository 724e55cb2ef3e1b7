/*
 * Storage bindings. TokenStorage, SettingsStorage, DeviceIdProvider, ServerCapabilities and
 * AccountDatabases are built through their @Inject constructors from the application context, so
 * the module the component lists declares no provider of its own.
 */
package ru.priravex.app.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object StorageModule
