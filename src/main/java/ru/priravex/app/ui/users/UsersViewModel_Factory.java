/*
 * Builds a UsersViewModel from a UsersRepository and a TokenStorage. The factory holds only
 * providers, resolves both at get time and passes them in constructor order through newInstance.
 * newInstance can also be called directly when the values are already at hand, and create is a
 * static alternative to the constructor.
 */
package ru.priravex.app.ui.users;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.priravex.app.data.repository.UsersRepository;
import ru.priravex.app.data.storage.TokenStorage;

public final class UsersViewModel_Factory implements Factory<UsersViewModel> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  public UsersViewModel_Factory(Provider<UsersRepository> usersRepositoryProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public UsersViewModel get() {
    // The repository is resolved before the token storage, matching the order of the
    // UsersViewModel constructor's parameters.
    return newInstance(usersRepositoryProvider.get(), tokenStorageProvider.get());
  }

  public static UsersViewModel_Factory create(Provider<UsersRepository> usersRepositoryProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    return new UsersViewModel_Factory(usersRepositoryProvider, tokenStorageProvider);
  }

  public static UsersViewModel newInstance(UsersRepository usersRepository,
      TokenStorage tokenStorage) {
    return new UsersViewModel(usersRepository, tokenStorage);
  }
}
