/*
 * Creates a NetworkStatusObserver from an Android Context obtained from the provider on every get
 * call. newInstance is the direct constructor route, and create is the static way to wrap a
 * provider.
 */
package ru.priravex.app.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkStatusObserver_Factory implements Factory<NetworkStatusObserver> {
  private final Provider<Context> contextProvider;

  public NetworkStatusObserver_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStatusObserver get() {
    return newInstance(contextProvider.get());
  }

  public static NetworkStatusObserver_Factory create(Provider<Context> contextProvider) {
    return new NetworkStatusObserver_Factory(contextProvider);
  }

  public static NetworkStatusObserver newInstance(Context context) {
    return new NetworkStatusObserver(context);
  }
}
