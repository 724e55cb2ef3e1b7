/*
 * Builds a ProfileViewModel from an auth repository, a users repository and settings storage. get
 * resolves the three stored providers on every call and passes the values to newInstance, so each
 * call yields a new ViewModel.
 */
package ru.priravex.app.ui.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.AuthRepository;
import ru.priravex.app.data.repository.UsersRepository;
import ru.priravex.app.data.storage.SettingsStorage;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<SettingsStorage> settingsStorageProvider;

  public ProfileViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<SettingsStorage> settingsStorageProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.settingsStorageProvider = settingsStorageProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Providers are queried left to right in parameter order; a null provider stored by the
    // constructor fails here with a NullPointerException.
    return newInstance(authRepositoryProvider.get(), usersRepositoryProvider.get(), settingsStorageProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<SettingsStorage> settingsStorageProvider) {
    return new ProfileViewModel_Factory(authRepositoryProvider, usersRepositoryProvider, settingsStorageProvider);
  }

  /**
   * Usable without providers when the three objects already exist; it is the only place that calls
   * the ViewModel constructor.
   */
  public static ProfileViewModel newInstance(AuthRepository authRepository,
      UsersRepository usersRepository, SettingsStorage settingsStorage) {
    return new ProfileViewModel(authRepository, usersRepository, settingsStorage);
  }
}
