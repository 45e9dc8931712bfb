/*
 * Supplies the app's Dagger bindings, all under AppScope, so each is built once per component. The
 * OkHttpClient (disk cache, timeouts, cache-bypass interceptor, debug logging, trust setup) and a
 * lenient Moshi converter feed Retrofit. Retrofit creates the Remote service, and Api wraps Remote
 * together with the app and Gson. SharedPreferences comes from AmpmPrefs for the same application.
 */
package com.ralvidor.ampmscratchpower.android.app

import android.content.SharedPreferences
import com.ralvidor.ampmscratchpower.android.api.source.Api
import com.ralvidor.ampmscratchpower.android.api.source.Remote
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.serjltt.moshi.adapters.Wrapped
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
class ApplicationModule(val mApplication: AmpmApp) {

    /**
     * Returns the app passed to the constructor; its inferred AmpmApp type is what
     * provideDataSource receives.
     */
    @Provides
    @AppScope
    fun provideApplication()  = mApplication

    @Provides
    @AppScope
    fun provideGson()            = Gson()

    @Provides
    @AppScope
    fun provideSharedPrefs(): SharedPreferences = AmpmPrefs.getPrefs(mApplication)

    @Provides
    @AppScope
    internal fun provideDataSource(remote: Remote, app: AmpmApp, gson: Gson): Api {
        return Api(remote, app, gson)
    }

    @Provides
    @AppScope
    internal fun provideRetrofit(client: OkHttpClient, moshi: MoshiConverterFactory): Retrofit {
        // Retrofit tries converter factories in the order they were added, so String and primitive
        // bodies go to the scalars converter and everything else to Moshi.
        return Retrofit.Builder()
                .baseUrl("https://api.rewardsgame.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(moshi)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
    }

    @Provides
    @AppScope
    internal fun provideClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // 10 MB response cache
        val cache = Cache(mApplication.cacheDir,
                10485760L)
        builder.cache(cache)
        // Connect timeout is 10 s; read and write timeouts are 15 s each.
        builder.connectTimeout(10000L,
                TimeUnit.MILLISECONDS)
        builder.readTimeout(15000L,
                TimeUnit.MILLISECONDS)
        builder.writeTimeout(15000L,
                TimeUnit.MILLISECONDS)

        // Example: ignore-cache: true (in any letter case) strips the header and forces a network
        // fetch, ignore-cache: false strips it and keeps normal caching, and a request without the
        // header passes through unchanged.
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val requestBuilder = chain.request().newBuilder()
                // a request may ask to bypass the cache through this header
                val header = chain.request().headers["ignore-cache"]
                if (header != null) {
                    // the header is only a marker, don't send it
                    requestBuilder.removeHeader("ignore-cache")
                    // when set to true, force a network fetch
                    if (java.lang.Boolean.valueOf(header)) {
                        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
                    }
                }
                return chain.proceed(requestBuilder.build())
            }
        })

        // if debug then add a network request logging interceptor
        if (AmpmApp.isDebuggable()) {
            // Added after the bypass interceptor, so the log shows each request with the marker
            // header already removed; BODY level logs headers and full bodies.
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(logging)
        }
        // apply the app's SSL trust configuration
        AmpmOkHttpTrustManager.apply(builder)

        return builder.build()
    }

    @Provides
    @AppScope
    internal fun provideMoshi(): Moshi {
        return Moshi.Builder()
                // register our adapters with the builder
                .add(Wrapped.ADAPTER_FACTORY)
                .build()
    }

    @Provides
    @AppScope
    internal fun provideMoshiFactory(moshi: Moshi): MoshiConverterFactory {
        // Lenient mode accepts JSON that strict Moshi parsing would reject.
        return MoshiConverterFactory.create(moshi).asLenient()
    }

    @Provides
    @AppScope
    internal fun provideService(retrofit: Retrofit): Remote {
        // Retrofit builds a proxy that implements Remote's annotated methods against the base URL.
        return retrofit.create(Remote::class.java)
    }

}
