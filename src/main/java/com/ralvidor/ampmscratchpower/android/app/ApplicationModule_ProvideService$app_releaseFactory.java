/*
 * Produces the Remote service from Retrofit through ApplicationModule.provideService$app_release.
 * It fetches Retrofit from its provider on every get and throws if the module returns null. It
 * sits between the Retrofit factory and the data-source factory, which takes Remote as one of its
 * inputs.
 */
package com.ralvidor.ampmscratchpower.android.app;

import com.ralvidor.ampmscratchpower.android.api.source.Remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideService$app_releaseFactory implements Factory<Remote> {
  private final ApplicationModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_ProvideService$app_releaseFactory(ApplicationModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Remote get() {
    return provideService$app_release(module, retrofitProvider.get());
  }

  /**
   * The javax.inject provider is adapted with Providers.asDaggerProvider; the next overload stores
   * a Dagger Provider as it is.
   */
  public static ApplicationModule_ProvideService$app_releaseFactory create(ApplicationModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_ProvideService$app_releaseFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  public static ApplicationModule_ProvideService$app_releaseFactory create(ApplicationModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_ProvideService$app_releaseFactory(module, retrofitProvider);
  }

  public static Remote provideService$app_release(ApplicationModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideService$app_release(retrofit));
  }
}
