/*
 * Builds Api objects from three providers: a Remote, the AmpmApp and a Gson. Each get() call asks
 * every provider for a value and hands the three to the Api constructor through newInstance.
 * Whether instances are shared therefore depends on the providers, not on this class, which keeps
 * no Api of its own.
 */
package com.ralvidor.ampmscratchpower.android.api.source;

import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class Api_Factory implements Factory<Api> {
  private final Provider<Remote> mRemoteProvider;

  private final Provider<AmpmApp> appProvider;

  private final Provider<Gson> mGsonProvider;

  public Api_Factory(Provider<Remote> mRemoteProvider, Provider<AmpmApp> appProvider,
      Provider<Gson> mGsonProvider) {
    this.mRemoteProvider = mRemoteProvider;
    this.appProvider = appProvider;
    this.mGsonProvider = mGsonProvider;
  }

  @Override
  public Api get() {
    return newInstance(mRemoteProvider.get(), appProvider.get(), mGsonProvider.get());
  }

  /**
   * Takes javax.inject providers and wraps each one with Providers.asDaggerProvider, so both
   * create overloads end in the same constructor.
   */
  public static Api_Factory create(javax.inject.Provider<Remote> mRemoteProvider,
      javax.inject.Provider<AmpmApp> appProvider, javax.inject.Provider<Gson> mGsonProvider) {
    return new Api_Factory(Providers.asDaggerProvider(mRemoteProvider), Providers.asDaggerProvider(appProvider), Providers.asDaggerProvider(mGsonProvider));
  }

  public static Api_Factory create(Provider<Remote> mRemoteProvider, Provider<AmpmApp> appProvider,
      Provider<Gson> mGsonProvider) {
    return new Api_Factory(mRemoteProvider, appProvider, mGsonProvider);
  }

  public static Api newInstance(Remote mRemote, AmpmApp app, Gson mGson) {
    return new Api(mRemote, app, mGson);
  }
}
