/*
 * Exchanges an OAuth authorization code for tokens and stores them in the shared profile. run
 * posts an authorization-code grant with an empty body to the token endpoint. It parses the JSON
 * into RequestTokenResponse and passes it to handleTypedResponse. On success the tokens are saved
 * only when the response carries a user id.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.RequestTokenResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class RequestTokenCall extends BaseApiCall<RequestTokenResponse> {

    private static final String TAG = "RequestTokenCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    private final String code;

    public RequestTokenCall(Context context, String code) {
        super( context);
        this.code = code;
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
    void handleSuccess(Intent result, RequestTokenResponse payload){
        // A success without an id saves nothing and logs nothing, unlike the web-callback path in
        // LoginWebViewClient, which reports a missing id as an error.
        if (payload != null && payload.id != null) {
            AmpmApp.profile.saveAuthInitial(payload.idToken, payload.accessToken,
                    payload.refreshToken, payload.issuedAt, payload.id);
        }
    }

    @Override
    public void run() {

        String url = "https://login.rewards.example/services/oauth2/token" +
                "?grant_type=authorization_code" +
                "&client_id=" + "YOUR_OAUTH_CLIENT_ID" +
                "&client_secret=" + "YOUR_OAUTH_CLIENT_SECRET" +
                "&redirect_uri=" + "scratchpower://callback" +
                "&code=" + code;
        Gson gson = new Gson();

        TypedApiResponse responseBody = getApi().postSalesforce(url, "");

        responseBody.parseJson( gson, new TypeToken<RequestTokenResponse>(){}.getType() );

        handleTypedResponse(responseBody);

    }

}
