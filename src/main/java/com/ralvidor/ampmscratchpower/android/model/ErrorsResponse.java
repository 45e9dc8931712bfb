/*
 * Gson-mapped list of error strings, with a check for any errors and an accessor for the first
 * entry.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorsResponse {
    @SerializedName("errors")
    public List<String> errors;

    public boolean hasErrors() {
        return errors != null && !errors.isEmpty();
    }

    /**
     * Call only after hasErrors returns true, because get(0) throws on a null or empty list.
     */
    public String getTopError() {
        return errors.get(0);
    }
}
