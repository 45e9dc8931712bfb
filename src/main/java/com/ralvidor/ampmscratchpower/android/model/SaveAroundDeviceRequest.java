/*
 * Wraps a freshly built device description under the deviceInformation key; use create() to get a
 * populated instance, because the plain constructor leaves deviceInfo null.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class SaveAroundDeviceRequest {
    public static SaveAroundDeviceRequest create() {
        SaveAroundDeviceRequest request = new SaveAroundDeviceRequest();
        request.deviceInfo = new SaveAroundDeviceInfo();
        return request;
    }

    @SerializedName("deviceInformation")
    public SaveAroundDeviceInfo deviceInfo;
}
