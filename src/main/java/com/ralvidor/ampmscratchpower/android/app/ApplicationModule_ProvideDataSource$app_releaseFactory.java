/*
 * Supplies the Api by passing a Remote, the AmpmApp and a Gson, each fetched from its provider, to
 * ApplicationModule.provideDataSource$app_release. The providers are read on every get rather than
 * at construction, so nothing upstream is built until an Api is requested. A null result from the
 * module throws through checkNotNullFromProvides.
 */
package com.ralvidor.ampmscratchpower.android.app;

import com.ralvidor.ampmscratchpower.android.api.source.Api;
import com.ralvidor.ampmscratchpower.android.api.source.Remote;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ApplicationModule_ProvideDataSource$app_releaseFactory implements Factory<Api> {
  private final ApplicationModule module;

  private final Provider<Remote> remoteProvider;

  private final Provider<AmpmApp> appProvider;

  private final Provider<Gson> gsonProvider;

  public ApplicationModule_ProvideDataSource$app_releaseFactory(ApplicationModule module,
      Provider<Remote> remoteProvider, Provider<AmpmApp> appProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
    this.appProvider = appProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Api get() {
    return provideDataSource$app_release(module, remoteProvider.get(), appProvider.get(), gsonProvider.get());
  }

  /**
   * This overload takes javax.inject providers and adapts each one with
   * Providers.asDaggerProvider; the overload below stores Dagger's own Provider type unchanged.
   */
  public static ApplicationModule_ProvideDataSource$app_releaseFactory create(ApplicationModule module,
      javax.inject.Provider<Remote> remoteProvider, javax.inject.Provider<AmpmApp> appProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    return new ApplicationModule_ProvideDataSource$app_releaseFactory(module, Providers.asDaggerProvider(remoteProvider), Providers.asDaggerProvider(appProvider), Providers.asDaggerProvider(gsonProvider));
  }

  public static ApplicationModule_ProvideDataSource$app_releaseFactory create(ApplicationModule module,
      Provider<Remote> remoteProvider, Provider<AmpmApp> appProvider,
      Provider<Gson> gsonProvider) {
    return new ApplicationModule_ProvideDataSource$app_releaseFactory(module, remoteProvider, appProvider, gsonProvider);
  }

  /**
   * Static form used by get; it can also be called with ready-made arguments, which skips the
   * providers.
   */
  public static Api provideDataSource$app_release(ApplicationModule instance, Remote remote,
      AmpmApp app, Gson gson) {
    return Preconditions.checkNotNullFromProvides(instance.provideDataSource$app_release(remote, app, gson));
  }
}
