/*
 * Gives Dagger the AmpmApp from an ApplicationModule. get() and the static provideApplication
 * follow the same path: both call the module's provideApplication and check its result, so
 * injection and direct calls behave alike.
 */
package com.ralvidor.ampmscratchpower.android.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the AmpmApp held by the module. It has no dependencies.
 */
public final class ApplicationModule_ProvideApplicationFactory implements Factory<AmpmApp> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AmpmApp get() {
    return provideApplication(module);
  }

  public static ApplicationModule_ProvideApplicationFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module returns null, so no
   * caller receives a null AmpmApp.
   */
  public static AmpmApp provideApplication(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
