package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class AppSettings.
 */
public class AppSettings {

    /**
     * The sound.
     */
    @SerializedName("sound")
    public String sound;

    /**
     * The app animations.
     */
    @SerializedName("app_animations")
    public String appAnimations;

    /**
     * The win lose animations.
     */
    @SerializedName("win_lose_animations")
    public String winLoseAnimations;

    /**
     * The geofence notifications.
     */
    @SerializedName("geofence_notifications")
    public String geofence_notifications;

}
