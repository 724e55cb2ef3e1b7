/*
 * Creates a SyncScheduler from a Context and a TokenStorage, resolving both providers whenever get
 * is called and handing them to newInstance. create and the public constructor are equivalent ways
 * to build this factory.
 */
package ru.priravex.app.worker;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.storage.TokenStorage;

public final class SyncScheduler_Factory implements Factory<SyncScheduler> {
  private final Provider<Context> contextProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  public SyncScheduler_Factory(Provider<Context> contextProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    this.contextProvider = contextProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public SyncScheduler get() {
    return newInstance(contextProvider.get(), tokenStorageProvider.get());
  }

  public static SyncScheduler_Factory create(Provider<Context> contextProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    return new SyncScheduler_Factory(contextProvider, tokenStorageProvider);
  }

  /**
   * Builds without providers, for callers that already hold both values; each call returns a new
   * scheduler.
   */
  public static SyncScheduler newInstance(Context context, TokenStorage tokenStorage) {
    return new SyncScheduler(context, tokenStorage);
  }
}
