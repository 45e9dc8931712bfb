package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class ImageModel.
 */
public class ImageModel {

    /**
     * The file url.
     */
    @SerializedName("file_url")
    public String fileUrl;

    /**
     * The logo url.
     */
    @SerializedName("logo_url")
    public String logoUrl;

    /**
     * The start date.
     */
    @SerializedName("start_date")
    public String startDate;

    /**
     * The end date.
     */
    @SerializedName("end_date")
    public String endDate;
}
