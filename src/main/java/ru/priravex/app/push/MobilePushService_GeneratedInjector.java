/*
 * Declares the method a component uses to inject a MobilePushService's fields.
 */
package ru.priravex.app.push;

public interface MobilePushService_GeneratedInjector {
  void injectMobilePushService(MobilePushService mobilePushService);
}
