/*
 * Fills the application object's three injected fields: the worker factory, the sync scheduler and
 * the network monitor. The constructor or create keeps one provider per field. injectMembers draws
 * one value from each in that fixed order and assigns it directly through the static setters.
 */
package ru.priravex.app;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.priravex.app.worker.NetworkMonitor;
import ru.priravex.app.worker.SyncScheduler;

public final class PriravexApp_MembersInjector implements MembersInjector<PriravexApp> {
  /**
   * Source of the HiltWorkerFactory assigned to the application's workerFactory field.
   */
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  public PriravexApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  public static MembersInjector<PriravexApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new PriravexApp_MembersInjector(workerFactoryProvider, syncSchedulerProvider, networkMonitorProvider);
  }

  /**
   * Values are fetched only when this runs, so the application's fields hold nothing injected
   * until this method has been called on the instance. Any code that reads them must run
   * afterwards.
   */
  @Override
  public void injectMembers(PriravexApp instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectSyncScheduler(instance, syncSchedulerProvider.get());
    injectNetworkMonitor(instance, networkMonitorProvider.get());
  }

  /**
   * Plain field assignment with no null check; whatever the provider returned is stored as is.
   */
  public static void injectWorkerFactory(PriravexApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectSyncScheduler(PriravexApp instance, SyncScheduler syncScheduler) {
    instance.syncScheduler = syncScheduler;
  }

  public static void injectNetworkMonitor(PriravexApp instance, NetworkMonitor networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }
}
