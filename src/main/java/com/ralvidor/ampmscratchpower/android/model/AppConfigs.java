package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class AppConfigs.
 */
public class AppConfigs {

    /**
     * The invite code title.
     */
    @SerializedName("invite_code_title")
    public String inviteCodeTitle;

    /**
     * The invite code description.
     */
    @SerializedName("invite_code_description")
    public String inviteCodeDescription;

    /**
     * The invite code share text.
     */
    @SerializedName("invite_code_share_text")
    public String inviteCodeShareText;

    /**
     * The invite code image.
     */
    @SerializedName("invite_code_image")
    public String inviteCodeImage;
}
