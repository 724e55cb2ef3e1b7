/*
 * Base class Hilt's processor would generate for PriravexApp (written by hand here, since the
 * processor does not run). It owns the application's component manager, which builds the root
 * component from DaggerPriravexApp_HiltComponents_SingletonC on first use, and injects the
 * application's fields before the subclass's onCreate body runs.
 */
package ru.priravex.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PriravexApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier runs once, on the first generatedComponent() call, so the root component and its
   * singletons are created lazily for this application instance.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerPriravexApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_PriravexApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * Fields are injected before super.onCreate, so PriravexApp.onCreate finds them set after its
   * own super call.
   */
  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      // Safe because PriravexApp is the only subclass.
      ((PriravexApp_GeneratedInjector) generatedComponent()).injectPriravexApp(UnsafeCasts.<PriravexApp>unsafeCast(this));
    }
  }
}
