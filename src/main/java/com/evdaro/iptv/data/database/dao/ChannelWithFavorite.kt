package com.evdaro.iptv.data.database.dao

import androidx.room.Embedded
import com.evdaro.iptv.data.database.entities.ChannelEntity

/**
 * A channel row plus whether its id is in favorites, as ChannelDao's list queries return it.
 */
data class ChannelWithFavorite(
    @Embedded val channel: ChannelEntity,
    val isFavorite: Boolean
)
