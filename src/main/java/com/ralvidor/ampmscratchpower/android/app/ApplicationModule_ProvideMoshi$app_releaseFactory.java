/*
 * Supplies the Moshi instance by calling ApplicationModule.provideMoshi$app_release on each get,
 * and throws if that returns null. The component caches the result through DoubleCheck and feeds
 * it to the converter-factory provider.
 */
package com.ralvidor.ampmscratchpower.android.app;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMoshi$app_releaseFactory implements Factory<Moshi> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMoshi$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    return provideMoshi$app_release(module);
  }

  public static ApplicationModule_ProvideMoshi$app_releaseFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideMoshi$app_releaseFactory(module);
  }

  public static Moshi provideMoshi$app_release(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMoshi$app_release());
  }
}
