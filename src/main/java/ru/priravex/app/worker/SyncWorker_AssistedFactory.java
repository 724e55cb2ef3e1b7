/*
 * Declares SyncWorker's assisted factory, which produces workers from runtime context and
 * parameters.
 */
package ru.priravex.app.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
