/*
 * Puts SyncWorker_AssistedFactory into a string-keyed map of worker factories, using SyncWorker's
 * fully qualified class name as the key.
 */
package ru.priravex.app.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("ru.priravex.app.worker.SyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      SyncWorker_AssistedFactory factory);
}
