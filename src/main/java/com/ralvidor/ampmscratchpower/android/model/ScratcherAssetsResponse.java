/*
 * Gson target for the scratch game's art and sound: background, header, tile images, winner tiles,
 * the covered tile and a scratching sound. The active field is a boxed Boolean, so it is null when
 * the reply omits it.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScratcherAssetsResponse
{
    @SerializedName("active")
    public Boolean active;
    @SerializedName("background")
    public String background;
    @SerializedName("header")
    public String header;
    @SerializedName("tiles")
    public List<String> tiles;
    @SerializedName("scratching_sound")
    public String scratchingSound;
    @SerializedName("winner_tiles")
    public List<String> winnerTiles;
    @SerializedName("unscratched_tile")
    public String unscratchedTile;
}
