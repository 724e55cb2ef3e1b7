/*
 * Builds a SettingsViewModel from a SettingsStorage taken from the stored provider. Every get()
 * reads the provider again and returns a new view model.
 */
package ru.priravex.app.ui.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.storage.SettingsStorage;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SettingsStorage> settingsStorageProvider;

  public SettingsViewModel_Factory(Provider<SettingsStorage> settingsStorageProvider) {
    this.settingsStorageProvider = settingsStorageProvider;
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(settingsStorageProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<SettingsStorage> settingsStorageProvider) {
    // Returns a new factory per call, each bound to the provider passed in. newInstance bypasses
    // providers entirely.
    return new SettingsViewModel_Factory(settingsStorageProvider);
  }

  public static SettingsViewModel newInstance(SettingsStorage settingsStorage) {
    return new SettingsViewModel(settingsStorage);
  }
}
