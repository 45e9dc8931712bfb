/*
 * Gson serializes birthDate under the JSON key Birthdate__c; it starts null.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class SalesforceProfileEditRequest {

    @SerializedName("Birthdate__c")
    public String birthDate = null;

}
