/*
 * Fetches scratcher assets and caches them in AmpmData, then saves the unscratched tile image and
 * the scratching sound into the app's files directory. run checks token expiry, then requests and
 * parses the assets. A missing payload bypasses handleScratchPowerResponse and stores an inactive
 * placeholder through handleFailure instead.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.helpers.ImageHelper;
import com.ralvidor.ampmscratchpower.android.helpers.ScratcherAssetHelper;
import com.ralvidor.ampmscratchpower.android.model.ScratcherAssetsResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ScratcherAssetsCall extends BaseScratchPowerApiCall<ScratcherAssetsResponse> {
    @SuppressWarnings("unused")
    private static final String TAG = "ScratcherAssetsCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public ScratcherAssetsCall(Context context) {
        super(context);
    }

    @Override
    String getFinishedKey() {
        return STATUS_FINISHED;
    }

    @Override
    String getFailedKey() {
        return STATUS_FAILED;
    }

    @Override
    void handleSuccess(Intent result, ScratcherAssetsResponse payload) {
        AmpmData.setScratcherAssets(payload);
        // The tile URL is read back from AmpmData, so the set above must come first. The bitmap is
        // written inside the load callback, not on this line.
        ImageHelper.loadBitmap(getApp().getApplicationContext(),
                AmpmData.getScratcherAssets().unscratchedTile,
                (bitmap) -> ScratcherAssetHelper.saveUnScratchedTileScratcherAsset(bitmap, getApp().getApplicationContext().getFilesDir()));
        ScratcherAssetHelper.saveScratchingSound(getApp().getApplicationContext(),
                getApp().getApplicationContext().getFilesDir());
    }

    @Override
    protected void handleFailure(Intent result, ScratcherAssetsResponse payload) {
        // On failure the payload argument is ignored and may be null. The cache still receives a
        // fresh object, with active set to false.
        ScratcherAssetsResponse response = new ScratcherAssetsResponse();
        response.active = false;

        AmpmData.setScratcherAssets(response);
    }

    @Override
    public void run() {
        checkTokenExpired();
        Gson gson = new Gson();
        ScratchPowerApiResponse response = getApi().getScratchAssets("https://api.rewards-app.example/v2/scratcher_assets");
        Type type = new TypeToken<ScratcherAssetsResponse>(){}.getType();
        response.parseJson(gson, type);
        // When parsing left no payload, handleFailure is called directly and run returns.
        // handleScratchPowerResponse and its result handling are then skipped.
        if (response.getPayload() == null) {
            handleFailure(null, (ScratcherAssetsResponse) response.getPayload());
            return;
        }
        handleScratchPowerResponse(response);
    }
}
