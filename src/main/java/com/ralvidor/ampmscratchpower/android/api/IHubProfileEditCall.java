/*
 * Sends profile edits as a PATCH and reads the reply as a list of IHubEmailEditResponse. The first
 * element's emailUpdate status code and message are copied into the intent on both success and
 * failure, so the receiver reads the same two extras either way. The request is serialized with a
 * default Gson, which leaves null fields out of the body.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.model.IHubEmailEditResponse;
import com.ralvidor.ampmscratchpower.android.model.IHubProfileEditRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class IHubProfileEditCall extends BaseApiCall<ArrayList<IHubEmailEditResponse>> {
    private static final String TAG = IHubProfileEditCall.class.getSimpleName();
    public static final String STATUS_FINISHED =
            IHubProfileEditCall.class.getSimpleName() + "finished";
    public static final String STATUS_FAILED =
            IHubProfileEditCall.class.getSimpleName() + "failed";

    /**
     * This is set once in the constructor and serialized on each run.
     */
    private final IHubProfileEditRequest request;

    public IHubProfileEditCall(Context context, IHubProfileEditRequest request) {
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
    void handleSuccess(Intent intent, ArrayList<IHubEmailEditResponse> payload) {
        // Only the first element is read. An empty or null list adds no extras, so the receiver
        // has to handle the keys being absent.
        if (payload != null && !payload.isEmpty()) {
            intent.putExtra("IHubEmailEditResponse_StatusCode", payload.get(0).emailUpdate.statusCode);
            intent.putExtra("IHubEmailEditResponse_Message", payload.get(0).emailUpdate.message);
        }
    }

    @Override
    protected void handleFailure(Intent intent, ArrayList<IHubEmailEditResponse> payload) {
        if (payload != null && !payload.isEmpty()) {
            intent.putExtra("IHubEmailEditResponse_StatusCode", payload.get(0).emailUpdate.statusCode);
            intent.putExtra("IHubEmailEditResponse_Message", payload.get(0).emailUpdate.message);
        }
    }

    @Override
    public void run() {
        checkTokenExpired();
        // A default Gson omits null request fields, unlike the calls here that enable
        // serializeNulls.
        Gson gson = new Gson();
        TypedApiResponse response = getApi().patchIHubProfile(
                "https://apis.partnerhub.example/cust-identity-platform/b2c-identity-management/v1/identity-b2c/user",
                gson.toJson(request));
        Type type = new TypeToken<ArrayList<IHubEmailEditResponse>>() {}.getType();
        response.parseJson(gson, type);
        handleTypedResponse(response);
    }
}
