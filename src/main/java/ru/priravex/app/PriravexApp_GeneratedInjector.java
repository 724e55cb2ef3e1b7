/*
 * Entry point through which the root component injects the application's fields.
 */
package ru.priravex.app;

public interface PriravexApp_GeneratedInjector {
  void injectPriravexApp(PriravexApp priravexApp);
}
