/*
 * Posts profile edits to the server and, on success, applies the restricted-content choice
 * locally. The choice is read from the request at construction, while the request is serialised
 * later in run. Changing the request object in between therefore alters what is sent but not what
 * is applied. run checks the token, posts the JSON and passes the parsed reply to the base
 * handler.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.helpers.SailthruHelper;
import com.ralvidor.ampmscratchpower.android.model.EmptyResponse;
import com.ralvidor.ampmscratchpower.android.model.SaveAroundProfileEditRequest;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SaveAroundProfileEditCall extends BaseSaveAroundApiCall<EmptyResponse> {
    private static final String TAG = "SaveAroundProfileEditCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";
    public static final String STATUS_FINISHED_IN_BACKGROUND = TAG + "finished_in_background";
    public static final String STATUS_FAILED_IN_BACKGROUND = TAG + "failed_in_background";

    private final SaveAroundProfileEditRequest request;
    private boolean showRestrictedContent = false;
    /**
     * Fixed at construction. It switches the status keys between the foreground pair and the
     * in-background pair.
     */
    private boolean isForBackground = false;

    public SaveAroundProfileEditCall(Context context, SaveAroundProfileEditRequest request, boolean isForBackground) {
        super(context);
        this.request = request;
        this.isForBackground = isForBackground;

        if (request.restrictedContent != null) {
            // The value stays false when the request has no restrictedContent, so a successful
            // edit then turns the setting off locally.
            showRestrictedContent = request.restrictedContent.showRestrictedContent();
        }
    }

    @Override String getFinishedKey() {
        // Example: isForBackground true gives STATUS_FINISHED_IN_BACKGROUND here and
        // STATUS_FAILED_IN_BACKGROUND below, so background edits can be told apart from foreground
        // ones.
        return isForBackground ? STATUS_FINISHED_IN_BACKGROUND : STATUS_FINISHED;
    }
    @Override String getFailedKey() {
        return isForBackground ? STATUS_FAILED_IN_BACKGROUND : STATUS_FAILED;
    }

    @Override void handleSuccess(Intent intent, EmptyResponse payload) {
        // The value is applied here rather than at construction, so the local setting and the
        // helper attributes change only along this success path.
        AmpmApp.profile.setShowRestrictedContent(showRestrictedContent);
        SailthruHelper.setSaveAroundAttributes(AmpmApp.profile.getSaveAroundId(), showRestrictedContent);
    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().postSaveAround(
                "https://loyalty-api.example:5443/api/editprofile?pId=41",
                gson.toJson(request)
        );
        response.parseJson(gson, new TypeToken<SaveAroundApiJson<EmptyResponse>>() {}.getType());
        handleSaveAroundResponse(response);
    }
}
