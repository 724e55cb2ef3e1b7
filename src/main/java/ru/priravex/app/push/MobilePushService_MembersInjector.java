/*
 * Fills the tokens and settings fields of a MobilePushService that already exists, using values
 * from two providers. The constructor or create stores the providers once. Each injectMembers call
 * then asks both providers for a value and hands it to the static setters. Those setters can also
 * be called directly with ready values.
 */
package ru.priravex.app.push;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.priravex.app.data.storage.SettingsStorage;
import ru.priravex.app.data.storage.TokenStorage;

public final class MobilePushService_MembersInjector implements MembersInjector<MobilePushService> {
  private final Provider<TokenStorage> tokensProvider;

  private final Provider<SettingsStorage> settingsProvider;

  public MobilePushService_MembersInjector(Provider<TokenStorage> tokensProvider,
      Provider<SettingsStorage> settingsProvider) {
    this.tokensProvider = tokensProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<MobilePushService> create(
      Provider<TokenStorage> tokensProvider, Provider<SettingsStorage> settingsProvider) {
    return new MobilePushService_MembersInjector(tokensProvider, settingsProvider);
  }

  @Override
  public void injectMembers(MobilePushService instance) {
    // Tokens are set before settings, and both providers are queried on every call, so injecting
    // again may assign other instances.
    injectTokens(instance, tokensProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package.
   */
  public static void injectTokens(MobilePushService instance, TokenStorage tokens) {
    instance.tokens = tokens;
  }

  public static void injectSettings(MobilePushService instance, SettingsStorage settings) {
    instance.settings = settings;
  }
}
