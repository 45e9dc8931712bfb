/*
 * Builds the Retrofit instance from an OkHttpClient and a MoshiConverterFactory through
 * ApplicationModule.provideRetrofit$app_release. get pulls both from their providers on each call,
 * so the client and converter must be obtainable whenever Retrofit is first requested. A null
 * return from the module throws through checkNotNullFromProvides. In the component both inputs are
 * DoubleCheck-cached, so Retrofit shares that single client and converter.
 */
package com.ralvidor.ampmscratchpower.android.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class ApplicationModule_ProvideRetrofit$app_releaseFactory implements Factory<Retrofit> {
  private final ApplicationModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<MoshiConverterFactory> moshiProvider;

  public ApplicationModule_ProvideRetrofit$app_releaseFactory(ApplicationModule module,
      Provider<OkHttpClient> clientProvider, Provider<MoshiConverterFactory> moshiProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit$app_release(module, clientProvider.get(), moshiProvider.get());
  }

  /**
   * Wraps both javax.inject providers with Providers.asDaggerProvider before storing them.
   */
  public static ApplicationModule_ProvideRetrofit$app_releaseFactory create(ApplicationModule module,
      javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<MoshiConverterFactory> moshiProvider) {
    return new ApplicationModule_ProvideRetrofit$app_releaseFactory(module, Providers.asDaggerProvider(clientProvider), Providers.asDaggerProvider(moshiProvider));
  }

  public static ApplicationModule_ProvideRetrofit$app_releaseFactory create(ApplicationModule module,
      Provider<OkHttpClient> clientProvider, Provider<MoshiConverterFactory> moshiProvider) {
    return new ApplicationModule_ProvideRetrofit$app_releaseFactory(module, clientProvider, moshiProvider);
  }

  /**
   * Static entry used by get; a caller with concrete objects can use it and skip the providers.
   */
  public static Retrofit provideRetrofit$app_release(ApplicationModule instance, OkHttpClient client,
      MoshiConverterFactory moshi) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit$app_release(client, moshi));
  }
}
