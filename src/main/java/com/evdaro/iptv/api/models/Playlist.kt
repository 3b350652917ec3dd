/*
 * Holds one playlist entry as the server returns it: numeric id, name, stream url, type, and
 * protection and active flags.
 */
package com.evdaro.iptv.api.models

import com.google.gson.annotations.SerializedName

data class Playlist(
    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("url")
    val url: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("is_protected")
    val isProtected: Boolean = false,

    @SerializedName("is_active")
    val isActive: Boolean = true
)
