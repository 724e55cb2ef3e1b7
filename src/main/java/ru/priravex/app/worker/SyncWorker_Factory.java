/*
 * Builds SyncWorker instances from two kinds of arguments: the application Context and
 * WorkerParameters passed in at creation time, and a SyncRepository and TokenStorage resolved from
 * providers. Unlike the other factories, it implements no Factory interface, because get needs
 * those per-call arguments.
 */
package ru.priravex.app.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.priravex.app.data.repository.SyncRepository;
import ru.priravex.app.data.storage.TokenStorage;

public final class SyncWorker_Factory {
  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  public SyncWorker_Factory(Provider<SyncRepository> syncRepositoryProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  public SyncWorker get(Context appContext, WorkerParameters params) {
    // Runtime arguments come first, then the injected ones, matching the SyncWorker constructor; a
    // fresh worker is built on each call.
    return newInstance(appContext, params, syncRepositoryProvider.get(), tokenStorageProvider.get());
  }

  public static SyncWorker_Factory create(Provider<SyncRepository> syncRepositoryProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    return new SyncWorker_Factory(syncRepositoryProvider, tokenStorageProvider);
  }

  public static SyncWorker newInstance(Context appContext, WorkerParameters params,
      SyncRepository syncRepository, TokenStorage tokenStorage) {
    return new SyncWorker(appContext, params, syncRepository, tokenStorage);
  }
}
