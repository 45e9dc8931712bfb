/*
 * Describes the running device, filled from android.os.Build when the object is constructed.
 */
package com.ralvidor.ampmscratchpower.android.model;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class SaveAroundDeviceInfo {
    @SerializedName("OS_Name")
    public String osName;
    @SerializedName("OS_Version")
    public String osVersion;
    @SerializedName("deviceName")
    public String deviceName;
    @SerializedName("modelName")
    public String modelName;

    public SaveAroundDeviceInfo() {
        osName = "Android";
        // SDK_INT is the API level, so this sends a value such as "33" rather than a release name
        // such as "13".
        osVersion = String.valueOf(Build.VERSION.SDK_INT);
        deviceName = Build.MANUFACTURER;
        modelName = Build.MODEL;
    }
}
