package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class ErrorResponse.
 */
public class ErrorResponse {

    /**
     * The error.
     */
    @SerializedName("error")
    public String error;

    /**
     * The error description.
     */
    @SerializedName("errorDescription")
    public String errorDescription;

    /**
     * Service Error Status.
     */
    @SerializedName("errorStatus")
    public String errorStatus;

    /**
     * Suggested action response text.
     */
    @SerializedName("suggested-action")
    public String suggestedAction;

    /**
     * Checks for errors.
     *
     * @return true, if there is error
     */
    public boolean hasErrors() {
        // An empty error string counts as no error.
        return error != null && !error.isEmpty();
    }

    /**
     * Service Error.
     *
     * @return true, if there is error status
     */
    public boolean hasErrorStatus() {
        // An empty status string counts as no status.
        return errorStatus != null && !errorStatus.isEmpty();
    }
}
