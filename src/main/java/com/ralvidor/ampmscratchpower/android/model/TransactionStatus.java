/*
 * Gson target holding one transaction's point-of-sale date and time as a raw string.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class TransactionStatus
{
    @SerializedName("txnPOSDateTime")
    public String transactionDateTime;
}
