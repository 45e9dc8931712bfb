/*
 * Sets the api field of an AmpmApp that already exists, using a value from the stored Api
 * provider. injectMembers fetches the value and injectApi assigns it, so the field must be
 * reachable from this class in the same package.
 */
package com.ralvidor.ampmscratchpower.android.app;

import com.ralvidor.ampmscratchpower.android.api.source.Api;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AmpmApp_MembersInjector implements MembersInjector<AmpmApp> {
  private final Provider<Api> apiProvider;

  public AmpmApp_MembersInjector(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<AmpmApp> create(Provider<Api> apiProvider) {
    return new AmpmApp_MembersInjector(apiProvider);
  }

  /**
   * Adapts the javax.inject provider with Providers.asDaggerProvider before storing it.
   */
  public static MembersInjector<AmpmApp> create(javax.inject.Provider<Api> apiProvider) {
    return new AmpmApp_MembersInjector(Providers.asDaggerProvider(apiProvider));}

  @Override
  public void injectMembers(AmpmApp instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(AmpmApp instance, Api api) {
    instance.api = api;
  }
}
