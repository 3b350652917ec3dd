/*
 * Backs the data tests with a Room database kept only in memory, so each create() starts empty and
 * close() discards it.
 */
package com.evdaro.iptv.data

import androidx.room.Room
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.database.entities.ChannelEntity
import org.robolectric.RuntimeEnvironment

/** A fresh in-memory database and a short channel row for the data tests. */
object TestDb {
    fun create(): AppDatabase =
        Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()

    /**
     * Each row takes its name from the id, gets a url built from it, playlist 1 and null metadata.
     * createdAt is set only where a test orders by recency.
     */
    fun channel(id: String, category: String, type: String = "LIVE_TV", createdAt: Long = 0L) = ChannelEntity(
        id = id, name = id, url = "http://x/$id", logo = null, category = category, groupTitle = null,
        tvgId = null, tvgName = null, tvgLogo = null, epgChannelId = null, contentType = type,
        streamType = "M3U", playlistId = 1, createdAt = createdAt
    )
}
