package com.evdaro.iptv.api.models

import com.google.gson.annotations.SerializedName

// ============ Playlist list request ============
data class PlaylistRequest(
    @SerializedName("mac_address")
    val macAddress: String,

    @SerializedName("device_key")
    val deviceKey: String
)
