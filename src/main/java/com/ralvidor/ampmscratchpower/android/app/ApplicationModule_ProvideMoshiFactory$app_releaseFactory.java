/*
 * Turns a Moshi instance into the MoshiConverterFactory that Retrofit is built with. get asks
 * moshiProvider for Moshi at call time and hands it to
 * ApplicationModule.provideMoshiFactory$app_release, and a null result throws. The component
 * passes in its cached Moshi provider, so the converter is built on that shared instance.
 */
package com.ralvidor.ampmscratchpower.android.app;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.converter.moshi.MoshiConverterFactory;

public final class ApplicationModule_ProvideMoshiFactory$app_releaseFactory implements Factory<MoshiConverterFactory> {
  private final ApplicationModule module;

  private final Provider<Moshi> moshiProvider;

  public ApplicationModule_ProvideMoshiFactory$app_releaseFactory(ApplicationModule module,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public MoshiConverterFactory get() {
    return provideMoshiFactory$app_release(module, moshiProvider.get());
  }

  /**
   * Adapts a javax.inject provider to Dagger's Provider; the overload below accepts one that
   * already has that type.
   */
  public static ApplicationModule_ProvideMoshiFactory$app_releaseFactory create(ApplicationModule module,
      javax.inject.Provider<Moshi> moshiProvider) {
    return new ApplicationModule_ProvideMoshiFactory$app_releaseFactory(module, Providers.asDaggerProvider(moshiProvider));
  }

  public static ApplicationModule_ProvideMoshiFactory$app_releaseFactory create(ApplicationModule module,
      Provider<Moshi> moshiProvider) {
    return new ApplicationModule_ProvideMoshiFactory$app_releaseFactory(module, moshiProvider);
  }

  public static MoshiConverterFactory provideMoshiFactory$app_release(ApplicationModule instance,
      Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(instance.provideMoshiFactory$app_release(moshi));
  }
}
