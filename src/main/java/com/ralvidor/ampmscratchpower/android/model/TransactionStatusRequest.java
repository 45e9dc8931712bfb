/*
 * Request body asking for transactions tied to an offer; create sets the offer id and limits the
 * reply to the single most recent transaction.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class TransactionStatusRequest
{
    public static TransactionStatusRequest create(final long rewardId)
    {
        final TransactionStatusRequest request = new TransactionStatusRequest();
        request.offerId = rewardId;
        request.numberOfRecentTransactions = 1;
        return request;
    }

    @SerializedName("numberOfMostRecentTxns")
    public int numberOfRecentTransactions;
    @SerializedName("offerPromoId")
    public long offerId;
}
