/*
 * Hilt base class of MobilePushService, as the Hilt processor would write it: onCreate injects the
 * service before FirebaseMessagingService starts, through a service component that
 * ServiceComponentManager builds from the application's component (so the application must be the
 * @HiltAndroidApp one). Injection runs once per instance.
 */
package ru.priravex.app.push;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MobilePushService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_MobilePushService() {
    super();
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MobilePushService_GeneratedInjector) this.generatedComponent()).injectMobilePushService(UnsafeCasts.<MobilePushService>unsafeCast(this));
    }
  }
}
