package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class AppSettingChangeRequest.
 */
public class AppSettingChangeRequest {

    /**
     * The key.
     */
    @SerializedName("key")
    public String key;

    /**
     * The value.
     */
    @SerializedName("value")
    public String value;

    /**
     * Creates a new app setting change request based on the key and value inputs.
     *
     * @param key   The setting key to change.
     * @param value The new value to store at the key.
     * @return The app setting change request object.
     */
    public static AppSettingChangeRequest create(String key, Object value) {
        // Builds the key and value pair sent to change one app setting.
        AppSettingChangeRequest request = new AppSettingChangeRequest();
        request.key = key;
        // The value is always sent as text, so Boolean.TRUE becomes "true" and 5 becomes "5"; a
        // null value throws NullPointerException.
        request.value = value.toString();

        return request;
    }
}
