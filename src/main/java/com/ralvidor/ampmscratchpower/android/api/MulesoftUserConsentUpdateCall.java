/*
 * Posts a consent record to the consent endpoint. run serializes the request with Gson and
 * reparses that text as a JSONObject. It wraps the object as the only element of a reqData array,
 * giving a body of the form {"reqData":[{...}]}. The empty reply is parsed as EmptyResponse and
 * passed to handleTypedResponse. handleSuccess stores nothing.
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

public class MulesoftUserConsentUpdateCall extends BaseApiCall<EmptyResponse> {

    private static final String TAG = MulesoftUserConsentUpdateCall.class.getSimpleName();

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    /**
     * Serialized once per run; its fields become the single element of the reqData array.
     */
    private final SalesforceUserConsentCreateRequest request;

    public MulesoftUserConsentUpdateCall(Context context, SalesforceUserConsentCreateRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    void handleSuccess(Intent intent, EmptyResponse response) {
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        // The Gson output is reparsed into org.json objects so that it can be nested inside the
        // JSONObject built below.
        String json = gson.toJson(request);
        // The outer object that ends up holding the reqData key.
        JSONObject jo = new JSONObject();
        try {
            // the request is sent wrapped in a "reqData" array
            JSONObject o = new JSONObject(json);
            JSONArray array = new JSONArray();
            array.put(o);
            jo.put("reqData", array);
        } catch (JSONException e1) {
        }

        String url = "https://api.crm-gateway.example/ieeo-consentmgmt/papi/v1/consents";
        // jo.toString() produces compact JSON text. For a request with one field set, this is
        // {"reqData":[{"field":value}]}.
        TypedApiResponse response = getApi().postMulesoftConsent(url, jo.toString());
        response.parseJson(gson, new TypeToken<EmptyResponse>() {
        }.getType());

        handleTypedResponse(response);
    }

    @Override
    String getFailedKey() {
        return STATUS_FAILED;
    }

    @Override
    String getFinishedKey() {
        return STATUS_FINISHED;
    }

}
