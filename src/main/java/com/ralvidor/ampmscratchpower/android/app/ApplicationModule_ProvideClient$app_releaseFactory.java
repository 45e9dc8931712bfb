/*
 * Supplies the OkHttpClient by calling ApplicationModule.provideClient$app_release, and
 * checkNotNullFromProvides throws if that returns null. Each get call invokes the module again;
 * DaggerApplicationComponent wraps this factory in DoubleCheck so that one client is reused.
 */
package com.ralvidor.ampmscratchpower.android.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideClient$app_releaseFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideClient$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideClient$app_release(module);
  }

  public static ApplicationModule_ProvideClient$app_releaseFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideClient$app_releaseFactory(module);
  }

  public static OkHttpClient provideClient$app_release(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideClient$app_release());
  }
}
