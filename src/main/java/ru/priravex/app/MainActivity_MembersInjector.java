/*
 * Fills MainActivity's three injected fields from stored providers. The constructor or create
 * keeps the providers; injectMembers then draws one value from each, settings storage first, token
 * storage second and the authorised client third, and assigns them straight to the activity's
 * fields through the static setters.
 */
package ru.priravex.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.priravex.app.data.storage.SettingsStorage;
import ru.priravex.app.data.storage.TokenStorage;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SettingsStorage> settingsStorageProvider;

  /**
   * Supplies the TokenStorage that ends up in the activity's pushTokens field.
   */
  private final Provider<TokenStorage> pushTokensProvider;

  private final Provider<OkHttpClient> authorizedClientProvider;

  public MainActivity_MembersInjector(Provider<SettingsStorage> settingsStorageProvider,
      Provider<TokenStorage> pushTokensProvider, Provider<OkHttpClient> authorizedClientProvider) {
    this.settingsStorageProvider = settingsStorageProvider;
    this.pushTokensProvider = pushTokensProvider;
    this.authorizedClientProvider = authorizedClientProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SettingsStorage> settingsStorageProvider, Provider<TokenStorage> pushTokensProvider,
      Provider<OkHttpClient> authorizedClientProvider) {
    return new MainActivity_MembersInjector(settingsStorageProvider, pushTokensProvider, authorizedClientProvider);
  }

  /**
   * Each get() runs on every call, so whether the activity receives a shared or a fresh object
   * depends on the provider's scope.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectSettingsStorage(instance, settingsStorageProvider.get());
    injectPushTokens(instance, pushTokensProvider.get());
    injectAuthorizedClient(instance, authorizedClientProvider.get());
  }

  public static void injectSettingsStorage(MainActivity instance,
      SettingsStorage settingsStorage) {
    instance.settingsStorage = settingsStorage;
  }

  public static void injectPushTokens(MainActivity instance, TokenStorage pushTokens) {
    instance.pushTokens = pushTokens;
  }

  public static void injectAuthorizedClient(MainActivity instance,
      OkHttpClient authorizedClient) {
    instance.authorizedClient = authorizedClient;
  }
}
