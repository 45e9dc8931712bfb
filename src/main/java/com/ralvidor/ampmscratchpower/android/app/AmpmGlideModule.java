/*
 * Configures Glide for the whole app: applyOptions logs a message and then replaces Glide's disk
 * cache with one kept in the app's internal cache directory.
 */
package com.ralvidor.ampmscratchpower.android.app;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.ralvidor.ampmscratchpower.android.helpers.AppLog;

@com.bumptech.glide.annotation.GlideModule
public final class AmpmGlideModule extends AppGlideModule {

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, the size limit passed to
     * InternalCacheDiskCacheFactory.
     */
    private static final int DISK_CACHE = 100*1024*1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        AppLog.d("AmpmGlideModule", "applyOptions");

        // This will set the disk caching in internal memory with a 100MB limit
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DISK_CACHE));
    }
}
