/*
 * Creates a NetworkMonitor from a Context and a SyncScheduler, each resolved from its provider
 * when get runs. Because the monitor takes a scheduler, the scheduler's own dependencies must be
 * resolvable before a monitor can be built.
 */
package ru.priravex.app.worker;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkMonitor_Factory implements Factory<NetworkMonitor> {
  private final Provider<Context> contextProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  public NetworkMonitor_Factory(Provider<Context> contextProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    this.contextProvider = contextProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
  }

  @Override
  public NetworkMonitor get() {
    // The Context is fetched before the scheduler, in the order the NetworkMonitor constructor
    // takes them.
    return newInstance(contextProvider.get(), syncSchedulerProvider.get());
  }

  public static NetworkMonitor_Factory create(Provider<Context> contextProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    return new NetworkMonitor_Factory(contextProvider, syncSchedulerProvider);
  }

  public static NetworkMonitor newInstance(Context context, SyncScheduler syncScheduler) {
    return new NetworkMonitor(context, syncScheduler);
  }
}
