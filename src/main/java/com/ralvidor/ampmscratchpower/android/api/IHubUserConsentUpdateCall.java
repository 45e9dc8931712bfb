/*
 * Posts one consent record wrapped in a single-element "reqData" array. The reply is parsed as
 * EmptyResponse, and handleSuccess stores nothing, so the outcome shows only through
 * handleTypedResponse and this class's status keys.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.model.EmptyResponse;
import com.ralvidor.ampmscratchpower.android.model.SalesforceUserConsentCreateRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class IHubUserConsentUpdateCall extends BaseApiCall<EmptyResponse> {
    private static final String TAG = IHubUserConsentUpdateCall.class.getSimpleName();
    public static final String STATUS_FINISHED =
            IHubUserConsentUpdateCall.class.getSimpleName() + "finished";
    public static final String STATUS_FAILED =
            IHubUserConsentUpdateCall.class.getSimpleName() + "failed";

    /**
     * This is set in the constructor and becomes the only element of reqData on each run.
     */
    private final SalesforceUserConsentCreateRequest request;

    public IHubUserConsentUpdateCall(Context context, SalesforceUserConsentCreateRequest request) {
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

    @Override
    void handleSuccess(Intent intent, EmptyResponse payload) {

    }

    @Override
    public void run() {
        Gson gson = new Gson();
        JSONObject jsonObj = new JSONObject();

        // Body: { "reqData": [ { request } ] }
        try {
            // Gson output is parsed back into a JSONObject so the request is nested as an object.
            // Putting the string itself into the array would send it as one quoted JSON string.
            JSONObject consentObj  = new JSONObject(gson.toJson(request));
            JSONArray reqData = new JSONArray();
            reqData.put(consentObj);
            jsonObj.put("reqData", reqData);
        } catch (JSONException ignored) {}

        // If building the body threw a JSONException, jsonObj keeps what it had so far, which is
        // {} when the Gson output could not be parsed, and that body is sent.
        TypedApiResponse response = getApi().postIHubConsent("https://apis.partnerhub.example/cust-identity-platform/b2c-consent-management/v1/b2c-consent", jsonObj.toString());
        Type type = new TypeToken<EmptyResponse>() {}.getType();
        response.parseJson(gson, type);
        handleTypedResponse(response);
    }
}
