/*
 * Entry point through which the activity component injects MainActivity's fields.
 */
package ru.priravex.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
