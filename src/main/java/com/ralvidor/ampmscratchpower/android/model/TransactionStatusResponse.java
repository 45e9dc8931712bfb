/*
 * Gson target holding the array of transaction details for an offer.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class TransactionStatusResponse
{
    @SerializedName("offerTxnDetails")
    public TransactionStatus[] statuses;
}
