/*
 * Maps between the Channel model and its Room row in channels_table, storing contentType and
 * streamType as enum names. fromChannel writes those names with name, and toChannel reads them
 * back with valueOf.
 */
package com.evdaro.iptv.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.models.StreamType

@Entity(tableName = "channels_table")
data class ChannelEntity(
    @PrimaryKey val id: String,
    val name: String,
    val url: String,
    val logo: String?,
    val category: String,
    val groupTitle: String?,
    val tvgId: String?,
    val tvgName: String?,
    val tvgLogo: String?,
    val epgChannelId: String?,
    val contentType: String,
    val streamType: String,
    val playlistId: Int,
    val createdAt: Long = System.currentTimeMillis(),
    /** The panel's rating; null where the source gives none, as M3U playlists don't. */
    val rating: Float? = null
) {
    /**
     * valueOf throws IllegalArgumentException when a stored string is not a constant of the enum.
     * isFavorite is supplied by the caller, and playlistId, createdAt and rating are not carried
     * over into the Channel.
     */
    fun toChannel(isFavorite: Boolean = false): Channel = Channel(
        id = id, name = name, url = url, logo = logo,
        category = category, groupTitle = groupTitle,
        tvgId = tvgId, tvgName = tvgName, tvgLogo = tvgLogo,
        epgChannelId = epgChannelId, isFavorite = isFavorite,
        contentType = ContentType.valueOf(contentType),
        streamType = StreamType.valueOf(streamType)
    )

    companion object {
        // fromChannel does not set createdAt, so it takes the time this entity is built, and
        // rating stays null.
        fun fromChannel(channel: Channel, playlistId: Int) = ChannelEntity(
            id = channel.id, name = channel.name, url = channel.url,
            logo = channel.logo, category = channel.category,
            groupTitle = channel.groupTitle, tvgId = channel.tvgId,
            tvgName = channel.tvgName, tvgLogo = channel.tvgLogo,
            epgChannelId = channel.epgChannelId,
            contentType = channel.contentType.name,
            streamType = channel.streamType.name,
            playlistId = playlistId
        )
    }
}
