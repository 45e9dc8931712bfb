/*
 * Fetches the question set for age verification. run() serializes the request, posts it, parses
 * the reply as a wrapped AgeVerificationGetQuestionsResponse and hands that to the base class's
 * response handling. Both the success and failure hooks store a non-null body in AmpmData, so the
 * latest reply of either kind is what later readers see.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationGetQuestionsRequest;
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationGetQuestionsResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AgeVerificationGetQuestionsCall extends BaseSaveAroundApiCall {

    private static final String TAG = "AgeVerificationGetQuestionsCall";

    /**
     * Built from the tag, giving values such as "AgeVerificationGetQuestionsCallfailed" that no
     * other call shown here uses.
     */
    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    final private AgeVerificationGetQuestionsRequest request;

    public AgeVerificationGetQuestionsCall(Context context, AgeVerificationGetQuestionsRequest request) {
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
     * The response is cast because the base class is not parameterized here; a null body leaves
     * the previously stored questions untouched.
     */
    @Override
    void handleSuccess(Intent intent, Object response) {
        if (response != null) {
            AmpmData.setQuestionsResponse((AgeVerificationGetQuestionsResponse) response);
        }
    }

    /**
     * Same store as on success, so a failure body still overwrites earlier question data.
     */
    @Override
    protected void handleFailure(Intent intent, Object response) {
        if (response != null)
            AmpmData.setQuestionsResponse((AgeVerificationGetQuestionsResponse) response);
    }

    /**
     * Order matters: the token check runs first, then serialization, the network post, parsing,
     * and only then the response handling.
     */
    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse apiResponse
                = getApi().postSaveAround("https://cstoreapi.savearound.com:5443/api/QnA/getQuestions?pId=41",
                                            gson.toJson(request));

        // Without this captured type, Gson would fill the wrapper's generic payload with maps
        // instead of the response class.
        Type returnType = new TypeToken<SaveAroundApiJson<AgeVerificationGetQuestionsResponse> >(){}.getType();
        apiResponse.parseJson(gson, returnType);

        handleSaveAroundResponse(apiResponse);
    }

}
