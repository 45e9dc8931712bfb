package com.ralvidor.ampmscratchpower.android.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.ScratcherAssetsResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

/**
 * Keeps the scratcher assets that ScratcherView needs as local files (the unscratched tile and the
 * scratching sound) in the app's files dir. ScratcherAssetsCall saves them when the assets arrive;
 * each save replaces the previous file.
 */
public final class ScratcherAssetHelper {
    private static final String TAG = "ScratcherAssetHelper";

    private static final String UNSCRATCHED_TILE_FILE = "scratcher_unscratched_tile.png";
    private static final String SCRATCHING_SOUND_FILE = "scratcher_scratching_sound";

    private ScratcherAssetHelper() {
    }

    public static void saveUnScratchedTileScratcherAsset(Bitmap bitmap, File filesDir) {
        try (OutputStream out = new FileOutputStream(new File(filesDir, UNSCRATCHED_TILE_FILE))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            AppLog.e(TAG, "Unscratched tile not saved", e);
        }
    }

    /**
     * A new bitmap on each call, or null while no tile has been saved; the caller recycles it.
     */
    public static Bitmap getUnscratchedTileScratcherAsset(Context context) {
        File file = new File(context.getFilesDir(), UNSCRATCHED_TILE_FILE);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * Downloads the sound that AmpmData's scratcher assets name, if any. It blocks until the
     * download ends, so it must run off the main thread (the API calls' threads do).
     */
    public static void saveScratchingSound(Context context, File filesDir) {
        ScratcherAssetsResponse assets = AmpmData.getScratcherAssets();
        if (assets == null || assets.scratchingSound == null) {
            return;
        }
        FutureTarget<File> download = Glide.with(context).downloadOnly().load(assets.scratchingSound).submit();
        try (InputStream in = new FileInputStream(download.get());
             OutputStream out = new FileOutputStream(new File(filesDir, SCRATCHING_SOUND_FILE))) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException | ExecutionException e) {
            AppLog.e(TAG, "Scratching sound not saved", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            Glide.with(context).clear(download);
        }
    }

    /**
     * The saved sound's path. Until a download is saved no file is there, and the player loads
     * nothing.
     */
    public static String getScratchingSound(Context context) {
        return new File(context.getFilesDir(), SCRATCHING_SOUND_FILE).getPath();
    }
}
