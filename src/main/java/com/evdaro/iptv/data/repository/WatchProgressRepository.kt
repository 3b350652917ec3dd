package com.evdaro.iptv.data.repository

import com.evdaro.iptv.data.database.dao.WatchProgressDao
import com.evdaro.iptv.data.database.entities.WatchProgressEntity
import kotlinx.coroutines.flow.Flow

/**
 * Repository for managing watch progress data.
 * Provides methods to save, retrieve, and manage resume positions.
 *
 * Saved progress is marked as completed when >= 90% watched.
 */
class WatchProgressRepository(
    private val watchProgressDao: WatchProgressDao
) {
    // ==================== Flows ====================

    /** Get all items in "Continue Watching" */
    fun getContinueWatching(profileId: Int = 0): Flow<List<WatchProgressEntity>> {
        return watchProgressDao.getContinueWatching(profileId)
    }

    /** Get progress for a specific channel/episode */
    suspend fun getProgress(channelId: String, profileId: Int = 0): WatchProgressEntity? {
        return watchProgressDao.getProgress(channelId, profileId)
    }

    /** Get progress as a Flow (for reactive UI) */
    fun getProgressFlow(channelId: String, profileId: Int = 0): Flow<WatchProgressEntity?> {
        return watchProgressDao.getProgressFlow(channelId, profileId)
    }

    // ==================== Write Operations ====================

    /**
     * Save watch progress for any content type.
     * Automatically marks as completed if >= 90% watched.
     */
    suspend fun saveProgress(
        channelId: String,
        positionMs: Long,
        durationMs: Long,
        channelName: String,
        channelLogo: String? = null,
        contentType: String = "MOVIE",
        seriesName: String? = null,
        seasonNumber: Int? = null,
        episodeNumber: Int? = null,
        profileId: Int = 0
    ) {
        // With zero or negative duration the ratio is pinned to 0 so the entry is never marked
        // completed. Dividing as floats by zero would give Infinity or NaN, and Infinity passes
        // the 0.9 check.
        val completionPercentage = if (durationMs > 0) {
            // Both sides are converted to Float because Long division would truncate every partial
            // position to 0. For example, 5_400_000 / 6_000_000 gives 0.9, which counts as
            // completed.
            positionMs.toFloat() / durationMs.toFloat()
        } else 0f

        // isCompleted is recomputed from this call's position on every save, and lastWatchedAt is
        // always set to the current time.
        watchProgressDao.saveProgress(
            WatchProgressEntity(
                channelId = channelId,
                profileId = profileId,
                positionMs = positionMs,
                durationMs = durationMs,
                lastWatchedAt = System.currentTimeMillis(),
                contentType = contentType,
                seriesName = seriesName,
                seasonNumber = seasonNumber,
                episodeNumber = episodeNumber,
                channelName = channelName,
                channelLogo = channelLogo,
                isCompleted = completionPercentage >= 0.9f
            )
        )
    }

    /** Mark content as completed */
    suspend fun markCompleted(channelId: String, profileId: Int = 0) {
        watchProgressDao.markCompleted(channelId, profileId)
    }

    /** Delete progress (remove from Continue Watching) */
    suspend fun deleteProgress(channelId: String, profileId: Int = 0) {
        watchProgressDao.deleteProgress(channelId, profileId)
    }

    /** Get completed items */
    suspend fun getCompletedItems(profileId: Int = 0): List<WatchProgressEntity> {
        return watchProgressDao.getCompletedItems(profileId)
    }

    /** Clear all progress records */
    suspend fun clearAll(profileId: Int = 0) {
        watchProgressDao.clearAllProgress(profileId)
    }

    /** Get count of continue-watching items */
    suspend fun getContinueWatchingCount(profileId: Int = 0): Int {
        return watchProgressDao.getContinueWatchingCount(profileId)
    }
}
