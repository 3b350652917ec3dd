package com.evdaro.iptv.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Resume position of one channel/episode, kept per profile. The Boolean is stored in the column
 * completed, which WatchProgressDao's SQL filters on.
 */
@Entity(tableName = "watch_progress", primaryKeys = ["channelId", "profileId"])
data class WatchProgressEntity(
    val channelId: String,
    val profileId: Int = 0,
    val positionMs: Long,
    val durationMs: Long,
    val lastWatchedAt: Long = System.currentTimeMillis(),
    val contentType: String = "MOVIE",
    val seriesName: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val channelName: String,
    val channelLogo: String? = null,
    @ColumnInfo(name = "completed") val isCompleted: Boolean = false
) {
    /**
     * Same rule as WatchProgressDao.getContinueWatching (not completed), plus a position to resume
     * from.
     */
    fun isContinueWatching(): Boolean = !isCompleted && positionMs > 0

    /**
     * 0–100; 0 when the duration is unknown.
     */
    fun progressPercent(): Int =
        if (durationMs > 0) (positionMs * 100 / durationMs).toInt().coerceIn(0, 100) else 0

    /**
     * Whole minutes left, rounded down; never negative.
     */
    fun remainingMinutes(): Int = ((durationMs - positionMs).coerceAtLeast(0) / 60_000).toInt()
}
