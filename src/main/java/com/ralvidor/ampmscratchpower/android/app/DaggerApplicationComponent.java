/*
 * Assembles the application's object graph and injects an Api into AmpmApp. Callers go through
 * builder, supply an ApplicationModule, then call build. The component wires one
 * DoubleCheck-cached provider per binding, each feeding the next: client and Moshi converter into
 * Retrofit, Retrofit into Remote, and Remote with AmpmApp and Gson into Api. Nothing is created
 * until inject asks for the Api, and within one component each binding is built at most once.
 */
package com.ralvidor.ampmscratchpower.android.app;

import com.ralvidor.ampmscratchpower.android.api.source.Api;
import com.ralvidor.ampmscratchpower.android.api.source.Remote;
import com.google.gson.Gson;
import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class DaggerApplicationComponent {
  private DaggerApplicationComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * checkNotNull rejects a null module right away rather than at build time.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws if applicationModule was never set, so that call must come before build.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new ApplicationComponentImpl(applicationModule);
    }
  }

  /**
   * Holds the cached providers; each build call makes a new one, so separate components share no
   * objects.
   */
  private static final class ApplicationComponentImpl implements ApplicationComponent {
    private final ApplicationComponentImpl applicationComponentImpl = this;

    private Provider<OkHttpClient> provideClient$app_releaseProvider;

    private Provider<Moshi> provideMoshi$app_releaseProvider;

    private Provider<MoshiConverterFactory> provideMoshiFactory$app_releaseProvider;

    private Provider<Retrofit> provideRetrofit$app_releaseProvider;

    private Provider<Remote> provideService$app_releaseProvider;

    private Provider<AmpmApp> provideApplicationProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<Api> provideDataSource$app_releaseProvider;

    private ApplicationComponentImpl(ApplicationModule applicationModuleParam) {

      initialize(applicationModuleParam);

    }

    /**
     * Order matters: each create call reads provider fields assigned above it, so moving a line
     * ahead of its inputs would pass null providers. DoubleCheck.provider makes each binding lazy
     * and builds it once per component for all its consumers.
     */
    private void initialize(final ApplicationModule applicationModuleParam) {
      this.provideClient$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideClient$app_releaseFactory.create(applicationModuleParam));
      this.provideMoshi$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideMoshi$app_releaseFactory.create(applicationModuleParam));
      this.provideMoshiFactory$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideMoshiFactory$app_releaseFactory.create(applicationModuleParam, provideMoshi$app_releaseProvider));
      this.provideRetrofit$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideRetrofit$app_releaseFactory.create(applicationModuleParam, provideClient$app_releaseProvider, provideMoshiFactory$app_releaseProvider));
      this.provideService$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideService$app_releaseFactory.create(applicationModuleParam, provideRetrofit$app_releaseProvider));
      this.provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(applicationModuleParam));
      this.provideGsonProvider = DoubleCheck.provider(ApplicationModule_ProvideGsonFactory.create(applicationModuleParam));
      this.provideDataSource$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideDataSource$app_releaseFactory.create(applicationModuleParam, provideService$app_releaseProvider, provideApplicationProvider, provideGsonProvider));
    }

    @Override
    public void inject(AmpmApp ampmApp) {
      injectAmpmApp(ampmApp);
    }

    /**
     * Getting the Api here triggers the whole chain on first use; later injections through this
     * component receive the same Api.
     */
    private AmpmApp injectAmpmApp(AmpmApp instance) {
      AmpmApp_MembersInjector.injectApi(instance, provideDataSource$app_releaseProvider.get());
      return instance;
    }
  }
}
