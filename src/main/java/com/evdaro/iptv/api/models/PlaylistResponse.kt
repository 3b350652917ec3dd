package com.evdaro.iptv.api.models

import com.google.gson.annotations.SerializedName

// ============ Playlist list response ============
data class PlaylistResponse(
    @SerializedName("success")
    val success: Boolean = false,

    @SerializedName("playlists")
    val playlists: List<Playlist>?
)
