package com.evdaro.iptv.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A playable channel, movie or series entry. The names match ChannelEntity, which converts to and
 * from it; isFavorite is not stored in channels_table but filled from the favorites table.
 */
@Parcelize
data class Channel(
    val id: String,
    val name: String,
    val url: String,
    val logo: String? = null,
    val category: String,
    val groupTitle: String? = null,
    val tvgId: String? = null,
    val tvgName: String? = null,
    val tvgLogo: String? = null,
    val epgChannelId: String? = null,
    val isFavorite: Boolean = false,
    val contentType: ContentType,
    val streamType: StreamType
) : Parcelable
