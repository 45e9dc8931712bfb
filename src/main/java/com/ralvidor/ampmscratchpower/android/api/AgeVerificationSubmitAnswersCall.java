/*
 * Submits the user's answers to the age-verification questions. run() turns the request into JSON
 * with Gson, posts it, parses the wrapped AgeVerificationSubmitAnswersResponse and passes it to
 * the base class's response handling. Whether the outcome counts as success or failure, a non-null
 * body is written to AmpmData as the submit-answers result.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationSubmitAnswersRequest;
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationSubmitAnswersResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AgeVerificationSubmitAnswersCall extends BaseSaveAroundApiCall {

    private static final String TAG = "AgeVerificationSubmitAnswersCall";

    /**
     * Tag-derived keys, e.g. "AgeVerificationSubmitAnswersCallfinished", returned by the two
     * overrides below.
     */
    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    /**
     * Held by reference and serialized at run time, not in the constructor.
     */
    final private AgeVerificationSubmitAnswersRequest request;

    public AgeVerificationSubmitAnswersCall(Context context, AgeVerificationSubmitAnswersRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    String getFinishedKey() {
        return STATUS_FINISHED;
    }

    @Override
    String getFailedKey() {
        return STATUS_FAILED;
    }

    /**
     * Cast from Object because the base class is raw here; a null body skips the store entirely.
     */
    @Override
    void handleSuccess(Intent intent, Object response) {
        if (response != null) {
            AmpmData.setSubmitAnswersResponse((AgeVerificationSubmitAnswersResponse) response);
        }
    }

    /**
     * Writes the same slot as success, so a failure body replaces any earlier submit result.
     */
    @Override
    protected void handleFailure(Intent intent, Object response) {
        if (response != null)
            AmpmData.setSubmitAnswersResponse((AgeVerificationSubmitAnswersResponse) response);
    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse apiResponse
                = getApi().postSaveAround("https://cstoreapi.savearound.com:5443/api/QnA/submitAnswers?pId=41",
                gson.toJson(request));

        // The TypeToken subclass preserves the full generic type so Gson can build the typed
        // payload rather than a map.
        Type returnType = new TypeToken<SaveAroundApiJson<AgeVerificationSubmitAnswersResponse> >(){}.getType();
        apiResponse.parseJson(gson, returnType);

        handleSaveAroundResponse(apiResponse);
    }

}
